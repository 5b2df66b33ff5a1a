/*
 * Robolectric tests cover the share sheets opened from the video player and sign-in screens, the
 * share-to-unlock dialog, and ShareDialog used on its own. UmengSdk.getShares() collects one list
 * per share hand-off, and the tests read it by position: 2 is the link, 3 the shown name and 6 the
 * platform code. setUp clears that list and signs user 1001 in, so share links carry that id. In
 * these runs each share reports the same error text and the sheet stays open.
 */
package com.sylario.app.share;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.seedRow;
import static com.sylario.app.Host.clickThenIdle;
import static com.sylario.app.Host.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.umeng.UmengSdk;
import com.sylario.app.common.framework.umeng.share.Share;
import com.sylario.app.common.framework.umeng.ui.ShareDialog;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.PlayVideoActivity;
import com.sylario.app.huhumjb.activity.SignInActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.dialog.NeedShareDialog;
import com.sylario.app.stubserver.StubServer;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing: the share sheets of the screens, the share content from the server, share to unlock. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
        SessionUtil.setSign("sign-1001");
        SessionUtil.setSsoId("1001");
        // The shares list outlives a test, so it is emptied first.
        UmengSdk.getShares().clear();
    }

    private static Dialog shareSheet() {
        // Waits until the latest dialog is the share sheet, known by its btn_share_wechat button,
        // since another dialog may be the latest.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_wechat) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void videoShareOffersAllPlatformsAndHandsTheEpisodeToShare() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // GoActivity picks the screen from the route for theme 31; follow returns the
        // PlayVideoActivity that the start led to.
        GoActivity.startActivity(from, route("theme", "31", "1"));
        PlayVideoActivity video = follow(from, PlayVideoActivity.class);
        // Waits for the title, so the episode is loaded before sharing.
        Host.idleUntil(() -> video.text_title.length() > 0);
        clickThenIdle(video.img_share);
        Dialog sheet = shareSheet();
        // The video sheet offers all five platform buttons.
        for (int id : new int[]{R.id.btn_share_wechat, R.id.btn_share_wechat_circle, R.id.btn_share_qq,
                R.id.btn_share_qq_zone, R.id.btn_share_weibo}) {
            assertEquals(View.VISIBLE, sheet.findViewById(id).getVisibility());
        }

        clickThenIdle(sheet.findViewById(R.id.btn_share_qq));
        List<Object> shared = UmengSdk.getShares().get(0);
        assertEquals("静夜思", shared.get(3));
        // The link carries sso_id 1001 from setUp and cate_id 31 from the route.
        assertEquals("http://h5.app.example/index/invite/index/5.html?sso_id=1001&cate_id=31", shared.get(2));
        // 2003 is the platform code the btn_share_qq button hands over.
        assertEquals(2003, shared.get(6));
        assertEquals("分享不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
    }

    @Test
    public void signInShareOffersWechatAndHandsTheNewUserCardToShare() {
        SessionUtil.setNewcomergiftConfigStatus("1"); // as the start stores it
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The share layout only shows once the sign-in data has arrived.
        Host.idleUntil(() -> sign.fl_new_user_to_share_layout.getVisibility() == View.VISIBLE);
        clickThenIdle(sign.sign_in_new_user_to_share);
        Dialog sheet = shareSheet();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.btn_share_wechat_circle).getVisibility());
        // Only the wechat pair is offered; btn_share_qq is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_share_qq).getVisibility());

        clickThenIdle(sheet.findViewById(R.id.btn_share_wechat));
        // The stub's shares row of type new_user gives the expected name and URL path.
        JSONObject content = seedRow(server, "shares", "type", "new_user");
        List<Object> shared = UmengSdk.getShares().get(0);
        assertEquals("web", shared.get(0));
        assertEquals(content.getString("name"), shared.get(3));
        // The link is the server URL plus the row's path, with from_sso_id 1001, type new_user,
        // invite_type 1 and the session nickname appended.
        assertEquals(server.baseUrl() + content.getString("url") + "?from_sso_id=1001&type=new_user&invite_type=1&nickname="
                + SessionUtil.getNickname(), shared.get(2));
        assertEquals("分享不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        // Each tap adds one entry, so the second tap is entry 1.
        clickThenIdle(sheet.findViewById(R.id.btn_share_wechat_circle));
        assertEquals(2001, shared.get(6)); // WeChat and Moments reach Umeng as two platforms
        assertEquals(2002, UmengSdk.getShares().get(1).get(6));
    }

    @Test
    public void needShareGoesStraightToMomentsWithServerContent() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoActivity.startActivity(from, route("theme", "11", "0"));
        StoryActivity album = follow(from, StoryActivity.class);
        // The dialog is set for new_user content, the wxcircle target and album 11.
        new NeedShareDialog(album, "new_user", "wxcircle", "11").showTsDialog();
        clickThenIdle(NeedShareDialog.dialog.findViewById(R.id.ll_need_share_to_circle));
        // The dialog closes as soon as the tap is handled, before the share is handed over.
        assertFalse(NeedShareDialog.dialog.isShowing());

        // The share content is fetched from the server first, so the hand-off comes later.
        Host.idleUntil(() -> !UmengSdk.getShares().isEmpty());
        assertEquals(seedRow(server, "shares", "type", "new_user").getString("name"), UmengSdk.getShares().get(0).get(3));
        // no sheet: Moments is the target already
        assertFalse(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_wechat) != null);
        // The tap also logs an advert count with operate mfjs_fxtk.
        assertEquals("mfjs_fxtk", server.requests("/huhucount/index/advert").get(0).param("operate"));
    }

    @Test
    public void shareSheetHandsPickedWebShareToUmeng() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareDialog sheet = ShareDialog.Companion.newInstance(new Share());
        // A one-element array lets the lambda store the error, since it cannot assign a local.
        String[] error = new String[1];
        sheet.setShareWeb("听故事", server.baseUrl() + "/share/gift", "送你一个好故事", null, "点开就能听", null,
                (platform, throwable) -> {
                    error[0] = throwable.getMessage();
                    // Returning Unit.INSTANCE satisfies the Kotlin function type of the callback.
                    return Unit.INSTANCE;
                }, null);
        sheet.show(host);
        // Idling shows the fragment's dialog, so getView is not null below.
        shadowOf(Looper.getMainLooper()).idle();
        clickThenIdle(sheet.getView().findViewById(R.id.btn_share_qq_zone));

        // The handed list follows setShareWeb's arguments in order, with web first and 2004 for
        // btn_share_qq_zone last.
        assertEquals(Arrays.asList("web", "听故事", server.baseUrl() + "/share/gift", "送你一个好故事", null, "点开就能听", 2004),
                UmengSdk.getShares().get(0));
        assertEquals("分享不可用", error[0]);
        assertTrue(sheet.getDialog().isShowing());
    }
}

