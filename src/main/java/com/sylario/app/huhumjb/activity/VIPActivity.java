/*
 * Fills and refreshes the screen in two separate steps. The plan cards come from the vip/viplist
 * data loaded once in onCreate, and the user header is re-read from SessionUtil on every onResume
 * and after a successful payment. Card index i links four things: vipList entry i, the view arrays
 * built in showPlans and select, and the buy(i) call in onClick. The selected field keeps the
 * chosen card across refills. A purchase runs as a chain: buy shows a dialog, pay sends the order
 * and opens the pay SDK the server names, and payResult runs once the SDK reports success or the
 * balance has already paid. shotBitmap is static and uses no state of this screen.
 */
package com.sylario.app.huhumjb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.framework.pay.PayCallback;
import com.sylario.app.common.framework.pay.Payer;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.HuHuPayModel;
import com.sylario.app.huhumjb.mvp.model.UserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Buy VIP: the user's VIP state (avatar, name, end date), up to four plans from vip/viplist (one,
 * three, six and twelve months, in the server's order), the VIP rules text, the VIP stories and
 * the exchange-code screen. Tapping a plan asks for Alipay or WeChat Pay, orders it through
 * vip/confirmPay and, once paid, reads the new end date through vip/payResult.
 */
public class VIPActivity extends BaseActivity {

    TextView header_title;
    ImageView img_pic;
    TextView text_name;
    TextView end_date;

    /**
     * Each card has a badge image (icon), a check mark shown only while it is selected (icon2) and
     * a frame whose selected state follows the choice.
     */
    ImageView pay_one_month_icon;
    ImageView pay_one_month_icon2;
    FrameLayout pay_one_month_fm;
    TextView oneMonthTv;
    TextView oneMonthPrice;
    TextView oneMonthOriginalPrice;

    ImageView pay_three_month_icon;
    ImageView pay_three_month_icon2;
    FrameLayout pay_three_month_fm;
    TextView threeMonthTv;
    TextView threeMonthPrice;
    TextView threeMonthOriginalPrice;

    ImageView pay_six_month_icon;
    ImageView pay_six_month_icon2;
    FrameLayout pay_six_month_fm;
    TextView sixMonthTv;
    TextView sixMonthPrice;
    TextView sixMonthOriginalPrice;

    ImageView pay_twelve_month_icon;
    ImageView pay_twelve_month_icon2;
    FrameLayout pay_twelve_month_fm;
    TextView twelveMonthTv;
    TextView twelveMonthPrice;
    TextView twelveMonthOriginalPrice;

    TextView vip_rule_tv;
    ImageView vip_icon;

    /** The plans of vip/viplist; plan i is shown on card i. */
    private ArrayList<HashMap<String, Object>> vipList = new ArrayList<>();
    /** Card of the plan being bought, -1 for none. */
    private int selected = -1;

