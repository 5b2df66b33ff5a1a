/*
 * Drives the sign-in screens and the new-user gift dialogs under Robolectric against the
 * StubServer from Host.start. Each test seeds the server's user record, taps views, and then
 * checks both what the screens show and what the server stored or was asked. Tests wait on visible
 * results through Host.idleUntil. Where a test must show that a request was not sent, it advances
 * the looper by a fixed time instead. The gift dialogs keep themselves in static fields, so
 * tearDown drains the main looper and clears those fields before the next test runs.
 */
package com.sylario.app.sign;

import static com.sylario.app.Host.click;
import static com.sylario.app.Host.follow;
import static com.sylario.app.Host.seedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.NewUserSignInActivity;
import com.sylario.app.huhumjb.activity.PersonDetailActivity;
import com.sylario.app.huhumjb.activity.ReceiveGiftActivity;
import com.sylario.app.huhumjb.activity.SignInDetailActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.activity.SignInActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.dialog.newuser.NewUserFreeCateListDialog;
import com.sylario.app.huhumjb.dialog.newuser.NewUserReceiveVipDialog;
import com.sylario.app.huhumjb.dialog.newuser.NewUserReceivedVipDialog;
import com.sylario.app.stubserver.StubServer;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in, its reward tasks and the new-user VIP gift. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    /**
     * Fresh for each test from setUp. Tests seed its user record and read back its stored data and
     * its logged requests.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
    }

    @After
    public void tearDown() {
        // the click guard enables clicks again from the looper: let it, before the next test
        shadowOf(Looper.getMainLooper()).idle();
        // These static fields outlive a test. newUserGiftGivesVipThenShowsTheFreeAlbums waits for
        // NewUserReceivedVipDialog.dialog to be non-null, so a dialog left over from an earlier
        // test would satisfy that wait before the new one exists.
        NewUserReceiveVipDialog.dialog = null;
        NewUserReceivedVipDialog.dialog = null;
        NewUserFreeCateListDialog.dialog = null;
    }

    /**
     * Sets the screen up and returns only once the points label has text, so callers read a screen
     * already filled from the server's answer.
     */
    private static SignInActivity openSignIn() {
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Host.idleUntil(() -> ((TextView) sign.findViewById(R.id.sign_in_points)).length() > 0);
        return sign;
    }

    @Test
    public void checkInAddsTodayToTheStreakOnceADay() {
        Profile.setSign("sign-1001");
        // The same JSONArray object goes into the user record, so checks after the check-in read
        // the server's copy through it. Today is appended there, which takes its size from 2 to 3.
        JSONArray days = new JSONArray();
        days.add(LocalDate.now().minusDays(2).toString());
        days.add(LocalDate.now().minusDays(1).toString());
        seedUser(server).put("checkins", days);
        SignInActivity sign = openSignIn();
        // This second screen is loaded before today's check-in. It is used below to try a second
        // check-in on the same day.
        SignInActivity stale = openSignIn();
        // A streak of two: the day-two mark is lit, day three is not yet lit, and no points are
        // held.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.sign_in_two_day_on).getVisibility());
        assertEquals(View.INVISIBLE, sign.findViewById(R.id.sign_in_three_day_on).getVisibility());
        assertEquals("0", ((TextView) sign.findViewById(R.id.sign_in_points)).getText().toString());

        click(sign.findViewById(R.id.sign_in_btn));
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A single tap moves the reward dialog, the third-day mark, the points label and the
        // server's checkins together. It then leaves this screen's button unclickable, so the
        // screen cannot send the check-in again.
        assertEquals("恭喜您获得5个积分", ((TextView) dialog.findViewById(R.id.sign_in_add_score)).getText().toString());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.sign_in_three_day_on).getVisibility());
        assertEquals("5", ((TextView) sign.findViewById(R.id.sign_in_points)).getText().toString());
        assertTrue(days.contains(LocalDate.now().toString()));
        assertTrue(!sign.findViewById(R.id.sign_in_btn).isClickable());

        // a screen opened before today's check-in tries again: the server refuses
        click(stale.findViewById(R.id.sign_in_btn));
        Host.idleUntil(() -> "网络不稳定，请再次尝试".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt changes nothing on the server: three days and a score of 5. The
        // stale screen's button becomes clickable again.
        assertEquals(3, days.size());
        assertEquals(5, seedUser(server).getIntValue("score"));
        assertTrue(stale.findViewById(R.id.sign_in_btn).isClickable());

        // the points record
        click(sign.findViewById(R.id.sign_in_points_detail_btn));
        // The record holds exactly one row, the +5 from today's check-in.
        SignInDetailActivity detail = follow(sign, SignInDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        Host.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("+5", ((TextView) rows.getChildAt(0).findViewById(R.id.sign_in_detail_item_score)).getText().toString());
        assertEquals("每日签到", ((TextView) rows.getChildAt(0).findViewById(R.id.sign_in_detail_item_title)).getText().toString());
    }

    @Test
    public void newUserSignCountsTheDayAndGivesVipOnItsDay() {
        Profile.setSign("sign-1001");
        JSONArray signs = new JSONArray();
        signs.add(LocalDate.now().minusDays(2).toString());
        signs.add(LocalDate.now().minusDays(1).toString());
        // New-user sign-ins are seeded under "signs", not "checkins", and have their own screen.
        // The test waits until that screen lights the seeded day two.
        seedUser(server).put("signs", signs);
        NewUserSignInActivity sign = Robolectric.buildActivity(NewUserSignInActivity.class).setup().get();
        Host.idleUntil(() -> sign.findViewById(R.id.sign_in_two_day_on).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, sign.findViewById(R.id.sign_in_three_day_on).getVisibility());

        click(sign.findViewById(R.id.sign_in_btn));
        Host.idleUntil(() -> sign.findViewById(R.id.sign_in_three_day_on).getVisibility() == View.VISIBLE
                && ShadowDialog.getLatestDialog() != null);
        assertEquals("恭喜您获得1天VIP",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_add_score)).getText().toString());
        // Here the reward is VIP time instead of points. The third day moves the VIP end to today
        // plus one day.
        assertEquals(LocalDate.now().plusDays(1).toString(), seedUser(server).getString("vip_end_date"));
        assertTrue(!sign.findViewById(R.id.sign_in_btn).isClickable());
    }

    @Test
    public void signUpPresentIsClaimedOnceAndClosesTheScreen() {
        Profile.setSign("sign-1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveGiftActivity.class);
        // The id "1" passed as an extra is what the claim sends as presentid and what the server
        // records as present_received.
        intent.putExtra("id", "1");
        intent.putExtra("introduction", "新人礼包");
        ReceiveGiftActivity gift = Robolectric.buildActivity(ReceiveGiftActivity.class, intent).setup().get();
        click(gift.findViewById(R.id.btn_gift));
        // The server is read only after the screen finishes.
        Host.idleUntil(gift::isFinishing);
        assertEquals("1", seedUser(server).getString("present_received"));
        assertEquals("1", server.requests("/huhuapi/startup/savePresent").get(0).param("presentid"));
    }

    @Test
    public void rewardTaskGivesVipOnceAndAnOpenTaskLeadsToTheProfile() {
        Profile.setSign("sign-1001");
        // An empty mobile makes the bind task open the profile instead of claiming a reward.
        seedUser(server).put("login_mobile", "");
        SignInActivity sign = openSignIn();
        TextView sexTip = sign.findViewById(R.id.sign_in_to_modify_libel);
        // Text in the sex task's label shows that the tasks have loaded.
        Host.idleUntil(() -> sexTip.length() > 0);

        // the sex is set: its reward is there to take, once
        click(sign.findViewById(R.id.sign_in_to_modify));
        Host.idleUntil(() -> "领取成功，获得3天VIP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LocalDate.now().plusDays(3).toString(), seedUser(server).getString("vip_end_date"));
        click(sign.findViewById(R.id.sign_in_to_modify));
        // A second tap must not claim again. After a second of looper time, only one getSexVip
        // request is logged and the end date is still today plus three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.requests("/huhuapi/Sign/getSexVip").size());
        assertEquals(LocalDate.now().plusDays(3).toString(), seedUser(server).getString("vip_end_date"));

        // no mobile yet: the task opens the profile
        click(sign.findViewById(R.id.sign_in_to_bind));
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), next.getComponent().getClassName());
        // Opening the profile sends no getMobileVip request.
        assertTrue(server.requests("/huhuapi/Sign/getMobileVip").isEmpty());

        // the lottery page
        click(sign.findViewById(R.id.sign_in_gif));
        Intent lottery = shadowOf(sign).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), lottery.getComponent().getClassName());
        // The lottery URL is built on the server's base URL.
        assertEquals(server.baseUrl() + "/index/lottery/index/4.html", lottery.getStringExtra("url"));
    }

    @Test
    public void newUserGiftGivesVipThenShowsTheFreeAlbums() {
        Profile.setSign("sign-1001");
        seedUser(server).put("newcomergift", "0");
        // the free albums, as the start stores them for a new user
        SessionUtil.setNewUserCateList("[{\"name\":\"晚安小熊\",\"story_num\":\"7\",\"story_id\":\"111\",\"image\":\"\"}]");
        // A sign-in screen is set up before the dialog is shown. After that, the dialogs are
        // reached only through their static fields.
        Robolectric.buildActivity(SignInActivity.class).setup();
        new NewUserReceiveVipDialog("2", "").showTsDialog();

        click(NewUserReceiveVipDialog.dialog.findViewById(R.id.text_btn));
        Host.idleUntil(() -> NewUserReceivedVipDialog.dialog != null && NewUserReceivedVipDialog.dialog.isShowing());
        String end = LocalDate.now().plusDays(7).toString();
        // Taking the gift sets the VIP end to today plus seven days. The received dialog's text
        // ends with that same date.
        assertEquals(end, seedUser(server).getString("vip_end_date"));
        assertEquals("恭喜获得7天VIP会员，有效期至" + end,
                ((TextView) NewUserReceivedVipDialog.dialog.findViewById(R.id.text_new_user_content)).getText().toString());

        click(NewUserReceivedVipDialog.dialog.findViewById(R.id.img_close));
        // Closing the received dialog shows the free-album dialog at once, with no wait.
        assertTrue(NewUserFreeCateListDialog.dialog.isShowing());
        GridView grid = NewUserFreeCateListDialog.dialog.findViewById(R.id.rv_gridView);
        assertEquals(1, grid.getAdapter().getCount());
        click(grid.getAdapter().getView(0, null, grid));
        Host.idleUntil(() -> !server.requests("/huhuapi/stories/storyDetail").isEmpty());
        // Tapping the entry's view requests the story detail for story_id 111 and dismisses the
        // dialog.
        assertEquals("111", server.requests("/huhuapi/stories/storyDetail").get(0).param("story_id"));
        assertTrue(!NewUserFreeCateListDialog.dialog.isShowing());
    }

    @Test
    public void newUserGiftUnloggedAsksToLogInFirst() {
        // No sign is set in this test, so the button leads to the login screen and no
        // saveNewcomergift request is sent.
        Activity host = Robolectric.buildActivity(SignInActivity.class).setup().get();
        new NewUserReceiveVipDialog("2", "").showTsDialog();
        click(NewUserReceiveVipDialog.dialog.findViewById(R.id.text_btn));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.requests("/huhuapi/Newstartup/saveNewcomergift").isEmpty());
    }
}
