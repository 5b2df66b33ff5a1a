/*
 * Covers the coupon screens under Robolectric against a StubServer: the three tabs of
 * CouponActivity, adding a coupon by key in AddCouponActivity, and picking one at the
 * PayStoryActivity checkout. setUp starts the server, stores is_first_type as 1 and sets the sign
 * before each test. A screen opened by a tap is reached through follow, which waits for a started
 * intent of the wanted type and builds that activity by hand. List contents are read through rows,
 * which waits for a given number of laid-out rows. The checkout helper reaches PayStoryActivity
 * the way a legacy screen's purchase popup does.
 */
package com.sylario.app.coupon;

import static com.sylario.app.Host.click;
import static com.sylario.app.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.AddCouponActivity;
import com.sylario.app.huhumjb.activity.CouponActivity;
import com.sylario.app.huhumjb.activity.CouponSelectActivity;
import com.sylario.app.huhumjb.activity.PayStoryActivity;
import com.sylario.app.huhumjb.dialog.PayStoryDialog;
import com.sylario.app.stubserver.StubServer;

import java.util.HashMap;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My coupons (CouponActivity), adding one by its key, and picking one at the checkout. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * The stub backend; the tests read its coupon_keys and orders arrays.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
        // Every request in these tests runs as this sign.
        Profile.setSign("sign-1001");
    }

    /** The screen of this type that activity started, created and resumed as Android would. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // A one-slot array lets the lambda keep the matching intent between polls; a local
        // variable could not be assigned inside it.
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> {
            // Once an intent has matched it is reused, because getNextStartedActivity removes each
            // intent it returns.
            Intent started = next[0] != null ? next[0] : shadowOf(from).getNextStartedActivity();
            // An intent for another class is dropped and polling moves on to the next one. For
            // example, if the screen started some other activity before this type, the first poll
            // discards that intent and a later poll keeps the match.
            next[0] = started != null && type.getName().equals(started.getComponent().getClassName()) ? started : null;
            return next[0] != null;
        });
        // setup takes the new activity through create, start, post-create, resume and visible,
        // with the intent that was found.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The rows of a list once it has loaded them. */
    private static RecyclerView rows(Supplier<RecyclerView> list, int count) {
        // getChildCount counts laid-out row views, not adapter items, so count must be the number
        // of rows on screen.
        Host.idleUntil(() -> list.get() != null && list.get().getAdapter() != null && list.get().getChildCount() == count);
        return list.get();
    }

    @Test
    public void tabsListTheUsersUnusedUsedAndExpiredCoupons() {
        // Each tab is a fragment held in a field of the activity (myPayFrgment1 to 3).
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();

        RecyclerView unused = rows(() -> coupons.myPayFrgment1.recyclerView, 1);
        assertEquals("新人立减券", text(unused.getChildAt(0), R.id.text_title));
        assertEquals("¥3", text(unused.getChildAt(0), R.id.text_coin));
        RecyclerView used = rows(() -> coupons.myPayFrgment2.recyclerView, 1);
        assertEquals("满9减2", text(used.getChildAt(0), R.id.text_title));
        // On the used tab the row also shows the used seal.
        assertEquals(View.VISIBLE, used.getChildAt(0).findViewById(R.id.ic_coupon_used_seal).getVisibility());
        RecyclerView expired = rows(() -> coupons.myPayFrgment3.recyclerView, 1);
        assertEquals("周末券", text(expired.getChildAt(0), R.id.text_title));
    }

    @Test
    public void aKeyAddsItsCouponOnceAnEmptyKeyIsRefused() {
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class).setup();
        CouponActivity coupons = controller.get();
        rows(() -> coupons.myPayFrgment1.recyclerView, 1);
        click(coupons.findViewById(R.id.text_addCoupon));
        AddCouponActivity add = follow(coupons, AddCouponActivity.class).get();
        // The coupon screen is paused and stopped while AddCouponActivity covers it, as Android
        // would do; it is restarted further down and must then list the new coupon.
        controller.pause().stop();

        // With the key field still empty, the toast is expected and the add screen must stay open.
        click(add.findViewById(R.id.text_add));
        Host.idleUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // The key is entered with spaces around it, and the test still expects it to be redeemed.
        add.etext_key.setText(" STORY2026 ");
        click(add.findViewById(R.id.text_add));
        // Success is seen as the add screen finishing.
        Host.idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The stub marks redemption on the first entry of coupon_keys.
        assertTrue(server.data.getJSONArray("coupon_keys").getJSONObject(0).getBooleanValue("redeemed"));

        // back on my coupons, the unused tab shows it
        controller.restart().start().resume();
        // Two rows now: the original coupon, and the redeemed one at index 1.
        RecyclerView unused = rows(() -> coupons.myPayFrgment1.recyclerView, 2);
        assertEquals("兑换立减券", text(unused.getChildAt(1), R.id.text_title));
    }

    @Test
    public void afterTurningTheScreenLeavingAndComingBackStillShowsTheCoupons() {
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class).setup();
        // The first tab must show its single row before the screen is rebuilt.
        rows(() -> controller.get().myPayFrgment1.recyclerView, 1);

        // turned: Android rebuilds the screen, its tabs come back from the saved state
        controller.recreate();
        CouponActivity turned = controller.get();
        // The unused tab is found by type among the fragments the manager restored; the Supplier
        // repeats the lookup on every poll.
        Supplier<RecyclerView> unused = () -> turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponActivity.MyPayFrgment1)
                .map(f -> ((CouponActivity.MyPayFrgment1) f).recyclerView).findFirst().orElse(null);
        rows(unused, 1);
        // away and back
        controller.pause().stop().restart().start().resume();
        // After a full stop and restart the first row is still the original coupon.
        assertEquals("新人立减券", text(rows(unused, 1).getChildAt(0), R.id.text_title));
    }

    /** The checkout of album 12 as the pre-purchase popup of a legacy screen opens it, loaded. */
    private static ActivityController<PayStoryActivity> checkout() {
        // A plain Activity is used as the screen and registered with ActivityManager, as the
        // comment below says a legacy screen does when created.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // what a legacy screen (base.BaseActivity) does when it is created
        ActivityManager.getAppManager().addActivity(screen);
        // The album map given to the popup: id 12 and vip_type "0".
        HashMap<String, Object> cate = new HashMap<>();
        cate.put("id", "12");
        cate.put("vip_type", "0");
        // PayStoryDialog.dialog is static, which is how the next line reaches the popup's button.
        new PayStoryDialog(screen).showTsDialog(cate);
        click(PayStoryDialog.dialog.findViewById(R.id.text_login));
        // follow picks PayStoryActivity out of the intents the screen started.
        ActivityController<PayStoryActivity> checkout = follow(screen, PayStoryActivity.class);
        TextView money = checkout.get().findViewById(R.id.text_pay_money);
        // The checkout counts as loaded once the price text is not empty.
        Host.idleUntil(() -> money.length() > 0);
        return checkout;
    }

    @Test
    public void aCouponPickedAtCheckoutLowersWhatIsPaid() {
        ActivityController<PayStoryActivity> checkout = checkout();
        PayStoryActivity pay = checkout.get();
        TextView money = pay.findViewById(R.id.text_pay_money);
        // The full price before any coupon.
        assertEquals("9.90", money.getText().toString());
        // only the unused coupon the album can take is offered
        assertEquals("1张优惠券可用", text(pay.getWindow().getDecorView(), R.id.text_coupon));

        // Opens the coupon picker.
        click(pay.findViewById(R.id.layout_coupon));
        CouponSelectActivity select = follow(pay, CouponSelectActivity.class).get();
        // The checkout is paused and stopped while the picker covers it, and resumed once the
        // picker finishes so it shows the chosen coupon.
        checkout.pause().stop();
        RecyclerView list = rows(() -> select.recyclerView, 1);
        // Tapping the only offered coupon picks it and closes the picker at once.
        click(list.getChildAt(0).findViewById(R.id.layout_item));
        assertTrue(select.isFinishing());
        checkout.restart().start().resume();
        assertEquals("优惠3元", text(pay.getWindow().getDecorView(), R.id.text_coupon));
        // 9.90 less the 3 off gives 6.90.
        assertEquals("6.90", money.getText().toString());

        click(pay.findViewById(R.id.layout_pay));
        // Waits for the stub to record an order.
        Host.idleUntil(() -> !server.data.getJSONArray("orders").isEmpty());
        JSONObject order = server.data.getJSONArray("orders").getJSONObject(0);
        // The order carries the discounted total and the picked coupon's id, 1.
        assertEquals("6.90", order.getString("total_free"));
        assertEquals("1", order.getString("coupon_id"));

        // the next checkout starts without it
        assertEquals("9.90", text(checkout().get().getWindow().getDecorView(), R.id.text_pay_money));
    }
}
