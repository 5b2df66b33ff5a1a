/*
 * Robolectric tests that drive the checkout screen, the order lists and the purchase dialogs
 * against a StubServer, asserting both on the views and on the server's JSON data and recorded
 * requests. setUp gets the server and signs the session in; legacyScreen gives the dialogs a
 * registered host activity, and checkout walks the pre-purchase popup of album 12 into
 * PayStoryActivity. Tests stand in for server-side events by editing server.data directly, for
 * example setting pay_status to 2. Dialogs and order-list fragments are read through static
 * fields, so each is read only after the screen that fills it has been created.
 */
package com.sylario.app.order;

import static com.sylario.app.Host.awaitServer;
import static com.sylario.app.Host.click;
import static com.sylario.app.Host.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.MyDingdanActivity;
import com.sylario.app.huhumjb.activity.MyPayActivity;
import com.sylario.app.huhumjb.activity.PayStoryActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.dialog.CommentDialog;
import com.sylario.app.huhumjb.dialog.DownloadNeedPayDialog;
import com.sylario.app.huhumjb.dialog.PayStoryDialog;
import com.sylario.app.huhumjb.dialog.spell.SpellOrderDialog;
import com.sylario.app.huhumjb.dialog.spell.SpellOrderSuccessDialog;
import com.sylario.app.huhumjb.dialog.spell.SpellShareDialog;
import com.sylario.app.stubserver.StubServer;
import com.xgr.easypay.EasyPay;