    /**
     * Pay method codes, sent to the order request and compared with the pay_method the server
     * returns. The dialog offers only Alipay and WeChat, but the server may still answer with the
     * balance code.
     */
    private static final String PAY_ALIPAY = "2";
    private static final String PAY_WECHAT = "3";
    private static final String PAY_BALANCE = "1";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_title.setText("VIP会员");
        // vipList is still empty here, so all four cards start hidden until the list arrives.
        showPlans();
        initData();
    }

    /**
     * Login, a redeemed code or a payment may have changed the user's state while another screen
     * was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the header is filled on the first showing as well.
        initUserInfo();
    }

    private void initData() {
        new UserModel(this).loadVipData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // On an "Exception" result, the cards and rule text stay as they were.
                if ("Exception".equals(event.getmMsg())) {
                    return;
                }
                @SuppressWarnings("unchecked")
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                // A null list becomes empty, which hides every card.
                vipList = list == null ? new ArrayList<HashMap<String, Object>>() : list;
                showPlans();
                vip_rule_tv.setText(SessionUtil.getVIPRuleUrl());
            }

            @Override
            public void onException(String msg) {
            }
        });
    }

    /**
     * Avatar, name (the mobile with its middle hidden when there is no nickname) and the VIP end
     * date; "未登录" while nobody is logged in.
     */
    private void initUserInfo() {
        // An empty sign means nobody is logged in.
        if (EtxgsApp.getSign().equals("")) {
            text_name.setText("未登录");
            end_date.setText("登录后开通VIP");
            vip_icon.setVisibility(View.GONE);
            return;
        }
        String nickname = SessionUtil.getNickname();
        String mobile = SessionUtil.getLogin_mobile();
        if (!nickname.equals("")) {
            text_name.setText(nickname);
        } else if (mobile.length() == 11) {
            text_name.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        } else {
            text_name.setText(mobile);
        }
        try {
            // An exception thrown while loading the avatar is only logged, so the rest of the
            // header is still filled.
            ImageLoader.getInstance().isCircle().loadImage(SessionUtil.getIcon(), img_pic);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        String date = SessionUtil.getVIPEndDate();
        if (SessionUtil.isVIP()) {
            vip_icon.setVisibility(View.VISIBLE);
            end_date.setText(date + "到期");
        } else {
            vip_icon.setVisibility(View.GONE);
            // Distinguishes a user who never had VIP (empty or "0000-00-00" end date) from one
            // whose VIP has run out.
            end_date.setText(date.equals("") || date.equals("0000-00-00") ? "未开通VIP" : "VIP已过期");
        }
    }

    private View[] planLayouts() {
        // The order must match buy(0..3) in onClick and the arrays in showPlans and select.
        return new View[]{findViewById(R.id.pay_one_month_layout), findViewById(R.id.pay_three_month_layout),
                findViewById(R.id.pay_six_month_layout), findViewById(R.id.pay_twelve_month_layout)};
    }

    private static String text(HashMap<String, Object> map, String key) {
        Object value = map.get(key);
        // Missing keys become "", which callers use as the test for "absent".
        return value == null ? "" : value.toString();
    }

    /**
     * Fills a card per plan (name, price, the original price struck through when there is one, the
     * plan's corner badge image when it has one) and hides the cards without a plan.
     */
    private void showPlans() {
        View[] layouts = planLayouts();
        TextView[] names = {oneMonthTv, threeMonthTv, sixMonthTv, twelveMonthTv};
        TextView[] prices = {oneMonthPrice, threeMonthPrice, sixMonthPrice, twelveMonthPrice};
        TextView[] originals = {oneMonthOriginalPrice, threeMonthOriginalPrice, sixMonthOriginalPrice, twelveMonthOriginalPrice};
        ImageView[] badges = {pay_one_month_icon, pay_three_month_icon, pay_six_month_icon, pay_twelve_month_icon};
        // With two plans, for example, cards 0 and 1 are filled and cards 2 and 3 are hidden.
        // Plans beyond the fourth are never shown.
        for (int i = 0; i < layouts.length; i++) {
            if (i >= vipList.size()) {
                layouts[i].setVisibility(View.GONE);
                continue;
            }
            HashMap<String, Object> plan = vipList.get(i);
            layouts[i].setVisibility(View.VISIBLE);
            names[i].setText(text(plan, "name"));
            prices[i].setText("¥" + text(plan, "price"));
            String original = text(plan, "original_price");
            if (original.equals("")) {
                originals[i].setVisibility(View.GONE);
            } else {
                originals[i].setVisibility(View.VISIBLE);
                originals[i].setText("¥" + original);
                // setFlags replaces all the paint flags, so strike-through and anti-aliasing are
                // the only ones left.
                originals[i].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            String badge = text(plan, "icon");
            if (badge.equals("")) {
                badges[i].setVisibility(View.GONE);
            } else {
                badges[i].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(badge, badges[i]);
            }
        }
        // Re-applies the current choice, so a refill does not lose the check mark.
        select(selected);
    }

    /** Marks card index as chosen (-1: none). */
    private void select(int index) {
        selected = index;
        ImageView[] checks = {pay_one_month_icon2, pay_three_month_icon2, pay_six_month_icon2, pay_twelve_month_icon2};
        FrameLayout[] frames = {pay_one_month_fm, pay_three_month_fm, pay_six_month_fm, pay_twelve_month_fm};
        for (int i = 0; i < checks.length; i++) {
            // Any index outside 0..3, such as -1, clears every card.
            checks[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            frames[i].setSelected(i == index);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.vip_user_info_layout:
                // A tap on the user header only acts while logged out, opening the WeChat login
                // screen.
                if (EtxgsApp.getSign().equals("")) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                }
                break;
            case R.id.vip_cate_layout:
                startActivity(new Intent(this, VIPCateListActivity.class));
                break;
            case R.id.vip_btn_usecode:
                if (EtxgsApp.getSign().equals("")) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                } else {
                    startActivity(new Intent(this, VIPUseCodeActivity.class));
                }
                break;
            case R.id.pay_one_month_layout:
                buy(0);
                break;
            case R.id.pay_three_month_layout:
                buy(1);
                break;
            case R.id.pay_six_month_layout:
                buy(2);
                break;
            case R.id.pay_twelve_month_layout:
                buy(3);
                break;
        }
    }

    /** Buying needs a login; then the pay method is asked for. */
    private void buy(final int index) {
        // Cards without a plan are hidden, but a tap on one is ignored here too.
        if (index >= vipList.size()) {
            return;
        }
        if (EtxgsApp.getSign().equals("")) {
            startActivity(new Intent(this, WXLoginActivity.class));
            return;
        }
        // The card is marked before the dialog opens; dismissing the dialog without a choice
        // leaves it marked.
        select(index);
        new AlertDialog.Builder(this)
                .setTitle(text(vipList.get(index), "name"))
                .setItems(new String[]{"支付宝支付", "微信支付"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 maps to Alipay ("2") and item 1 to WeChat Pay ("3").
                        pay(vipList.get(index), which == 0 ? PAY_ALIPAY : PAY_WECHAT);
                    }
                })
                .show();
    }

    /**
     * Orders the plan; the server answers how it is to be paid: "2" Alipay order string, "3"
     * WeChat Pay parameters, "1" already paid (covered by the balance).
     */
    private void pay(HashMap<String, Object> plan, String payMethod) {
        new HuHuPayModel(this).huhuVipPay(text(plan, "id"), text(plan, "price"), "0", payMethod, text(plan, "special_type"),
                new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        @SuppressWarnings("unchecked")
                        final HashMap<String, Object> order = (HashMap<String, Object>) event.getmObj1();
                        // The order id is kept for payResult, whichever way the payment goes.
                        final String orderId = text(order, "id");
                        PayCallback callback = new PayCallback() {
                            @Override
                            public void onSuccess() {
                                payResult(orderId);
                            }

                            @Override
                            public void onCancel() {
                                T.showShort(VIPActivity.this, "支付已取消");
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                T.showShort(VIPActivity.this, "支付失败");
                            }
                        };
                        // The server's pay_method decides the route, not the user's choice. An
                        // unknown value does nothing.
                        String method = text(order, "pay_method");
                        if (method.equals(PAY_ALIPAY)) {
                            Payer.aliPay(VIPActivity.this, text(order, "response"), callback);
                        } else if (method.equals(PAY_WECHAT)) {
                            // The WeChat Pay parameters are taken field by field from the order
                            // the server returned.
                            Payer.wechatPay(VIPActivity.this, "YOUR_WECHAT_APP_ID", text(order, "partnerid"), text(order, "prepayid"),
                                    text(order, "noncestr"), text(order, "timestamp"), text(order, "key"), callback);
                        } else if (method.equals(PAY_BALANCE)) {
                            payResult(orderId);
                        }
                    }

                    @Override
                    public void onException(String msg) {
                    }
                });
    }

    /** Asks the server for the paid order; it stores the new VIP end date. */
    private void payResult(String orderId) {
        new HuHuPayModel(this).huhuVipPayResult(orderId, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                T.showShort(VIPActivity.this, "开通成功");
                // Clears the mark and re-reads the header, which now shows the new end date.
                select(-1);
                initUserInfo();
            }

            @Override
            public void onException(String msg) {
            }
        });
    }

    /**
     * Saves what the dialog shows as a PNG in the public Pictures folder and has it scanned into
     * the gallery. False when the dialog is not laid out or the file cannot be written.
     */
    public static boolean shotBitmap(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return false;
        }
        View view = dialog.getWindow().getDecorView();
        // A window that has not been laid out yet has zero size, and Bitmap.createBitmap rejects
        // zero dimensions.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        FileOutputStream out = null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Creates the Pictures folder if needed and gives up if it cannot be made.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // The current time in milliseconds keeps file names apart between shots.
            File file = new File(dir, "huhu_" + System.currentTimeMillis() + ".png");
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
            out.flush();
            // Registers the new file so gallery apps can list it.
            MediaScannerConnection.scanFile(dialog.getContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
            return true;
        } catch (Exception e) {
            L.e(e.getMessage());
            return false;
        } finally {
            // Closes the stream on every path once it is open, including the early return when
            // compress fails.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
