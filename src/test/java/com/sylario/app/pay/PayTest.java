/*
 * Tests buying an album under Robolectric against a stub server that each test starts fresh. Each
 * test sets or omits a login sign through Profile, drives screens with the Host helpers (click,
 * follow, idleUntil) and then checks two things: what the screens show and what reached the
 * server. The server side is read from the stub's "orders" array and its recorded requests.
 * Payment outcomes are set from outside the app: EasyPay's next result is set before paying, and a
 * stored order's pay_status is edited to act as the provider's callback.
 */
package com.sylario.app.pay;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.awaitServer;
import static com.sylario.app.Host.click;
import static com.sylario.app.Host.follow;
import static com.sylario.app.Host.openPersonTab;
import static com.sylario.app.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.module.bought_story.BoughtStoryActivity;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.module.pay.PayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.huhumjb.utils.CheckNeedPayUtil;
import com.sylario.app.stubserver.StubServer;
import com.xgr.easypay.EasyPay;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Buying an album (PayActivity, the paywall's NeedPayDialog) and the bought albums list. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Stub server from Host.start; assertions read its data and request log, and setUp replaces it
     * for every test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        // Written to shared preferences before any activity in the test is built.
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
    }

    @After
    public void tearDown() {
        // The player service keeps story, category and list in static fields that outlive
        // activities. The paid-order test sets story and waits for cate and storyList to fill, so
        // they are cleared here to keep that state out of the next test.
        PlayMusicService.story = null;
        PlayMusicService.cate = null;
        PlayMusicService.storyList = null;
    }

    /** Opens an album through the router, as a card or a bought album does. */
    private static StoryActivity openAlbum(String id) {
        // A plain Activity launches the route so that follow can pick up the StoryActivity started
        // from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoActivity.startActivity(from, route("theme", id, "0"));
        return follow(from, StoryActivity.class);
    }

    /** The pay screen as the album's buy button opens it, with the album shown. */
    private static PayActivity buy(StoryActivity album) {
        click(album.findViewById(R.id.btn_buy));
        PayActivity pay = follow(album, PayActivity.class);
        TextView name = pay.findViewById(R.id.tv_cate_name);
        // The album name arrives asynchronously, so this waits for text before returning; callers
        // then read name and price without racing the request.
        Host.idleUntil(() -> name.getText().length() > 0);
        return pay;
    }

    /**
     * method is a radio button id; performClick selects it directly before the pay button is
     * clicked.
     */
    private static void pay(PayActivity pay, int method) {
        pay.findViewById(method).performClick();
        click(pay.findViewById(R.id.btn_pay));
    }

    /**
     * Orders held by the stub server; tests read it to see what the app sent, and add to or edit
     * it to set server state.
     */
    private JSONArray orders() {
        return server.data.getJSONArray("orders");
    }

    @Test
    public void alipayCreatesUnpaidOrderAndAlbumStaysLocked() {
        Profile.setSign("sign-1001");
        StoryActivity album = openAlbum("12");
        assertEquals(View.VISIBLE, album.findViewById(R.id.btn_buy).getVisibility());
        PayActivity pay = buy(album);
        assertEquals("森林音乐会", ((TextView) pay.findViewById(R.id.tv_cate_name)).getText().toString());
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());

        // No EasyPay result is set in this test, and the cancel toast is expected. The order is
        // still stored with pay_status 1, the screen stays open, no payResult query is sent, and a
        // freshly opened album still shows its buy button.
        pay(pay, R.id.rb_ali_pay);
        Host.idleUntil(() -> "取消支付".equals(toast()));

        JSONObject order = orders().getJSONObject(0);
        assertEquals(12, order.getIntValue("cate_id"));
        assertEquals("2", order.getString("pay_method"));
        assertEquals("9.9", order.getString("total_free"));
        assertEquals(1, order.getIntValue("pay_status"));
        assertFalse(pay.isFinishing());
        assertTrue(server.requests("/huhuapi/order/payResult").isEmpty());
        assertEquals(View.VISIBLE, openAlbum("12").findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void paidOrderUnlocksAlbumRefreshesPlayerAndShowsInBought() throws Exception {
        Profile.setSign("sign-1001");
        // A playing story from album 12 lets the test check that buying refreshes the player's
        // category and list.
        HashMap<String, Object> playing = new HashMap<>();
        playing.put("cate_id", "12");
        playing.put("isvideo", "0");
        PlayMusicService.story = playing;
        StoryActivity album = openAlbum("12");
        click(album.findViewById(R.id.btn_buy));
        // The started intent is captured so that receiveResult can later route the pay screen's
        // result back to this album screen.
        Intent payIntent = shadowOf(album).peekNextStartedActivityForResult().intent;
        PayActivity pay = follow(album, PayActivity.class);
        Host.idleUntil(() -> ((TextView) pay.findViewById(R.id.tv_cate_name)).length() > 0);

        // Makes the payment SDK report success for the next payment, so the app goes on to
        // confirmPay.
        EasyPay.setNextResult(EasyPay.Result.SUCCESS);
        pay(pay, R.id.rb_wechat_pay);
        // the payment provider tells the server the order is paid
        awaitServer(() -> orders().size() == 1);
        // Once the app's order appears, its pay_status goes from 1 to 2; idleUntil then waits for
        // the pay screen to finish.
        orders().getJSONObject(0).put("pay_status", 2);
        Host.idleUntil(pay::isFinishing);

        assertEquals("支付成功", toast());
        assertEquals(PayActivity.RESULT_CODE_PAY_OK, shadowOf(pay).getResultCode());
        // The WeChat button is expected to send pay_method "3" to confirmPay, while the Alipay
        // test sees "2" on the stored order.
        assertEquals("3", server.requests("/huhuapi/Order/confirmPay").get(0).param("pay_method"));
        // Robolectric does not pass results between separately built activities, so the pay
        // screen's result code is handed to the album by hand.
        shadowOf(album).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertEquals(View.GONE, album.findViewById(R.id.btn_buy).getVisibility());
        // The player refresh is asynchronous. After storyList is set, cate must carry is_buy 1;
        // String.valueOf accepts either a number or a string there.
        Host.idleUntil(() -> PlayMusicService.storyList != null);
        assertEquals("1", String.valueOf(PlayMusicService.cate.get("is_buy")));
        assertEquals(View.GONE, openAlbum("12").findViewById(R.id.btn_buy).getVisibility());
        // A newly built bought list must hold exactly one item, the order just paid.
        BoughtStoryActivity bought = Robolectric.buildActivity(BoughtStoryActivity.class).setup().get();
        RecyclerView list = bought.findViewById(R.id.recycler_view);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * NATIVE graphics gives the bitmap real pixels, which the ZXing decoder needs to read the QR
     * image back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeShowsServerCodeUrlAndUnpaidFinishSaysSo() throws Exception {
        Profile.setSign("sign-1001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.go(from, "12");
        PayActivity pay = follow(from, PayActivity.class);
        Host.idleUntil(() -> ((TextView) pay.findViewById(R.id.tv_cate_name)).length() > 0);

        pay(pay, R.id.rb_qr_code_pay);
        // A one-element array lets the lambda hand the found ImageView out.
        ImageView[] code = new ImageView[1];
        Host.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            code[0] = dialog == null ? null : dialog.findViewById(R.id.iv_qr_code);
            // The wait ends only when the latest dialog exists, holds the QR view, and that view
            // shows a bitmap drawable.
            return code[0] != null && code[0].getDrawable() instanceof BitmapDrawable;
        });
        Bitmap bitmap = ((BitmapDrawable) code[0].getDrawable()).getBitmap();
        // The pixels are copied into an int array and decoded with ZXing; the text must equal the
        // code_url the stub stored on the order, with pay_method "9".
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        JSONObject order = orders().getJSONObject(0);
        assertEquals(order.getString("code_url"), text);
        assertEquals("9", order.getString("pay_method"));

        // "paid" tapped while the server still has the order unpaid
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_finish));
        // The unpaid toast is expected, the payResult request must carry the order's id, and the
        // pay screen stays open.
        Host.idleUntil(() -> "用户未支付".equals(toast()));
        assertEquals(order.getString("id"), server.requests("/huhuapi/order/payResult").get(0).param("order_id"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paywallDialogOpensPayForItsAlbum() {
        Profile.setSign("sign-1001");
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> story = new HashMap<>();
        story.put("cate_id", "12");
        // checkNeedPay(false, story) is expected to return true and show the paywall dialog; its
        // tv_login view opens the pay screen for the story's cate_id.
        assertTrue(CheckNeedPayUtil.checkNeedPay(false, story));

        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_login));
        PayActivity pay = follow(player, PayActivity.class);
        TextView name = pay.findViewById(R.id.tv_cate_name);
        Host.idleUntil(() -> name.length() > 0);
        assertEquals("森林音乐会", name.getText().toString());
        // The payFor request carries cate_id 12, taken from the story map.
        assertEquals("12", server.requests("/huhuapi/Order/payFor").get(0).param("cate_id"));
    }

    @Test
    public void boughtAlbumsFromPersonTabListPaidOrdersAndOpenAlbumUnlocked() {
        Profile.setSign("sign-1001");
        // Two orders for user 1001: album 12 paid (pay_status 2) and album 21 unpaid (pay_status
        // 1). The list is expected to show only the paid one, so getItemCount is 1.
        orders().add(JSONObject.parseObject("{\"id\":1,\"sso_id\":\"1001\",\"cate_id\":12,\"pay_method\":\"2\","
                + "\"total_free\":\"9.9\",\"pay_status\":2,\"start_time\":\"2026-12-01 10:00:00\"}"));
        orders().add(JSONObject.parseObject("{\"id\":2,\"sso_id\":\"1001\",\"cate_id\":21,\"pay_method\":\"2\","
                + "\"total_free\":\"0\",\"pay_status\":1,\"start_time\":\"2026-12-02 10:00:00\"}"));
        MainActivity main = openPersonTab();
        click(main.findViewById(R.id.tv_bought_story));
        BoughtStoryActivity bought = follow(main, BoughtStoryActivity.class);

        RecyclerView list = bought.findViewById(R.id.recycler_view);
        Host.idleUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("森林音乐会", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The expected episode count is counted from the stub's stories whose album is 12, so the
        // "共N集" text follows the stub's seed data.
        long stories = server.data.getJSONArray("stories").stream()
                .filter(s -> ((JSONObject) s).getIntValue("album") == 12).count();
        assertEquals("共" + stories + "集", ((TextView) row.findViewById(R.id.tv_story_num)).getText().toString());

        click(row);
        StoryActivity album = follow(bought, StoryActivity.class);
        // An album opened from the bought list has its buy button gone.
        assertEquals(View.GONE, album.findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void withoutSignBuyingAndBoughtAlbumsAskToLogIn() {
        // the album's buy button
        StoryActivity album = openAlbum("12");
        // Without Profile.setSign, the buy button shows a dialog containing private_select and
        // starts no activity.
        click(album.findViewById(R.id.btn_buy));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.private_select));
        assertNull(shadowOf(album).getNextStartedActivity());

        // bought albums from the Person tab, asked later than the prompt's 500 ms repeat guard
        // (it reads the wall clock)
        ShadowDialog.reset();
        // Together with the dialog reset just above, this makes the next getLatestDialog return
        // only a prompt raised after this point.
        Host.resetLoginPromptGuard();
        MainActivity main = openPersonTab();
        click(main.findViewById(R.id.tv_bought_story));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.private_select));
        assertNull(shadowOf(main).getNextStartedActivity());

        // a pay screen reached without a sign sends nothing and asks again
        ShadowDialog.reset();
        Host.resetLoginPromptGuard();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.go(from, "12");
        follow(from, PayActivity.class);
        // Without a sign, the pay screen shows the expired-login toast and the login prompt, and
        // sends no payFor request to the server.
        assertEquals("登录信息过期，请重新登录", toast());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.private_select));
        assertTrue(server.requests("/huhuapi/Order/payFor").isEmpty());
    }
}