import java.util.HashMap;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The legacy checkout (PayStoryActivity), my orders (MyDingdanActivity) and the pre-purchase popup. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Assigned in setUp for every test; its data holds the JSON collections the app reads and
     * writes, and requests lists what the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
        // Tests assume sign-1001 belongs to user 1001, the sso_id that addOrder writes into seeded
        // orders.
        Profile.setSign("sign-1001");
    }

    /** A screen of the legacy kind (base.BaseActivity), which the dialogs launch from. */
    private static Activity legacyScreen() {
        // setup() drives the plain activity through create, start and resume so it can host
        // dialogs.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // what base.BaseActivity does when it is created
        ActivityManager.getAppManager().addActivity(screen);
        return screen;
    }

    /** The checkout of album 12 as the pre-purchase popup of a legacy screen opens it. */
    private static PayStoryActivity checkout() {
        Activity screen = legacyScreen();
        // The album fields the popup reads; all values are strings, as the dialog receives them.
        HashMap<String, Object> cate = new HashMap<>();
        cate.put("id", "12");
        cate.put("vip_type", "0");
        // With isgroupbuycate "0" the popup goes straight to the checkout; with "1", as in
        // prePurchasePopupWaitsWhileTheUsersGroupBuyIsFilling, it asks checkGroupbuy first and
        // starts nothing.
        cate.put("isgroupbuycate", "0");
        new PayStoryDialog(screen).showTsDialog(cate);
        click(PayStoryDialog.dialog.findViewById(R.id.text_login));
        // follow hands back the PayStoryActivity that the click started from screen.
        PayStoryActivity pay = follow(screen, PayStoryActivity.class);
        // Price and title arrive only after the server replies, so reading them earlier would see
        // empty text.
        Host.idleUntil(() -> text(pay, R.id.text_pay_money).length() > 0);
        assertEquals("森林音乐会", text(pay, R.id.text_title));
        return pay;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONArray orders() {
        // The live array in the server's data: adding to it seeds orders, and reading it shows
        // what the app created or cancelled.
        return server.data.getJSONArray("orders");
    }

    private void addOrder(int id, int cateId, int payStatus) {
        // pay_status 1 is how the unpaid-tab tests seed orders and 2 how the bought-list test
        // seeds them, matching the values checkout produces; pay_method is always "2".
        orders().add(JSONObject.parseObject("{\"id\":" + id + ",\"sso_id\":\"1001\",\"cate_id\":" + cateId
                + ",\"pay_method\":\"2\",\"total_free\":\"9.9\",\"pay_status\":" + payStatus
                + ",\"start_time\":\"2026-12-01 10:00:00\"}"));
    }

    /** The paid or unpaid tab's list once it shows this many orders. */
    private static RecyclerView rows(boolean paid, int count) {
        // The fragments are static fields filled once the pager builds them, so the supplier
        // re-reads them on every poll instead of capturing a reference that may still be null.
        Supplier<RecyclerView> list = () -> paid ? MyDingdanActivity.frgment1.recyclerView : MyDingdanActivity.frgment2.recyclerView;
        // Waits for a non-null list with an adapter and exactly count laid-out rows, so a row
        // appearing late, or an extra row, keeps it polling.
        Host.idleUntil(() -> list.get() != null && list.get().getAdapter() != null && list.get().getChildCount() == count);
        return list.get();
    }

    @Test
    public void alipayLeftUnpaidListsTheOrderUnderUnpaid() {
        PayStoryActivity pay = checkout();
        // No balances are seeded, so the full price of 9.90 is payable.
        assertEquals("9.90", text(pay, R.id.text_pay_money));

        // Paying without choosing a method leaves the order at pay_method 2 and pay_status 1, and
        // the app moves on to my orders.
        click(pay.findViewById(R.id.layout_pay));
        MyDingdanActivity orders = follow(pay, MyDingdanActivity.class);

        JSONObject order = orders().getJSONObject(0);
        assertEquals("2", order.getString("pay_method"));
        assertEquals("9.90", order.getString("total_free"));
        assertEquals(1, order.getIntValue("pay_status"));
        // Page 1 of the pager is the unpaid tab that rows(false, …) reads.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView unpaid = rows(false, 1);
        assertEquals("森林音乐会", ((TextView) unpaid.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        // The paid tab (frgment1) has nothing to list, so it shows its empty layout.
        Host.idleUntil(() -> MyDingdanActivity.frgment1.layout_null.getVisibility() == View.VISIBLE);
        // The checkout records a statistics event whose operate is confirm_payment.
        assertTrue(server.data.getJSONArray("statistics").stream()
                .anyMatch(e -> "confirm_payment".equals(((JSONObject) e).getString("operate"))));
    }

    @Test
    public void paidCheckoutAsksForRatingAndThePaidRowOpensTheBoughtAlbum() throws Exception {
        PayStoryActivity pay = checkout();
        // Makes the next payment call report success without any real provider.
        EasyPay.setNextResult(EasyPay.Result.SUCCESS);
        // Choosing this method is what turns the stored pay_method into "3", asserted below.
        click(pay.findViewById(R.id.layout_wxpay));
        click(pay.findViewById(R.id.layout_pay));
        // the payment provider tells the server the order is paid
        awaitServer(() -> orders().size() == 1);
        orders().getJSONObject(0).put("pay_status", 2);
        Host.idleUntil(pay::isFinishing);
        // The screen reports a completed purchase with result code 200.
        assertEquals(200, shadowOf(pay).getResultCode());
        assertEquals("3", orders().getJSONObject(0).getString("pay_method"));

        // the rating prompt: rated once, the server keeps it
        assertNotNull(CommentDialog.dialog);
        assertTrue(CommentDialog.dialog.isShowing());
        click(CommentDialog.dialog.findViewById(R.id.to_comment));
        // Tapping the rating button sets is_rate to 1 on the first user record and opens the store
        // page for the app's package.
        awaitServer(() -> server.data.getJSONArray("users").getJSONObject(0).getIntValue("is_rate") == 1);
        assertEquals("market://details?id=" + pay.getPackageName(), shadowOf(pay).getNextStartedActivity().getDataString());

        MyDingdanActivity orders = Robolectric.buildActivity(MyDingdanActivity.class).setup().get();
        RecyclerView paid = rows(true, 1);
        click(paid.getChildAt(0).findViewById(R.id.layout_item));
        StoryActivity album = follow(orders, StoryActivity.class);
        // Once bought, the album screen hides its buy button.
        assertEquals(View.GONE, album.findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void balancesCoveringThePricePayTheOrderAndMyOrdersShowWhatItUsed() {
        // seedUser returns the live user record, so the edits below take effect before the
        // checkout reads the balances.
        JSONObject user = Host.seedUser(server);
        user.put("hhxb", 1500);
        user.put("coin", "9");
        PayStoryActivity pay = checkout();
        // Worked from the asserts: hhxb 1500 takes 1.50 off the 9.90, coin then covers the
        // remaining 8.40, and 0.00 is left to pay.
        assertEquals("-1.50", text(pay, R.id.text_huhubi_2));
        assertEquals("-8.40", text(pay, R.id.text_huhubi));
        assertEquals("0.00", text(pay, R.id.text_pay_money));

        // With nothing left to pay, the order is settled straight away with status 2 and no
        // provider step.
        click(pay.findViewById(R.id.layout_pay));
        Host.idleUntil(pay::isFinishing);
        assertEquals(200, shadowOf(pay).getResultCode());
        assertEquals(2, orders().getJSONObject(0).getIntValue("pay_status"));
        assertEquals(0, user.getIntValue("hhxb"));
        // Coin goes from 9 to 9 − 8.40 = 0.6, and hhxb is spent to 0.
        assertEquals("0.6", user.getString("coin"));

        Robolectric.buildActivity(MyDingdanActivity.class).setup();
        View row = rows(true, 1).getChildAt(0);
        // The order row shows the same deductions without trailing zeros.
        assertEquals("-1.5", Host.text(row, R.id.text_pay_dikou_2));
        assertEquals("-8.4", Host.text(row, R.id.text_pay_dikou));
    }

    @Test
    public void cancellingAnUnpaidOrderRemovesIt() {
        addOrder(7, 12, 1);
        // Opens my orders with tag "1", as every unpaid-tab test here does.
        Intent intent = new Intent(EtxgsApp.context, MyDingdanActivity.class).putExtra("tag", "1");
        Robolectric.buildActivity(MyDingdanActivity.class, intent).setup();
        RecyclerView unpaid = rows(false, 1);

        // Cancelling sends cancelOrder with the row's order id; the server drops the order and the
        // tab falls back to its empty layout.
        click(unpaid.getChildAt(0).findViewById(R.id.text_pay_cancel));
        Host.idleUntil(() -> MyDingdanActivity.frgment2.layout_null.getVisibility() == View.VISIBLE);
        assertTrue(orders().isEmpty());
        assertEquals("7", server.requests("/huhuapi/center/cancelOrder").get(0).param("order_id"));
    }

    @Test
    public void cancellingTwoUnpaidOrdersInQuickSuccessionRemovesBoth() throws Exception {
        addOrder(7, 12, 1);
        addOrder(8, 11, 1);
        Intent intent = new Intent(EtxgsApp.context, MyDingdanActivity.class).putExtra("tag", "1");
        Robolectric.buildActivity(MyDingdanActivity.class, intent).setup();
        // Order 7 for album 12 and order 8 for album 11 fill two rows.
        RecyclerView unpaid = rows(false, 2);
        View first = unpaid.getChildAt(0).findViewById(R.id.text_pay_cancel);
        View second = unpaid.getChildAt(1).findViewById(R.id.text_pay_cancel);

        // the second tap comes before the app has shown the first cancel
        click(first);
        // The first cancel has reached the server, but the list may not have redrawn yet.
        awaitServer(() -> orders().size() == 1);
        // performClick runs the second handler without idling first, so the tap lands on the stale
        // row.
        second.performClick();
        Host.idleUntil(() -> MyDingdanActivity.frgment2.layout_null.getVisibility() == View.VISIBLE);
        assertTrue(orders().isEmpty());
        // An adapter count of 0 shows that each tap removed its own order and neither was dropped.
        assertEquals(0, unpaid.getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidOrderIsPaidAgainByItsMethod() throws Exception {
        addOrder(7, 12, 1);
        Intent intent = new Intent(EtxgsApp.context, MyDingdanActivity.class).putExtra("tag", "1");
        Robolectric.buildActivity(MyDingdanActivity.class, intent).setup();
        RecyclerView unpaid = rows(false, 1);

        EasyPay.setNextResult(EasyPay.Result.SUCCESS);
        // Paying an unpaid row calls continuePay, and the app then queries payResult for the same
        // order.
        click(unpaid.getChildAt(0).findViewById(R.id.text_pay));
        // the payment provider tells the server the order is paid
        awaitServer(() -> !server.requests("/huhuapi/order/continuePay").isEmpty());
        orders().getJSONObject(0).put("pay_status", 2);
        // The app shows its purchase toast only after payResult reports status 2.
        Host.idleUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request request = server.requests("/huhuapi/order/continuePay").get(0);
        assertEquals("7", request.param("order_id"));
        // The retry uses the order's stored method, "2", and no method chosen anew.
        assertEquals("2", request.param("pay_method"));
        assertEquals("7", server.requests("/huhuapi/order/payResult").get(0).param("order_id"));
    }

    @Test
    public void downloadPromptOpensTheCheckoutOfItsAlbum() {
        Activity screen = legacyScreen();
        HashMap<String, Object> cate = new HashMap<>();
        cate.put("id", "12");
        cate.put("vip_type", "0");
        new DownloadNeedPayDialog(screen).showTsDialog(cate);
        // The dialog's button closes it and opens the checkout for the album id it was given.
        click(DownloadNeedPayDialog.dialog.findViewById(R.id.text_btn));
        assertFalse(DownloadNeedPayDialog.dialog.isShowing());
        PayStoryActivity pay = follow(screen, PayStoryActivity.class);
        Host.idleUntil(() -> text(pay, R.id.text_title).length() > 0);
        assertEquals("森林音乐会", text(pay, R.id.text_title));
    }

    @Test
    public void prePurchasePopupWaitsWhileTheUsersGroupBuyIsFilling() {
        // Turns on the group-buy check that the popup runs for group-buy albums.
        SessionUtil.setIsShowSpellOrder(true);
        // Adds user 1001 to the first group buy, so the server reports that this user's group is
        // still filling.
        server.data.getJSONArray("groupbuys").getJSONObject(0).getJSONArray("members").add("1001");
        Activity screen = legacyScreen();
        HashMap<String, Object> cate = new HashMap<>();
        cate.put("id", "12");
        cate.put("isgroupbuycate", "1");
        new PayStoryDialog(screen).showTsDialog(cate);
        click(PayStoryDialog.dialog.findViewById(R.id.text_login));
        Host.idleUntil(() -> "拼单中".equals(ShadowToast.getTextOfLatestToast()));
        // The popup asks checkGroupbuy about album 12 and, because the group is filling, shows the
        // toast and starts no checkout.
        assertEquals("12", server.requests("/huhushare/groupbuy/checkGroupbuy").get(0).param("cate_id"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void groupBuyDialogsShowTheShareCardSaveItAndShareIt() {
        // Saving the share card needs storage permission; without it the save toast would not
        // appear.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = legacyScreen();
        new SpellOrderDialog(screen, "groupbuy", "12").showTsDialog();
        // The dialog appears only after its content arrives from the server.
        Host.idleUntil(() -> SpellOrderDialog.dialog.isShowing());
        assertEquals("森林音乐会", ((TextView) SpellOrderDialog.dialog.findViewById(R.id.text_spell_name)).getText().toString());
        assertEquals("拼团价：¥4.9/3人成团", ((TextView) SpellOrderDialog.dialog.findViewById(R.id.text_spell_number)).getText().toString());
        // The button saves the card, shows the save toast and closes the dialog.
        click(SpellOrderDialog.dialog.findViewById(R.id.text_btn));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SpellOrderDialog.dialog.isShowing());

        new SpellShareDialog(screen, "groupbuy", "12").showTsDialog();
        click(SpellShareDialog.dialog.findViewById(R.id.img_cancel));
        // the share stand-in reports sharing unavailable
        Host.idleUntil(() -> "分享不可用".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 reads the second getShareContent request recorded in this test.
        assertEquals("groupbuy", server.requests("/huhushare/Share/getShareContent").get(1).param("type"));

        new SpellOrderSuccessDialog(screen).showTsDialog();
        click(SpellOrderSuccessDialog.dialog.findViewById(R.id.img_close));
        assertFalse(SpellOrderSuccessDialog.dialog.isShowing());
    }

    @Test
    public void boughtProgramsOpenTheirAlbum() {
        // A paid order (status 2), so it belongs in the bought list.
        addOrder(7, 12, 2);
        MyPayActivity bought = Robolectric.buildActivity(MyPayActivity.class).setup().get();
        // MyPayActivity.frgment1 is static and filled asynchronously, so the wait checks for null
        // before counting rows.
        Host.idleUntil(() -> MyPayActivity.frgment1.recyclerView != null && MyPayActivity.frgment1.recyclerView.getChildCount() == 1);
        View row = MyPayActivity.frgment1.recyclerView.getChildAt(0);
        assertEquals("森林音乐会", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        click(row.findViewById(R.id.layout_item));
        StoryActivity album = follow(bought, StoryActivity.class);
        assertEquals(View.GONE, album.findViewById(R.id.btn_buy).getVisibility());
    }
}
