/*
 * Exercises the VIP screens in Robolectric against the local server that Host.start returns before
 * each test. The screens covered are buying a plan, redeeming an exchange code, the VIP category
 * list, the VIP tab fragment, the buy popup and the VIP gain records. Each test sets the login
 * sign and seeds server data, then builds the activity or fragment. It waits for the asynchronous
 * replies with Host.idleUntil or awaitServer, then checks both what the UI shows and what the
 * server recorded. tearDown idles the main looper after every test.
 */
package com.sylario.app.vip;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.awaitServer;
import static com.sylario.app.Host.click;
import static com.sylario.app.Host.follow;
import static com.sylario.app.Host.seedUser;
import static com.sylario.app.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.activity.VIPActivity;
import com.sylario.app.huhumjb.activity.VIPCateListActivity;
import com.sylario.app.huhumjb.activity.VIPDetailListActivity;
import com.sylario.app.huhumjb.activity.VIPUseCodeActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.dialog.PayVipDialog;
import com.sylario.app.huhumjb.fragment.ClassFragment;
import com.sylario.app.stubserver.StubServer;
import com.xgr.easypay.EasyPay;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** VIP: buying a plan, exchange codes, the VIP categories. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * A new server for each test, from Host.start; assertions read its data JSON (orders, user
     * records, gains) and its log of requests by path.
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
    }

    /** Taps a plan card and picks the pay method in the dialog it asks with. */
    private static void buy(VIPActivity vip, int card, int method) {
        click(vip.findViewById(card));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(method);
    }

    @Test
    public void planIsPaidOnlyWhenThePaymentAndTheServerSaySo() throws Exception {
        // Logs in as the user whose record seedUser(server) returns, and the assertions below read
        // that record.
        Profile.setSign("sign-1001");
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // The view with the three-month id is the one whose text turns into the twelve-month plan,
        // and buying through pay_three_month_layout below adds twelve months, so ids and plans
        // don't line up by name.
        TextView twelve = vip.findViewById(R.id.pay_three_month_tv);
        // the layout's own text is "3个月" until the server's plans arrive
        Host.idleUntil(() -> "12个月".equals(twelve.getText().toString()));
        TextView endDate = vip.findViewById(R.id.end_date);
        // Before any purchase the end-date label reads "未开通VIP" (VIP not opened).
        assertEquals("未开通VIP", endDate.getText().toString());

        // the stand-in's own answer: not paid
        buy(vip, R.id.pay_one_month_layout, 0);
        // The payment is not completed, yet the order is still recorded first; the app then shows
        // "支付已取消" (payment cancelled).
        Host.idleUntil(() -> "支付已取消".equals(toast()));
        JSONArray orders = server.data.getJSONArray("vip_orders");
        // The first card is recorded as vip_id "1", and dialog item 0 as pay_method "2".
        assertEquals("1", orders.getJSONObject(0).getString("vip_id"));
        assertEquals("2", orders.getJSONObject(0).getString("pay_method"));
        // No payResult query goes out when the payment itself fails, so the server's end date
        // stays empty and the session is not VIP.
        assertTrue(server.requests("/huhuapi/vip/payResult").isEmpty());
        assertEquals("", seedUser(server).getString("vip_end_date"));
        assertFalse(SessionUtil.isVIP());

        // paid, and the provider tells the server so
        EasyPay.setNextResult(EasyPay.Result.SUCCESS);
        // Dialog item 1 this time; the next payment result was set to SUCCESS just before this
        // call.
        buy(vip, R.id.pay_three_month_layout, 1);
        // Waits for the second order so that index 1 exists before it is edited; editing it
        // earlier would throw on a missing element.
        awaitServer(() -> orders.size() == 2);
        // The server's order now reports pay_status 2; the success toast awaited below depends on
        // this server-side state as well as the payment result.
        orders.getJSONObject(1).put("pay_status", 2);
        Host.idleUntil(() -> "开通成功".equals(toast()));
        // Twelve months from today, with no earlier end date, in the yyyy-MM-dd form that
        // LocalDate.toString gives.
        String end = LocalDate.now().plusMonths(12).toString();
        assertEquals(end, seedUser(server).getString("vip_end_date"));
        assertTrue(SessionUtil.isVIP());
        // The label is the date followed by "到期" (expires), and the VIP icon becomes visible.
        assertEquals(end + "到期", endDate.getText().toString());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_icon).getVisibility());
    }

    @Test
    public void codeExtendsVipOnceAndAnEmptyCodeCannotBeSent() {
        Profile.setSign("sign-1001");
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        click(vip.findViewById(R.id.vip_btn_usecode));
        // follow returns the VIPUseCodeActivity that the click started.
        VIPUseCodeActivity use = follow(vip, VIPUseCodeActivity.class);
        TextView field = use.findViewById(R.id.vip_use_code_edt);
        View ok = use.findViewById(R.id.vip_use_code_ok);
        // OK cannot be clicked while the field is empty; typing one character and clearing it
        // checks that it goes back to unclickable, not just its first state.
        assertFalse(ok.isClickable());
        field.setText("x");
        field.setText("");
        assertFalse(ok.isClickable());

        // The server grants seven days for this code, so with no earlier VIP the end date is today
        // plus 7.
        field.setText("HUHU7DAY");
        assertTrue(ok.isClickable());
        click(ok);
        Host.idleUntil(() -> "兑换成功".equals(toast()));
        String end = LocalDate.now().plusDays(7).toString();
        assertEquals(end, seedUser(server).getString("vip_end_date"));
        // The local session's end date matches the server's.
        assertEquals(end, SessionUtil.getVIPEndDate());

        // The same code again is rejected as used ("兑换码已被使用"). The end date is not extended, and
        // the field is emptied after the attempt.
        field.setText("HUHU7DAY");
        click(ok);
        Host.idleUntil(() -> "兑换码已被使用".equals(toast()));
        assertEquals(end, seedUser(server).getString("vip_end_date"));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void vipCategoryOpensItsAlbum() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Host.route with type "new_cate" and var "42" opens the VIP category list.
        GoActivity.startActivity(from, route("new_cate", "42", null));
        VIPCateListActivity list = follow(from, VIPCateListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Host.idleUntil(() -> rows.getChildCount() > 0);
        // Exactly one row, titled "三字经".
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("三字经", ((TextView) row.findViewById(R.id.text_title)).getText().toString());

        click(row.findViewById(R.id.layout_item));
        follow(list, StoryActivity.class);
        // The album handed to StoryActivity, through Data's object map under "StoryActivity-cate",
        // has id "21". That is the row's own id, not the list's "42".
        assertEquals("21", MapUtils.getValue(Data.getObjectMap("StoryActivity-cate"), "id"));
    }

    @Test
    public void vipTabShowsEndDateInviteAndList() {
        Profile.setSign("sign-1001");
        SessionUtil.setNickname("小鹿妈妈");
        String end = LocalDate.now().plusDays(30).toString();
        // The end date, 30 days ahead, is put on the server record before the tab loads, so the
        // tab shows a current VIP.
        seedUser(server).put("vip_end_date", end);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ClassFragment tab = new ClassFragment();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // calls below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_home);
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Advances the main looper's clock two seconds, so work posted with a delay has run before
        // the header views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("小鹿妈妈", ((TextView) host.findViewById(R.id.text_name)).getText().toString());
        assertEquals(end + "到期", ((TextView) host.findViewById(R.id.end_date)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.vip_icon).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.img_gif_cardview).getVisibility());

        // With a current VIP, this button starts VIPActivity.
        click(host.findViewById(R.id.vip_login_text_btn));
        assertEquals(VIPActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipTabUnloggedAsksToLogIn() {
        // No sign is set, so the tab is seen by a logged-out user.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassFragment()).commitNow();
        View invite = host.findViewById(R.id.img_gif);
        Host.idleUntil(() -> host.findViewById(R.id.img_gif_cardview).getVisibility() == View.VISIBLE);
        assertEquals("未登录", ((TextView) host.findViewById(R.id.text_name)).getText().toString());
        // Logged out, the tab never asks the server for the VIP date.
        assertTrue(server.requests("/huhuapi/Newstartup/getVipDate").isEmpty());

        // Both the invite image and the text button start WXLoginActivity. Each
        // getNextStartedActivity call takes the next recorded start, so the second assert checks
        // the second click.
        click(invite);
        assertEquals(WXLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host.findViewById(R.id.vip_login_text_btn));
        assertEquals(WXLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyPopupOpensVip() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // dialog is a static field of PayVipDialog that showTsDialog fills.
        new PayVipDialog(from).showTsDialog();
        click(PayVipDialog.dialog.findViewById(R.id.text_login));
        assertEquals(VIPActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // The click also dismisses the popup.
        assertFalse(PayVipDialog.dialog.isShowing());
    }

    @Test
    public void vipRecordsListTheGainsOfTheirType() {
        Profile.setSign("sign-1001");
        JSONArray gains = new JSONArray();
        // Three gains for user 1001: two of type 3 (3天 and 5天) and one of type 2.
        gains.add(JSONObject.parseObject("{\"sso_id\":\"1001\",\"type\":\"3\",\"name\":\"3天\",\"type_name\":\"邀请好友奖励\",\"updated_at\":\"2026-12-01 10:00:00\"}"));
        gains.add(JSONObject.parseObject("{\"sso_id\":\"1001\",\"type\":\"2\",\"name\":\"7天\",\"type_name\":\"兑换码\",\"updated_at\":\"2026-12-02 10:00:00\"}"));
        gains.add(JSONObject.parseObject("{\"sso_id\":\"1001\",\"type\":\"3\",\"name\":\"5天\",\"type_name\":\"邀请好友奖励\",\"updated_at\":\"2026-12-03 10:00:00\"}"));
        server.data.put("vip_gains", gains);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPDetailListActivity.class);
        // Type 3 selects the invite-reward records, so the type-2 code gain is left out and three
        // records give two rows.
        intent.putExtra("type", 3);
        VIPDetailListActivity records = Robolectric.buildActivity(VIPDetailListActivity.class, intent).setup().get();
        RecyclerView rows = records.findViewById(R.id.recyclerView);
        Host.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        // the rows wrap their content: both are in view at once
        assertEquals(2, rows.getChildCount());
        // Row 1 is the 3-day gain, dated before the 5-day one, so the later gain is listed first;
        // its amount reads "+" plus the name plus "VIP".
        assertEquals("+3天VIP", Host.text(rows.getChildAt(1), R.id.vip_detail_item_num));
        assertEquals("邀请好友奖励", Host.text(rows.getChildAt(1), R.id.vip_detail_item_title));
    }
}
