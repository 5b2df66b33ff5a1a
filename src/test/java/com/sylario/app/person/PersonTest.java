/*
 * Robolectric tests of the person tab on MainActivity, the profile screen's edits, the first phone
 * binding after a third-party sign-in and the VIP plans, each run against a StubServer. setUp and
 * tearDown reset static app state that Robolectric carries between tests: Glide's cache, the
 * login-prompt guard, the pending account map and the activity stack. openPersonTab selects the
 * tab and returns its fragment's views; openProfile first waits for the signed-in tab to load,
 * because PersonDetailActivity reads the session that the tab fills. Assertions compare the views
 * with the seed user's record in server.data, the recorded requests and SessionUtil.
 */
package com.sylario.app.person;

import static com.sylario.app.Host.clickHandledThenIdle;
import static com.sylario.app.Host.resetLoginPromptGuard;
import static com.sylario.app.Host.seedUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.umeng.UmengSdk;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.BindingMobileActivity;
import com.sylario.app.huhumjb.activity.MyListenActivity;
import com.sylario.app.huhumjb.activity.PersonDetailActivity;
import com.sylario.app.huhumjb.activity.SexAndAgeActivity;
import com.sylario.app.huhumjb.activity.VIPActivity;
import com.sylario.app.huhumjb.module.bought_story.BoughtStoryActivity;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.module.person.PersonFragment;
import com.sylario.app.huhumjb.module.setting.SettingActivity;
import com.sylario.app.stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The person tab, the profile screen and the first phone binding, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * Assigned in setUp for every test; data holds the users, codes and uploads, and requests
     * lists what the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        // Robolectric keeps the app's static state from test to test: pictures load afresh, not
        // from an earlier test's cache, and the login prompt's repeat guard starts clear
        Glide.tearDown();
        resetLoginPromptGuard();
        // the first-run consent was given earlier
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
    }

    @After
    public void tearDown() throws Exception {
        // leave no prompt guard, pending sign-in data or open screens behind for the next test
        resetLoginPromptGuard();
        Data.putData("BindingMobileActivity-user", null);
        // The stack is static and may not exist yet; clearing it keeps screens registered in one
        // test from reaching the next.
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.clear();
        }
    }

    // ---- the person tab ----

    /** The main screen on its person tab; the views of the tab's page. */
    private static View openPersonTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bnv_main);
        // Selecting the bottom item only posts the fragment change; idling the main looper
        // attaches the PersonFragment and creates its view.
        nav.setSelectedItemId(R.id.menu_person);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is found by type, since the fragment manager also holds the other tabs' pages.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof PersonFragment) {
                return page.getView();
            }
        }
        // Reached only when no PersonFragment is attached after the switch.
        throw new AssertionError("no person tab");
    }

    @Test
    public void loggedInTabShowsServerUserAndEntriesOpenTheirScreens() {
        // Set before the tab opens so the tab's center/index request carries this sign, as
        // asserted below.
        SessionUtil.setSign("sign-1001");
        View tab = openPersonTab();
        TextView name = tab.findViewById(R.id.tv_name);
        ImageView avatar = tab.findViewById(R.id.iv_avatar);

        Host.idleUntil(() -> "小鹿妈妈".equals(name.getText().toString()));
        // the picture loads once the tab is laid out, on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both the request for the picture and a drawable on the view are needed; the request
        // alone does not show the image was set.
        Host.idleUntil(() -> !server.requests("/media/avatar.png").isEmpty() && avatar.getDrawable() != null);
        assertEquals("sign-1001", server.requests("/huhuapi/center/index").get(0).param("sign"));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_wechat_login).getVisibility());
        // The footer combines the app version with the user's ID.
        assertEquals("版本 1.1.3 ID 1001", ((TextView) tab.findViewById(R.id.tv_person_info)).getText().toString());

        // Parallel arrays: entries[i] must open screens[i], so their order has to match.
        int[] entries = {R.id.tv_listen_history, R.id.tv_bought_story, R.id.tv_setting};
        Class<?>[] screens = {MyListenActivity.class, BoughtStoryActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            clickHandledThenIdle(tab.findViewById(entries[i]));
            // The tab's context is the MainActivity, whose shadow hands out each started intent
            // once, so every pass sees only its own click.
            Intent next = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The target screen is also built from that intent, so its creation runs as well.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void loggedOutAvatarTapOpensLoginPrompt() {
        // No sign is set in this test, so the tab opens logged out.
        View tab = openPersonTab();

        assertEquals("未登录", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_wechat_login).getVisibility());
        // The avatar tap on a logged-out tab shows the login dialog rather than the profile.
        clickHandledThenIdle(tab.findViewById(R.id.layout_avatar));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(prompt.findViewById(R.id.tv_login));
        // nobody signed in: the user centre is not asked
        assertTrue(server.requests("/huhuapi/center/index").isEmpty());
    }

    // ---- the profile screen ----

    /** The profile screen of the seed user, with the session filled as the person tab leaves it. */
    private PersonDetailActivity openProfile() {
        SessionUtil.setSign("sign-1001");
        View tab = openPersonTab();
        // Waiting for the server's nickname ensures the session holds the user before the profile
        // screen reads it.
        Host.idleUntil(() -> "小鹿妈妈".equals(((TextView) tab.findViewById(R.id.tv_name)).getText().toString()));
        return Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
    }

    private static View popup() {
        // Popups are tracked by the application's shadow, so the latest one is the popup the last
        // click opened.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void nicknameIsSavedAndShowsAfterRefreshButEmojiIsRefused() {
        PersonDetailActivity profile = openProfile();
        assertEquals("小鹿妈妈", profile.text_name.getText().toString());

        clickHandledThenIdle(profile.card_name);
        EditText field = popup().findViewById(R.id.etext_name);
        // The text contains an emoji, which the nickname check refuses before any request is sent.
        field.setText("小鹿😀");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称不可包含特殊字符！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/huhuapi/center/modifyUser").isEmpty());

        clickHandledThenIdle(profile.card_name);
        field = popup().findViewById(R.id.etext_name);
        // Spaces around the name are trimmed before saving, as the asserted "小鹿爸爸" shows.
        field.setText(" 小鹿爸爸 ");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idleUntil(() -> "小鹿爸爸".equals(profile.text_name.getText().toString()));
        assertEquals("小鹿爸爸", seedUser(server).getString("nickname"));

        // a fresh person tab reads the user from the server again
        View tab = openPersonTab();
        TextView name = tab.findViewById(R.id.tv_name);
        // The second center/index request is the fresh tab's, so its name reflects what the server
        // now holds.
        Host.idleUntil(() -> server.requests("/huhuapi/center/index").size() >= 2);
        assertEquals("小鹿爸爸", name.getText().toString());
    }

    @Test
    public void sexIsSaved() {
        PersonDetailActivity profile = openProfile();
        assertEquals("小公主", profile.text_sex.getText().toString());

        clickHandledThenIdle(profile.card_sex);
        // Choosing img_boy stores sex_id "1" both on the server and in the session, and the label
        // changes to match.
        clickHandledThenIdle(popup().findViewById(R.id.img_boy));
        Host.idleUntil(() -> "小王子".equals(profile.text_sex.getText().toString()));
        assertEquals("1", seedUser(server).getString("sex_id"));
        assertEquals("1", SessionUtil.getSex_id());
    }

    /** Grants the camera and storage, as the user would when the picker asks. */
    private static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static byte[] picture() throws IOException {
        // Read relative to the working directory; an IOException fails the test if the file is
        // missing.
        return Files.readAllBytes(new File("stubs/server/data/picture.png").toPath());
    }

    /** After the upload: the stored image's URL is the user's icon and the person tab loads it. */
    private void assertAvatarUploaded(PersonDetailActivity profile, byte[] sent) {
        // The upload is done once the icon points at the image endpoint; the URL is captured only
        // after that.
        Host.idleUntil(() -> seedUser(server).getString("icon").contains("/huhuapi/files/image"));
        String url = seedUser(server).getString("icon");
        // The first stored upload must hold exactly the bytes the picker or camera provided.
        assertArrayEquals(sent, server.data.getJSONArray("uploads").getJSONObject(0).getBytes("bytes"));
        assertNotNull(profile.img_pic.getDrawable());
        // A successful upload also closes the photo sheet.
        assertFalse(profile.dialogPhoto.dialog.isShowing());

        View tab = openPersonTab();
        ImageView avatar = tab.findViewById(R.id.iv_avatar);
        // The fresh tab stores the server's icon URL in Profile before loading it.
        Host.idleUntil(() -> url.equals(Profile.getUserAvatar()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.idleUntil(() -> !server.requests("/huhuapi/files/image").isEmpty() && avatar.getDrawable() != null);
    }

    @Test
    public void avatarFromAlbumIsUploadedAndItsUrlShows() throws Exception {
        grantPhotoPermissions();
        PersonDetailActivity profile = openProfile();

        clickHandledThenIdle(profile.card_pic);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // text_select starts an ACTION_PICK for a result instead of opening the camera.
        clickHandledThenIdle(sheet.findViewById(R.id.text_select));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File chosen = new File(profile.getCacheDir(), "avatar.png");
        byte[] bytes = picture();
        Files.write(chosen.toPath(), bytes);
        // The reply carries a file URI to the written picture, as a gallery pick would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

        assertAvatarUploaded(profile, bytes);
    }

    @Test
    public void avatarFromCameraIsUploaded() throws Exception {
        grantPhotoPermissions();
        PersonDetailActivity profile = openProfile();

        // the sheet's cancel closes it without picking
        clickHandledThenIdle(profile.card_pic);
        // text_close dismisses the sheet and starts nothing for a result.
        clickHandledThenIdle(ShadowDialog.getLatestDialog().findViewById(R.id.text_close));
        assertFalse(profile.dialogPhoto.dialog.isShowing());
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        clickHandledThenIdle(profile.card_pic);
        clickHandledThenIdle(ShadowDialog.getLatestDialog().findViewById(R.id.text_paizhao));
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its photo where the app asked
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] bytes = picture();
        // The app's output lives in the external cache when there is one and in the internal cache
        // otherwise; the file is named after the URI's last segment.
        File dir = profile.getExternalCacheDir() != null ? profile.getExternalCacheDir() : profile.getCacheDir();
        Files.write(new File(dir, output.getLastPathSegment()).toPath(), bytes);
        // Null data: the camera leaves its result only in the output file.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);

        assertAvatarUploaded(profile, bytes);
    }

    @Test
    public void mobileBindsWithIssuedCodeAndWrongCodeFails() {
        PersonDetailActivity profile = openProfile();
        // The mobile is shown masked, first three and last four digits kept.
        assertEquals("138****0001", profile.text_mobile.getText().toString());

        clickHandledThenIdle(profile.card_mobile);
        View form = popup();
        ((EditText) form.findViewById(R.id.etext_phone)).setText("13900000002");
        // text_yzm asks the server for a code, which it stores in bind_codes under that phone
        // number.
        clickHandledThenIdle(form.findViewById(R.id.text_yzm));
        Host.idleUntil(() -> server.data.getJSONObject("bind_codes") != null
                && server.data.getJSONObject("bind_codes").containsKey("13900000002"));
        String code = server.data.getJSONObject("bind_codes").getString("13900000002");

        EditText key = form.findViewById(R.id.etext_key);
        // Always a wrong code: if the issued one is "0000" the test sends "1111", otherwise it
        // sends "0000".
        key.setText(code.equals("0000") ? "1111" : "0000");
        clickHandledThenIdle(form.findViewById(R.id.dt_phone_binding));
        // The first bindMobile request is rejected, so the stored mobile and the masked label stay
        // unchanged.
        Host.idleUntil(() -> server.requests("/huhuapi/NewStartup/bindMobile").size() == 1);
        Host.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", seedUser(server).getString("login_mobile"));
        assertEquals("138****0001", profile.text_mobile.getText().toString());

        key.setText(code);
        clickHandledThenIdle(form.findViewById(R.id.dt_phone_binding));
        // The correct code rebinds the account, and the label shows 139****0002.
        Host.idleUntil(() -> "139****0002".equals(profile.text_mobile.getText().toString()));
        assertEquals("13900000002", seedUser(server).getString("login_mobile"));
        assertEquals("13900000002", SessionUtil.getLogin_mobile());
    }

    private static Map<String, String> wechatAccount(String unionid) {
        Map<String, String> account = new HashMap<>();
        account.put("uid", unionid);
        account.put("unionid", unionid);
        // openid is derived from the unionid, e.g. "wx-union-new" gives "open-wx-union-new",
        // asserted after binding.
        account.put("openid", "open-" + unionid);
        account.put("name", "微信用户");
        account.put("iconurl", "");
        return account;
    }

    @Test
    public void wechatIsBoundThroughSignIn() {
        PersonDetailActivity profile = openProfile();
        assertEquals("去绑定", profile.text_wx.getText().toString());

        // The SDK hands this account to the next sign-in; the finally block clears it even when
        // the wait fails, so later tests never see it.
        UmengSdk.setAccount(wechatAccount("wx-union-new"));
        try {
            clickHandledThenIdle(profile.card_wx);
            Host.idleUntil(() -> "已绑定".equals(profile.text_wx.getText().toString()));
        } finally {
            UmengSdk.setAccount(null);
        }
        // Once bound, the card no longer responds to taps.
        assertFalse(profile.card_wx.isClickable());
        assertEquals("1", seedUser(server).getString("wxbind"));
        assertEquals("open-wx-union-new", seedUser(server).getString("openid"));
        assertTrue(SessionUtil.isWxbind());
        // Binding is followed by a detect request to the server.
        Host.idleUntil(() -> !server.requests("/huhushare/Mainactivity/detect").isEmpty());
    }

    // ---- first phone binding after a third-party sign-in ----

    /** The binding screen as a WeChat sign-in leaves it (the account in hand), with a code sent to the phone. */
    private BindingMobileActivity bindingScreen(String unionid, String mobile) {
        // Cleared first so keys left by an earlier account never mix with this one.
        Data.getStringMap("BindingMobileActivity-user").clear();
        Data.getStringMap("BindingMobileActivity-user").putAll(wechatAccount(unionid));
        // The "wx" extra marks the screen as opened by a WeChat sign-in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingMobileActivity.class).putExtra("login", "wx");
        BindingMobileActivity screen = Robolectric.buildActivity(BindingMobileActivity.class, intent).setup().get();
        assertEquals("绑定手机", screen.header_title.getText().toString());

        screen.etext_phone.setText(mobile);
        clickHandledThenIdle(screen.text_yzm);
        Host.idleUntil(() -> server.data.getJSONObject("bind_codes") != null
                && server.data.getJSONObject("bind_codes").containsKey(mobile));
        return screen;
    }

    @Test
    public void firstPhoneBindingSignsInThenAsksSexAndAge() {
        BindingMobileActivity screen = bindingScreen("wx-union-2", "13700000009");
        String code = server.data.getJSONObject("bind_codes").getString("13700000009");

        screen.etext_key.setText(code.equals("0000") ? "1111" : "0000");
        clickHandledThenIdle(screen.findViewById(R.id.dt_phone_binding));
        Host.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code creates no user; the seed user stays the only record.
        assertEquals(1, server.data.getJSONArray("users").size());

        screen.etext_key.setText(code);
        clickHandledThenIdle(screen.findViewById(R.id.dt_phone_binding));
        Host.idleUntil(() -> !SessionUtil.getSign().isEmpty());
        // Index 1 is the account the correct code created for the new phone and unionid.
        JSONObject created = server.data.getJSONArray("users").getJSONObject(1);
        assertEquals("13700000009", created.getString("login_mobile"));
        assertEquals("wx-union-2", created.getString("unionid"));
        assertEquals(created.getString("sign"), SessionUtil.getSign());
        assertNotEquals("sign-1001", SessionUtil.getSign());
        assertEquals("微信用户", SessionUtil.getNickname());
        // The sign-in kind "wx" is kept in preferences for later launches.
        assertEquals("wx", SPUtils.getParam(EtxgsApp.context, "login", ""));
        // A new account is sent on to the sex-and-age screen.
        assertEquals(SexAndAgeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstPhoneBindingToAnExistingCompleteAccountSignsInAndCloses() {
        // The phone belongs to the seed user, so the code signs into that account instead of
        // creating one.
        BindingMobileActivity screen = bindingScreen("wx-union-2", "13800000001");
        screen.etext_key.setText(server.data.getJSONObject("bind_codes").getString("13800000001"));
        clickHandledThenIdle(screen.findViewById(R.id.dt_phone_binding));

        Host.idleUntil(screen::isFinishing);
        assertEquals("sign-1001", SessionUtil.getSign());
        assertEquals("小鹿妈妈", SessionUtil.getNickname());
        // The WeChat unionid is attached to the existing account, no record is added and the
        // screen closes without opening another.
        assertEquals("wx-union-2", seedUser(server).getString("unionid"));
        assertEquals(1, server.data.getJSONArray("users").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // ---- the VIP plans (vip/viplist, read by the VIP screen) ----

    @Test
    public void vipScreenShowsThePlansOnSale() {
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        TextView rules = vip.findViewById(R.id.vip_rule_tv);
        // The rules text arrives with the vip/viplist reply, so the plan views are read only after
        // it.
        Host.idleUntil(() -> "VIP会员可畅听全部VIP专辑".equals(rules.getText().toString()));

        assertEquals("1个月", ((TextView) vip.findViewById(R.id.pay_one_month_tv)).getText().toString());
        assertEquals("12个月", ((TextView) vip.findViewById(R.id.pay_three_month_tv)).getText().toString());
        assertEquals("¥168", ((TextView) vip.findViewById(R.id.pay_three_month_price)).getText().toString());
        // Only two plans are shown, in the one- and three-month slots; the six-month slot stays
        // hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.pay_six_month_layout).getVisibility());
        // The same reply also stores the exchange-code note in the session.
        assertEquals("兑换码可在活动中获得", SessionUtil.getExchangeNote());
    }
}
