/*
 * Robolectric tests for the app's login flows, each driven through the real activities, dialogs
 * and request code against a stub server started afresh per test. setUp resets the app's static
 * state that survives between tests, and tearDown releases the player and clears the sign-in
 * account again. The helpers read the stub server's JSON data (issued codes, users, statistics)
 * and its request log, so each test can check both what the app shows and what it sent. Screen
 * changes are followed by taking the next started Intent and building that activity from it with
 * Robolectric. Tests that assert a request was not sent call settle first, giving background work
 * time to reach the server.
 */
package com.sylario.app.login;

import static com.sylario.app.Host.clickThenIdle;
import static com.sylario.app.Host.openPersonTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.umeng.UmengSdk;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.GiftActivity;
import com.sylario.app.huhumjb.activity.LoginActivity;
import com.sylario.app.huhumjb.activity.SexAndAgeActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.dialog.HuhuDialog;
import com.sylario.app.huhumjb.dialog.LoginDialog;
import com.sylario.app.huhumjb.dialog.NeedLogin;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.dialog.NewUserVipDialog;
import com.sylario.app.huhumjb.dialog.OldUserVipDialog;
import com.sylario.app.huhumjb.module.bought_story.BoughtStoryActivity;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.module.person.PersonFragment;
import com.sylario.app.huhumjb.module.setting.CallActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.huhumjb.utils.LoginUtil;
import com.sylario.app.huhumjb.request.Requester;
import com.sylario.app.huhumjb.beans.BoughtCateBean;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.stubserver.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and account: the login prompts, WeChat and phone login, profile setup, relogin and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * An existing user on the stub server: logging in with it yields sign "sign-1001" and, as the
     * tests show, a Person tab carrying 1001.
     */
    private static final String KNOWN_PHONE = "13800000001";
    /**
     * Replaced in each setUp; its data and request log are what the helpers below inspect.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Host.start supplies the server that this test's requests go to.
        server = Host.start();
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
        // Robolectric keeps the app's static state from test to test: start each one afresh
        UmengSdk.setAccount(null);
        // These static dialog fields are what the tests poll (isShow, isShowing), so a dialog left
        // by an earlier test would satisfy those waits at once.
        NewUserVipDialog.dialog = null;
        HuhuDialog.dialog = null;
        OldUserVipDialog.dialog = null;
        PlayMusicService.story = null;
        PlayMusicService.cate = null;
        PlayMusicService.storyList = null;
        // Emptied rather than replaced, and only when it exists; activities built by earlier tests
        // must not stay on this stack.
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.clear();
        }
        // Zeroing the last-shown time lets the first login prompt of a test appear; the prompt
        // ignores a repeat opened within its 500 ms guard.
        setStatic(NeedLoginDialog.class, "showTime", 0L);
        // Starts each test with the agreement unticked, so the tests that tick it prove the tick
        // is needed.
        setStatic(NeedLoginDialog.class, "privacy_selected", false);
    }

    @After
    public void tearDown() throws Exception {
        // leave no sign-in account, playing story or prompt guard behind for the next test class
        UmengSdk.setAccount(null);
        // The player only exists after a test started playback; releasing it here keeps audio from
        // one test out of the next.
        if (PlayMusicService.storyPlayer != null) {
            PlayMusicService.storyPlayer.release();
            PlayMusicService.storyPlayer = null;
        }
        PlayMusicService.story = null;
        // The login-prompt guard is cleared again so the next test class starts with the prompt
        // allowed.
        setStatic(NeedLoginDialog.class, "showTime", 0L);
    }

    /**
     * Writes a static field through reflection, so private statics can be reset; a null target is
     * what makes it a static write, and a wrong name throws NoSuchFieldException and fails the
     * setup.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets requests that might have been sent reach the server. */
    private static void settle() {
        // A condition that is already true makes this one quick idle pass rather than a wait.
        Host.idleUntil(() -> true);
        try {
            // A real 300 ms pause, since requests run off the main looper and idling alone does
            // not give them time; without it, the checks that a request was not sent could pass
            // too early.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the callbacks that work posted back to the main thread during the pause.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String codeFor(String phone) {
        // login_codes maps a phone number to the code the server issued for it; null is returned
        // when no code map exists or the phone has no code, as after a successful login consumes
        // it.
        JSONObject codes = server.data.getJSONObject("login_codes");
        return codes == null ? null : codes.getString(phone);
    }

    /**
     * Linear scan of the server's users returning the first whose field equals value, or null when
     * none does; calling equals on value keeps a missing field from failing the match.
     */
    private JSONObject serverUser(String field, String value) {
        JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (value.equals(users.getJSONObject(i).getString(field))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Counts the entries in the named server list whose field equals value, e.g. the stories whose
     * album is "11".
     */
    private int serverCount(String list, String field, String value) {
        int count = 0;
        JSONArray items = server.data.getJSONArray(list);
        for (int i = 0; i < items.size(); i++) {
            count += value.equals(items.getJSONObject(i).getString(field)) ? 1 : 0;
        }
        return count;
    }

    /** Whether the app reported this statistic to the server. */
    private boolean reported(String operate) {
        // True once any statistics entry on the server carries this operate name.
        return serverCount("statistics", "operate", operate) > 0;
    }

    private static Map<String, String> wechatAccount(String id, String name) {
        Map<String, String> account = new HashMap<>();
        // Each id derives its own identity, e.g. id "7" gives unionid "wx-union-7" and openid
        // "wx-open-7", which the WeChat tests look up on the server.
        account.put("uid", "wx-uid-" + id);
        account.put("openid", "wx-open-" + id);
        account.put("unionid", "wx-union-" + id);
        account.put("name", name);
        account.put("iconurl", "/media/wx" + id + ".png");
        return account;
    }

    /**
     * Moves to the screen that from launched: checks its class and builds it from that exact
     * Intent, so its extras reach the new activity.
     */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        // This takes the Intent off the queue, so a second follow needs a second start; an empty
        // queue makes next null and the test fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume so its views are ready to
        // click.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A view of the Person tab (the home tab has views with the same ids). */
    @SuppressWarnings("unchecked")
    private static <V extends View> V personView(MainActivity main, int id) {
        // Searches the fragments for the Person tab because looking the id up on the activity
        // could find the home tab's view first.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonFragment) {
                return (V) fragment.getView().findViewById(id);
            }
        }
        // Reached when no PersonFragment is attached, e.g. when the main activity did not open on
        // that tab.
        throw new AssertionError("no Person tab");
    }

    /** From the login entry to the phone screen, with a code sent to the phone. */
    private LoginActivity phoneScreenWithCode(WXLoginActivity wx, String phone) {
        // The mobile entry on the WeChat login screen starts the phone login screen, which follow
        // then builds.
        clickThenIdle(wx.mobile_login);
        LoginActivity login = follow(wx, LoginActivity.class);
        login.etext_mobile.setText(phone);
        // Asking for a code sends the SMS request; the returned screen is in its countdown.
        clickThenIdle(login.text_yzm);
        // Waits until the stub server has recorded a code for this phone, so callers can read it
        // with codeFor.
        Host.idleUntil(() -> codeFor(phone) != null);
        return login;
    }

    @Test
    public void phoneLoginWithIssuedCodeSignsInAndPersonTabShowsUser() {
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        LoginActivity login = phoneScreenWithCode(wx, KNOWN_PHONE);
        // Right after the code is sent the button shows the countdown label and cannot be pressed
        // again.
        assertTrue(login.text_yzm.getText().toString().endsWith("秒后重发"));
        assertFalse(login.text_yzm.isClickable());

        login.etext_key.setText(codeFor(KNOWN_PHONE));
        clickThenIdle(login.findViewById(R.id.dt_mobile_login));
        // Login completes asynchronously; this waits for Profile to report a signed-in user.
        Host.idleUntil(Profile::isLogin);

        // The sign is held both in Profile and in the shared preferences under "sign".
        assertEquals("sign-1001", Profile.getSign());
        assertEquals("sign-1001", SPUtils.getParam(EtxgsApp.context, "sign", ""));
        // The server drops the code once used, so the same code cannot sign in twice.
        assertNull(codeFor(KNOWN_PHONE));
        // a known user with sex and birthday set is done: both login screens close
        assertTrue(login.isFinishing());
        assertTrue(wx.isFinishing());

        // Opened after login, so the Person tab reads the now signed-in profile.
        MainActivity main = openPersonTab();
        assertEquals("小鹿妈妈", ((TextView) personView(main, R.id.tv_name)).getText().toString());
        // The WeChat login entry on the Person tab is hidden for a signed-in user.
        assertEquals(View.GONE, personView(main, R.id.tv_wechat_login).getVisibility());
        TextView info = personView(main, R.id.tv_person_info);
        // The info text fills in later, after a request, hence the wait rather than a plain
        // assert.
        Host.idleUntil(() -> info.getText().toString().contains("1001"));
    }

    @Test
    public void phoneLoginOpensTheShopAskedForWithTheUserAndShowsTheWaitingGift() {
        // A shop address saved before login is opened after it with the user's parameters
        // appended.
        SPUtils.setParam(EtxgsApp.context, "hhsc_url", "https://shop.example/?a=1");
        JSONObject bag = new JSONObject();
        bag.put("image", "/media/gift.png");
        bag.put("show_ratio", "2");
        bag.put("popup_condition", "1");
        bag.put("popup_times", "2");
        bag.put("jump", "0");
        // Adds a gift bag to what the server's login data offers, so the login answer carries one.
        server.data.getJSONObject("login").getJSONArray("gift_bags").add(bag);
        openPersonTab();
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        LoginActivity login = phoneScreenWithCode(wx, KNOWN_PHONE);
        login.etext_key.setText(codeFor(KNOWN_PHONE));
        clickThenIdle(login.findViewById(R.id.dt_mobile_login));

        // The shop is the next screen started from the phone login screen.
        Intent shop = Host.nextStarted(login);
        // The base address already has a query, so the extra parameters join with "&": "?a=1"
        // becomes "?a=1&ssoid=1001&os=android&version=6".
        assertEquals("https://shop.example/?a=1&ssoid=1001&os=android&version=6", shop.getStringExtra("URL"));
        // The waiting gift bag is shown in the HuhuDialog once login finishes.
        Host.idleUntil(() -> HuhuDialog.dialog != null && HuhuDialog.dialog.isShowing());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStoresNothing() {
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        LoginActivity login = phoneScreenWithCode(wx, KNOWN_PHONE);

        // Picks a code sure to differ from the issued one: "1111" if the server issued "0000",
        // otherwise "0000".
        login.etext_key.setText("0000".equals(codeFor(KNOWN_PHONE)) ? "1111" : "0000");
        clickThenIdle(login.findViewById(R.id.dt_mobile_login));
        Host.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A refused code leaves no login state: no profile sign, an empty stored sign, and the
        // screen stays open for another try.
        assertFalse(Profile.isLogin());
        assertEquals("", SPUtils.getParam(EtxgsApp.context, "sign", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneAndEmptyCodeAreRefusedBeforeAnyRequest() {
        // Built directly, without the WeChat entry screen, since these checks never leave the
        // phone screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickThenIdle(login.text_yzm);
        // With the phone field empty the code request is refused by a local check.
        assertEquals(EtxgsApp.PhoneErrorr, ShadowToast.getTextOfLatestToast());

        login.etext_mobile.setText(KNOWN_PHONE);
        clickThenIdle(login.findViewById(R.id.dt_mobile_login));
        // A phone is now filled but the code is empty, so login is refused for the code instead.
        assertEquals(EtxgsApp.YZMErrorr, ShadowToast.getTextOfLatestToast());

        // Gives any request time to arrive before checking that neither endpoint was called.
        settle();
        assertTrue(server.requests("/huhuapi/startup/sendSms").isEmpty());
        assertTrue(server.requests("/huhuapi/NewStartup/mobileLogin").isEmpty());
        assertFalse(Profile.isLogin());
    }

    @Test
    public void newPhoneUserGetsVipDialogWhoseButtonLeadsToProfileSetup() {
        // A phone absent from the server's users, so login creates a new account.
        String phone = "13900000002";
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        LoginActivity login = phoneScreenWithCode(wx, phone);
        login.etext_key.setText(codeFor(phone));
        clickThenIdle(login.findViewById(R.id.dt_mobile_login));
        // New accounts get the new-user VIP dialog instead of going straight to profile setup.
        Host.idleUntil(NewUserVipDialog::isShow);

        // The server made the user under this phone, and the app signed in with that user's sign.
        JSONObject created = serverUser("login_mobile", phone);
        assertEquals(created.getString("sign"), Profile.getSign());
        // The VIP end date is today plus the seven granted days, e.g. granted on 2024-05-01 it
        // reads 2024-05-08.
        assertEquals(LocalDate.now().plusDays(7).toString(), SessionUtil.getVIPEndDate());
        assertEquals("恭喜获得7天VIP会员", ShadowToast.getTextOfLatestToast());
        // profile setup waits for the dialog, and the login screens stay under it
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // Only the dialog's button moves on: it closes the dialog and then starts profile setup
        // from the login screen.
        clickThenIdle(NewUserVipDialog.dialog.findViewById(R.id.text_btn));
        assertFalse(NewUserVipDialog.isShow());
        follow(login, SexAndAgeActivity.class);
    }

    @Test
    public void knownUserWithVipGiftGetsOldUserDialogWhoseButtonClosesLogin() {
        // Giving the known user 30 gift days turns its login into the old-user VIP path.
        serverUser("login_mobile", KNOWN_PHONE).put("vip_gift_days", 30);
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        LoginActivity login = phoneScreenWithCode(wx, KNOWN_PHONE);
        login.etext_key.setText(codeFor(KNOWN_PHONE));
        clickThenIdle(login.findViewById(R.id.dt_mobile_login));
        // Waits for the old-user dialog instead of the usual closing of both login screens.
        Host.idleUntil(OldUserVipDialog::isShow);

        // The end date is today plus the 30 gift days set above.
        assertEquals(LocalDate.now().plusDays(30).toString(), SessionUtil.getVIPEndDate());
        assertFalse(login.isFinishing());
        // The login screens close only when the dialog's button is pressed.
        clickThenIdle(OldUserVipDialog.dialog.findViewById(R.id.text_btn));
        assertTrue(login.isFinishing());
        assertTrue(wx.isFinishing());
    }

    @Test
    public void voiceCodeIsOfferedWhenCountdownEndsAndCallsThePhone() {
        // Covers the voice-call code, offered once the SMS countdown has run out.
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        LoginActivity login = phoneScreenWithCode(wx, KNOWN_PHONE);
        String code = codeFor(KNOWN_PHONE);
        // The voice entry stays hidden while the countdown runs.
        assertEquals(View.GONE, login.layout_yzm.getVisibility());

        // Advances the main looper's clock by 60 seconds so the countdown reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", login.text_yzm.getText().toString());
        assertEquals(View.VISIBLE, login.layout_yzm.getVisibility());

        // The voice entry asks for confirmation in a dialog before calling.
        clickThenIdle(login.layout_yzm);
        Dialog voice = ShadowDialog.getLatestDialog();
        clickThenIdle(voice.findViewById(R.id.text_ok));
        assertFalse(voice.isShowing());
        // the voice entry is locked for ten seconds
        assertFalse(login.layout_yzm.isClickable());
        // The call request goes out after the dialog closes; this waits for exactly one.
        Host.idleUntil(() -> server.requests("/huhuapi/Startup/sendCall").size() == 1);
        assertEquals(KNOWN_PHONE, server.requests("/huhuapi/Startup/sendCall").get(0).param("login_mobile"));
        // the call reads out the code the phone already has
        assertEquals(code, codeFor(KNOWN_PHONE));
    }

    @Test
    public void agreementLinkOpensAgreementPage() {
        // Built directly since the agreement link needs no phone or code.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickThenIdle(login.findViewById(R.id.text_read));
        Intent next = shadowOf(login).getNextStartedActivity();
        // The agreement page receives its address under the "url" extra.
        assertEquals("https://app.example/webapp/agreement.html", next.getStringExtra("url"));
    }

    @Test
    public void wechatLoginOfNewAccountSignsInThroughServerThenProfileSetup() {
        // Only the account handed to UmengSdk decides which WeChat identity login sees; id "7" is
        // not on the server.
        UmengSdk.setAccount(wechatAccount("7", "小熊爸爸"));
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        clickThenIdle(wx.findViewById(R.id.dt_wx_login));
        // peek leaves the Intent queued, so follow below still finds the profile setup start.
        Host.idleUntil(() -> shadowOf(wx).peekNextStartedActivity() != null);

        // The app sends the WeChat unionid to the server, which creates a user for it.
        StubServer.Request sent = server.requests("/huhuapi/Newstartup/wechatLogin").get(0);
        assertEquals("wx-union-7", sent.param("unionid"));
        JSONObject created = serverUser("unionid", "wx-union-7");
        assertEquals(created.getString("sign"), Profile.getSign());
        assertEquals("小熊爸爸", Profile.getUserName());
        assertEquals(created.getString("sso_id"), Profile.getUserSsoId());
        // A new WeChat account goes on to profile setup.
        follow(wx, SexAndAgeActivity.class);
        // the web pages learn the WeChat identity too
        Host.idleUntil(() -> "wx-open-7".equals(created.getString("h5_openid")));
    }

    @Test
    public void wechatLoginOfKnownAccountClosesLoginScreen() {
        // Uses the id of the known user, so the server matches an existing account.
        Map<String, String> account = wechatAccount("1001", "小鹿妈妈");
        UmengSdk.setAccount(account);
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        clickThenIdle(wx.findViewById(R.id.dt_wx_login));
        // A known account finishes the login screen instead of starting profile setup.
        Host.idleUntil(wx::isFinishing);

        assertEquals("sign-1001", Profile.getSign());
        // Nothing else was started from the login screen.
        assertNull(shadowOf(wx).getNextStartedActivity());
        // the server is asked for a gift waiting for the user
        Host.idleUntil(() -> server.requests("/huhuapi/Startup/getNewGiftBag").stream().anyMatch(r -> "sign-1001".equals(r.param("sign"))));
    }

    @Test
    public void wechatLoginWithoutAccountShowsFailure() {
        // setUp left no account, so the WeChat side of login fails.
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        clickThenIdle(wx.findViewById(R.id.dt_wx_login));

        // The failure is shown before any request, and the settle below checks that none was sent.
        assertEquals("WeChat 登录失败", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.requests("/huhuapi/Newstartup/wechatLogin").isEmpty());
        assertFalse(Profile.isLogin());
        assertFalse(wx.isFinishing());
    }

    @Test
    public void wechatLoginAfterAFailedOneLogsIn() {
        // A failed attempt must not block a later one on the same screen.
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        clickThenIdle(wx.findViewById(R.id.dt_wx_login));
        assertEquals("WeChat 登录失败", ShadowToast.getTextOfLatestToast());

        // Supplying the account now lets the same button log in the known user.
        UmengSdk.setAccount(wechatAccount("1001", "小鹿妈妈"));
        clickThenIdle(wx.findViewById(R.id.dt_wx_login));
        Host.idleUntil(wx::isFinishing);
        assertEquals("sign-1001", Profile.getSign());
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() {
        // Covers a phone number of the wrong form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The code is filled, so the refusal below can only come from the phone check.
        login.etext_mobile.setText("1234");
        login.etext_key.setText("1234");
        clickThenIdle(login.findViewById(R.id.dt_mobile_login));
        // The same phone message as for an empty phone.
        assertEquals(EtxgsApp.PhoneErrorr, ShadowToast.getTextOfLatestToast());

        settle();
        assertTrue(server.requests("/huhuapi/NewStartup/mobileLogin").isEmpty());
        assertFalse(Profile.isLogin());
    }

    @Test
    public void loginPromptNeedsAgreementThenLogsInAndRefreshesPlayerAlbum() {
        // A story of album 11 is playing, so a login must refresh that album in the player.
        HashMap<String, Object> playing = new HashMap<>();
        playing.put("cate_id", "11");
        playing.put("isvideo", "0");
        // Set before the Person tab opens, so the app sees a playing story during login.
        PlayMusicService.story = playing;
        MainActivity main = openPersonTab();
        // The avatar of a logged-out user opens the login prompt instead of a screen.
        clickThenIdle(personView(main, R.id.layout_avatar));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // The account is ready, so only the missing agreement stops this login.
        UmengSdk.setAccount(wechatAccount("1001", "小鹿妈妈"));
        clickThenIdle(prompt.findViewById(R.id.tv_login));
        // Login is refused while the agreement is unticked and the prompt stays open.
        assertEquals("请先勾选同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        // The service link is a ClickableSpan in this text; its first span is clicked directly to
        // open the page.
        TextView service = prompt.findViewById(R.id.text_service_info);
        ((Spanned) service.getText()).getSpans(0, service.length(), ClickableSpan.class)[0].onClick(service);
        // The service terms open in CallActivity, with the address under "link_url".
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m1.storyhub.example/simple/user?type=etxgs", page.getStringExtra("link_url"));

        // Ticking the agreement lets the same login button go through.
        clickThenIdle(prompt.findViewById(R.id.private_select));
        clickThenIdle(prompt.findViewById(R.id.tv_login));
        // The player's list fills in after login, which is the last step this test waits for.
        Host.idleUntil(() -> PlayMusicService.storyList != null);

        assertEquals("sign-1001", Profile.getSign());
        assertFalse(prompt.isShowing());
        // The player's album becomes the playing story's album "11".
        assertEquals("11", String.valueOf(PlayMusicService.cate.get("id")));
        // The player's list holds every story the server has in album 11.
        assertEquals(serverCount("stories", "album", "11"), PlayMusicService.storyList.size());
        assertEquals("小鹿妈妈", ((TextView) personView(main, R.id.tv_name)).getText().toString());
    }

    @Test
    public void agreementTickedInAPromptClosedByATouchOutsideIsAskedForAgainInTheNextPrompt() {
        // A ticked agreement must not carry over once the prompt is closed by a touch outside.
        MainActivity main = openPersonTab();
        clickThenIdle(personView(main, R.id.layout_avatar));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Ticked in the first prompt only.
        clickThenIdle(prompt.findViewById(R.id.private_select));
        // a touch outside the prompt closes it
        prompt.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(prompt.isShowing());

        // An account is ready, so an unticked agreement is the only thing that can stop login.
        UmengSdk.setAccount(wechatAccount("1001", "小鹿妈妈"));
        // opened again later, past the prompt's 500 ms repeat guard (it reads the wall clock)
        Host.resetLoginPromptGuard();
        clickThenIdle(personView(main, R.id.layout_avatar));
        Dialog again = ShadowDialog.getLatestDialog();
        // A new prompt is shown, not the first one reopened.
        assertTrue(again != prompt && again.isShowing());
        clickThenIdle(again.findViewById(R.id.tv_login));
        assertEquals("请先勾选同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        // Gives a login request time to arrive before checking that none did.
        settle();
        assertFalse(Profile.isLogin());
        assertTrue(server.requests("/huhuapi/Newstartup/wechatLogin").isEmpty());
    }

    @Test
    public void boughtAlbumsWhenLoggedOutAskToLogInThenOpen() {
        // Bought albums need a login; logged out, the entry opens a prompt.
        MainActivity main = openPersonTab();
        clickThenIdle(personView(main, R.id.tv_bought_story));
        // No screen is started before login.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // With an account ready and the agreement ticked, this prompt's login goes through.
        UmengSdk.setAccount(wechatAccount("1001", "小鹿妈妈"));
        clickThenIdle(prompt.findViewById(R.id.private_select));
        clickThenIdle(prompt.findViewById(R.id.tv_login));
        // The bought-albums screen opens by itself once login succeeds.
        Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("sign-1001", Profile.getSign());
        follow(main, BoughtStoryActivity.class);
    }

    @Test
    public void signedCallWithoutSignAsksToLogInAgain() {
        // A user name with no sign: the app looks half signed in.
        Profile.setUserName("小鹿妈妈");
        openPersonTab();
        // Starts with a non-null marker, so a null afterwards shows onFailure ran with a null
        // message.
        String[] failure = {"none"};
        // A request that needs the sign; without one it fails without reaching the server.
        Requester.getInstance().getBoughtStory(new ResponseListener<List<BoughtCateBean>>() {
            @Override
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });
        // Delivers the failure on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The listener got a null message while the toast carries the text to the user.
        assertNull(failure[0]);
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the user is logged out everywhere
        assertEquals("", Profile.getUserName());
        // Gives any request time to arrive before checking that the order endpoint got none.
        settle();
        assertTrue(server.requests("/huhuapi/Center/myOrder").isEmpty());
    }

    @Test
    public void profileSetupSendsSexAndBirthdayThenClosesLoginScreens() {
        // A WeChat account that is new to the server, so login leads to profile setup.
        UmengSdk.setAccount(wechatAccount("8", "小兔妈妈"));
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        clickThenIdle(wx.findViewById(R.id.dt_wx_login));
        Host.idleUntil(() -> shadowOf(wx).peekNextStartedActivity() != null);
        SexAndAgeActivity setup = follow(wx, SexAndAgeActivity.class);
        // The header's right button is the skip button covered in skipClosesLoginScreens.
        assertEquals("跳过", setup.header_text_right.getText().toString());

        // Choosing the boy picture is what later sends sex_id "1".
        clickThenIdle(setup.img_boy);
        // today is refused
        clickThenIdle(setup.text_birthday);
        // Today's date, set in the picker to check that it is refused.
        Calendar today = Calendar.getInstance();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to today through its own update, as a user would.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        clickThenIdle(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("生日不能选择今天或未来", ShadowToast.getTextOfLatestToast());

        clickThenIdle(setup.text_birthday);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 2 is March and the field shows
        // "2019-03-07".
        picker.updateDate(2019, 2, 7);
        clickThenIdle(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The birthday field shows the picked date, later sent as is.
        assertEquals("2019-03-07", setup.text_birthday.getText().toString());

        // Completing sends both values to the server, and the screen closes once the answer
        // arrives.
        clickThenIdle(setup.btn_complete);
        Host.idleUntil(setup::isFinishing);
        StubServer.Request sent = server.requests("/huhuapi/center/modifyUser").get(0);
        assertEquals("1", sent.param("sex_id"));
        assertEquals("2019-03-07", sent.param("birthday"));
        JSONObject user = serverUser("unionid", "wx-union-8");
        assertEquals("1", user.getString("sex_id"));
        assertEquals("2019-03-07", SessionUtil.getBirthday());
        // After the profile is saved the present setup is asked for exactly once.
        assertEquals(1, server.requests("/huhuapi/startUP/getPresentSetup").size());
        assertTrue(wx.isFinishing());
    }

    @Test
    public void skipClosesLoginScreens() {
        // The skip button closes profile setup and the WeChat screen under it.
        WXLoginActivity wx = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        // Built without logging in, since skipping needs no account.
        SexAndAgeActivity setup = Robolectric.buildActivity(SexAndAgeActivity.class).setup().get();
        clickThenIdle(setup.header_text_right);
        assertTrue(setup.isFinishing());
        assertTrue(wx.isFinishing());

        // The entry screen's own skip closes it without signing anyone in.
        WXLoginActivity entry = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        clickThenIdle(entry.btn_skip);
        assertTrue(entry.isFinishing());
        assertFalse(Profile.isLogin());
    }

    @Test
    public void logoutClearsUserAndPausesPlayback() {
        // A signed-in user with a name, for logout to clear.
        Profile.setSign("sign-1001");
        Profile.setUserName("小鹿妈妈");
        // The service must exist so the play event has a receiver and its foreground state can be
        // checked.
        PlayMusicService service = Robolectric.buildService(PlayMusicService.class).create().get();
        HashMap<String, Object> story = new HashMap<>();
        story.put("id", "111");
        story.put("cate_id", "11");
        story.put("isvideo", "0");
        story.put("title", "小熊睡不着");
        story.put("image", server.baseUrl() + "/media/album11.png");
        story.put("filename", server.baseUrl() + "/media/111.mp3");
        story.put("isLastListen", "1");
        story.put("istry", "0");
        story.put("vip_type", "0");
        // Playback is started by posting the event the service listens for, as the app does.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.sylario.app.base.Bean.TestEvent("SERVICE_PLAY_MUSIC", story));
        // Waits until the story is really playing, so logout has playback to pause.
        Host.idleUntil(() -> PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying());

        // Logout clears the profile and pauses the player on the main thread.
        LoginUtil.logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Profile.isLogin());
        assertEquals("", Profile.getUserName());
        // The player is kept but paused, not released.
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
        // the cover the pause was still loading does not bring the notification back
        settle();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void giftScreenOffersQuickLogin() {
        // The gift screen offers a direct login for users who already have an account.
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        assertEquals("已有账号，直接登录", gift.btn_login.getText().toString());
        // The gift button leads to the login entry and closes the gift screen.
        clickThenIdle(gift.btn_gift);

        // The login entry is started from the gift screen.
        follow(gift, WXLoginActivity.class);
        assertTrue(gift.isFinishing());
        // Opening login from here reports the quick-login statistic.
        Host.idleUntil(() -> reported("BASE_Login_Quick"));
    }

    @Test
    public void olderLoginPromptsOpenLoginEntry() {
        // A WeChat login screen used only as the context the older prompts open on.
        WXLoginActivity host = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        // The key given to the prompt becomes its reported statistic, checked at the end.
        new LoginDialog(host).showTsDialog("favorite_trigger_login");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt's login button closes it and starts the login entry.
        clickThenIdle(prompt.findViewById(R.id.text_login));
        assertFalse(prompt.isShowing());
        follow(host, WXLoginActivity.class);

        // NeedLogin behaves the same way with its own key.
        new NeedLogin(host).showTsDialog("collection_trigger_login");
        prompt = ShadowDialog.getLatestDialog();
        clickThenIdle(prompt.findViewById(R.id.text_login));
        assertFalse(prompt.isShowing());
        follow(host, WXLoginActivity.class);
        // Both prompt keys reach the server as statistics.
        Host.idleUntil(() -> reported("favorite_trigger_login") && reported("collection_trigger_login"));
    }
}
