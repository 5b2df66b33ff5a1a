/*
 * Checkout screen for buying a story category. onCreate loads the category's details and usable
 * coupons from the server, then initPrice splits the price between two member balances, an
 * optional coupon and cash. That split lives in four Float fields shared by initPrice, the amount
 * labels and the pay request. Tapping the pay area sends those amounts with the chosen channel.
 * Depending on pay_method in the reply, it then runs the Alipay or WeChat flow or treats the order
 * as settled. Success returns result code 200 and finishes; failure or cancel opens
 * MyDingdanActivity.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.pay.PayCallback;
import com.sylario.app.common.framework.pay.Payer;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.CommentDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CouponModel;
import com.sylario.app.huhumjb.mvp.model.HuHuPayModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.UserModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PayStoryActivity extends BaseActivity {

    @BindView(R.id.layout_pay)
    public RelativeLayout layout_pay;
    @BindView(R.id.header_back)
    public ImageView header_back;
    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.text_story_num)
    public TextView text_story_num;
    @BindView(R.id.text_needcoins)
    public TextView text_needcoins;
    @BindView(R.id.text_title)
    public TextView text_title;
    @BindView(R.id.text_vip)
    public TextView text_vip;
    @BindView(R.id.hhxb_name)
    public TextView hhxb_name;
    @BindView(R.id.text_huhubi_2)
    public TextView text_huhubi_2;
    @BindView(R.id.text_huhubi)
    public TextView text_huhubi;
    @BindView(R.id.text_coupon)
    public TextView text_coupon;
    @BindView(R.id.text_pay_money)
    public TextView text_pay_money;
    @BindView(R.id.img_alipay_sel)
    public ImageView img_alipay_sel;
    @BindView(R.id.img_wxpay_sel)
    public ImageView img_wxpay_sel;

    /**
     * Category details parsed from the coupon-list reply. It is null until that reply arrives,
     * which is why the pay click and onRestart check it before use.
     */
    public HashMap<String,Object> cateMap;
    /**
     * Passed to CouponSelectActivity through the Data store under "CouponSelectActivity-List"; its
     * size also drives the coupon label when no coupon is chosen.
     */
    public ArrayList<HashMap<String, Object>> couponList;

    /**
     * dikouMoney is the total covered by balances, huhubi_2_dikouMoney the part taken from
     * member_hhxb, huhubi_dikouMoney the part taken from member_coin, and getMoney the cash still
     * due. All of them are null until initPrice runs.
     */
    private Float dikouMoney, huhubi_2_dikouMoney, huhubi_dikouMoney, getMoney;
    /**
     * Value of the chosen coupon, read from its "coin" entry.
     */
    private Float couponMoney;
    /**
     * Always two decimals, e.g. 3f gives "3.00" and 0.5f gives "0.50"; used for the labels and for
     * the cash amount sent to the server.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    /**
     * Set inside initPrice from the Data store when a coupon is chosen; its id goes into the pay
     * request, or an empty string when it is null.
     */
    public HashMap<String,Object> coupon;

    /**
     * Set by the two payment rows in onClick; only "alipay" and "wxpay" lead to a request.
     */
    private String payTag = "alipay";

    @Override public int getLayoutResId() {
        return R.layout.activity_pay_story;
    }

    @OnClick({R.id.header_back, R.id.layout_coupon, R.id.layout_alipay, R.id.layout_wxpay, R.id.layout_pay})
    public void onClick(View view) {
        Intent intent;
        // Each case switches on the tapped view's id; the payment rows only toggle the channel,
        // and only the pay area talks to the server.
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.layout_alipay:
                // The two check marks are always set as a pair, so exactly one channel shows as
                // selected.
                payTag = "alipay";
                img_alipay_sel.setImageResource(R.mipmap.ic_gou_sel);
                img_wxpay_sel.setImageResource(R.mipmap.ic_gou_no);
                break;
            case R.id.layout_wxpay:
                payTag = "wxpay";
                img_alipay_sel.setImageResource(R.mipmap.ic_gou_no);
                img_wxpay_sel.setImageResource(R.mipmap.ic_gou_sel);
                break;
            case R.id.layout_coupon:
                intent = new Intent(PayStoryActivity.this, CouponSelectActivity.class);
                // The list travels through the shared Data store rather than intent extras, keyed
                // by the target activity's name.
                Data.putData("CouponSelectActivity-List", couponList);
                startActivity(intent);
                break;
            case R.id.layout_pay:
                // Before the coupon-list reply arrives there are no category details or amounts to
                // send, so the tap does nothing.
                if (cateMap == null) break;
                new StatisticsModel(EtxgsApp.context).postPayDo("confirm_payment", cateMap.get("id").toString(), "1");
                // Blocks repeated taps while the order is in flight; it is enabled again only in
                // onException below or in onRestart.
                layout_pay.setClickable(false);
                if (payTag.equals("alipay")) {
                    // The first argument scales the member_hhxb share back up by 1000 and sends it
                    // as a Float string, e.g. 2.5f becomes "2500.0". The remaining arguments are
                    // the category id, the coupon id or "", the cash due with two decimals, and
                    // channel code "2".
                    new HuHuPayModel(PayStoryActivity.this).huhuPay("" + huhubi_2_dikouMoney * 1000, cateMap.get("id").toString(), coupon != null ? coupon.get("id").toString() : "",
                        fnum.format(getMoney), "2", new AppPostListener() {
                            @Override public void onCompletion(final TestEvent testEvent) {
                                final HashMap<String, Object> payStory = (HashMap<String, Object>) testEvent.getmObj1();
                                // The reply's pay_method decides the flow. "2" carries an Alipay
                                // order string in "response". "1" is handled with no external
                                // payment step, and any other value does nothing, leaving the pay
                                // area disabled.
                                if(payStory.get("pay_method").toString().equals("2")){
                                    String orderInfo = payStory.get("response").toString();
                                    Payer.aliPay(PayStoryActivity.this, orderInfo, new PayCallback() {
                                        @Override public void onSuccess() {
                                            // The rating prompt appears only when the getRate flag
                                            // stored in onCreate is false.
                                            if(!SessionUtil.getRate()){
                                                CommentDialog dialog_ts = new CommentDialog(PayStoryActivity.this);
                                                dialog_ts.showTsDialog();
                                            }
                                            new StatisticsModel(EtxgsApp.context).postPayDo("pay_success", cateMap.get("id").toString(), "1");
                                            // Refreshes the stored user data, e.g. the spent
                                            // balances; its reply is ignored here.
                                            new UserModel(PayStoryActivity.this).loadUserData(new AppPostListener() {
                                                @Override public void onCompletion(TestEvent testEvent) {
                                                }

                                                @Override public void onException(String err) {
                                                }
                                            });
                                            // Confirms the payment with the server using the order
                                            // id from the reply. Only when that call completes
                                            // does the screen return 200 and finish; if it fails,
                                            // the screen stays open.
                                            new HuHuPayModel(PayStoryActivity.this).huhuPayResult(payStory.get("id").toString(), new AppPostListener() {
                                                @Override public void onCompletion(final TestEvent testEvent) {
                                                    Intent intent = new Intent();
                                                    setResult(200, intent);
                                                    finish();
                                                }

                                                @Override public void onException(String err) {
                                                }
                                            });
                                        }

                                        // On failure or cancel the user is sent to
                                        // MyDingdanActivity with tag "1". This screen stays
                                        // underneath with the pay area disabled until onRestart
                                        // enables it again.
                                        @Override public void onFailure(int errCode, String errInfo) {
                                            Intent intent = new Intent(PayStoryActivity.this, MyDingdanActivity.class);
                                            intent.putExtra("tag", "1");
                                            startActivity(intent);
                                        }

                                        @Override public void onCancel() {
                                            Intent intent = new Intent(PayStoryActivity.this, MyDingdanActivity.class);
                                            intent.putExtra("tag", "1");
                                            startActivity(intent);
                                            L.i("用户取消");
                                        }
                                    });
                                }else if(payStory.get("pay_method").toString().equals("1")){
                                    new StatisticsModel(EtxgsApp.context).postPayDo("pay_success", cateMap.get("id").toString(), "1");
                                    new UserModel(PayStoryActivity.this).loadUserData(new AppPostListener() {
                                        @Override public void onCompletion(TestEvent testEvent) {
                                            Intent intent = new Intent();
                                            setResult(200, intent);
                                            finish();
                                        }

                                        @Override public void onException(String err) {
                                        }
                                    });
                                }
                            }

                            @Override public void onException(String err) {
                                // Lets the user retry after the order request itself fails.
                                layout_pay.setClickable(true);
                            }
                        });
                } else if(payTag.equals("wxpay")){
                    // Same request as the Alipay branch, with channel code "3".
                    new HuHuPayModel(PayStoryActivity.this).huhuPay("" + huhubi_2_dikouMoney * 1000, cateMap.get("id").toString(), coupon != null ? coupon.get("id").toString() : "",
                        fnum.format(getMoney), "3", new AppPostListener() {
                            @Override public void onCompletion(final TestEvent testEvent) {
                                final HashMap<String, Object> payStory = (HashMap<String, Object>) testEvent.getmObj1();
                                // For pay_method "3" the reply carries the WeChat prepay fields;
                                // its "key" entry is passed as the signature.
                                if (payStory.get("pay_method").toString().equals("3")) {
                                    String partnerId = payStory.get("partnerid").toString();
                                    String prepayId = payStory.get("prepayid").toString();
                                    String noncestr = payStory.get("noncestr").toString();
                                    String timeStamp = payStory.get("timestamp").toString();
                                    String sign = payStory.get("key").toString();
                                    String appId = "YOUR_WECHAT_APP_ID";
                                    // Starts the flow from AppManager's current activity rather
                                    // than from this instance.
                                    Payer.wechatPay(AppManager.getCurrentActivity(), appId, partnerId, prepayId, noncestr, timeStamp, sign, new PayCallback() {
                                        @Override public void onSuccess() {
                                            if(!SessionUtil.getRate()){
                                                CommentDialog dialog_ts = new CommentDialog(PayStoryActivity.this);
                                                dialog_ts.showTsDialog();
                                            }
                                            new StatisticsModel(EtxgsApp.context).postPayDo("pay_success", cateMap.get("id").toString(), "1");
                                            new UserModel(PayStoryActivity.this).loadUserData(new AppPostListener() {
                                                @Override public void onCompletion(TestEvent testEvent) {
                                                }

                                                @Override public void onException(String err) {
                                                }
                                            });
                                            new HuHuPayModel(PayStoryActivity.this).huhuPayResult(payStory.get("id").toString(), new AppPostListener() {
                                                @Override public void onCompletion(final TestEvent testEvent) {
                                                    Intent intent = new Intent();
                                                    setResult(200, intent);
                                                    finish();
                                                }

                                                @Override public void onException(String err) {
                                                }
                                            });
                                            L.i("支付成功");
                                        }

                                        @Override public void onFailure(int errCode, String errInfo) {
                                            L.i("支付失败");
                                            Intent intent = new Intent(PayStoryActivity.this, MyDingdanActivity.class);
                                            intent.putExtra("tag", "1");
                                            startActivity(intent);
                                        }

                                        @Override public void onCancel() {
                                            Intent intent = new Intent(PayStoryActivity.this, MyDingdanActivity.class);
                                            intent.putExtra("tag", "1");
                                            startActivity(intent);
                                            L.i("用户取消");
                                        }
                                    });
                                } else if (payStory.get("pay_method").toString().equals("1")) {
                                    new StatisticsModel(EtxgsApp.context).postPayDo("pay_success", cateMap.get("id").toString(), "1");
                                    new UserModel(PayStoryActivity.this).loadUserData(new AppPostListener() {
                                        @Override public void onCompletion(TestEvent testEvent) {
                                            Intent intent = new Intent();
                                            setResult(200, intent);
                                            finish();
                                        }

                                        @Override public void onException(String err) {
                                        }
                                    });
                                }
                            }

                            @Override public void onException(String err) {
                                layout_pay.setClickable(true);
                            }
                        });
                }
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the header text to the screen's title, which reads "checkout".
        header_title.setText("结算");
        // a new checkout starts without the coupon picked in an earlier one
        Data.putData("PayStoryActivity-coupon", null);

        // The caller stores the category under "PayStoryActivity-cate"; only its id and VIP type
        // are read here, and the full details come from the server.
        HashMap<String, Object> temp = Data.getObjectMap("PayStoryActivity-cate");
        // A missing id becomes an empty string, which is then sent to both requests below.
        String cate_id = (temp.get("id") == null) ? "" : temp.get("id").toString();
        // If the VIP type entry is missing, toString throws. The exception is logged so the coupon
        // and rate requests still run.
        try {
            new StatisticsModel(PayStoryActivity.this).postPayDo("click_album_pay", cate_id, temp.get(Contexts.VIP_TYPE).toString());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        // The reply holds "story_cate" and "coupon" as JSON strings, which are parsed into a map
        // and a list of maps.
        new CouponModel(PayStoryActivity.this).loadPayCouponList(cate_id, new AppPostListener() {
            @Override public void onCompletion(TestEvent testEvent) {
                HashMap<String, Object> resultMap = (HashMap<String, Object>) testEvent.getmObj1();
                cateMap = JSON.parseObject(resultMap.get("story_cate").toString(), new TypeReference<HashMap<String, Object>>() {
                });
                couponList = JSON.parseObject(resultMap.get("coupon").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                });

                // initPrice must run before the labels below, because they read the amount fields
                // it fills.
                initPrice();

                if(!SessionUtil.getHhxbName().isEmpty())
                    hhxb_name.setText(SessionUtil.getHhxbName());

                text_title.setText(cateMap.get("name").toString());
                text_story_num.setText(cateMap.get("story_num").toString() + "集");
                text_needcoins.setText(cateMap.get("needcoins").toString() + "元");
                // Balance deductions are shown as negative amounts, e.g. 4f is shown as "-4.00".
                text_huhubi_2.setText("-" + fnum.format(huhubi_2_dikouMoney));
                text_huhubi.setText("-" + fnum.format(huhubi_dikouMoney));
                // When a coupon is stored, initPrice has already set the coupon field read here.
                if(Data.hasTag("PayStoryActivity-coupon")){
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                }else {
                    // Shows the number of usable coupons, or a "no coupons available" message when
                    // the list is empty.
                    text_coupon.setText(couponList.size() > 0 ? couponList.size() + "张优惠券可用" : "当前无可用优惠券");
                }
                text_pay_money.setText(fnum.format(getMoney));
            }

            @Override public void onException(String err) {
            }
        });
        // Stores whether is_rate is "1"; a missing entry throws and is only logged, leaving the
        // earlier flag unchanged.
        new HuHuPayModel(PayStoryActivity.this).getRate(new AppPostListener() {
            @Override public void onCompletion(TestEvent testEvent) {
                HashMap<String,Object> resultMap = (HashMap<String, Object>) testEvent.getmObj1();
                if(resultMap != null){
                    try {
                        SessionUtil.setRate(resultMap.get("is_rate").toString().equals("1"));
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }
            }

            @Override public void onException(String err) {
            }
        });
    }

    /**
     * Runs when the user comes back from another screen, such as coupon selection, VIP or the
     * order list. It re-enables the pay area and recomputes the price with the current VIP state
     * and the coupon now in the Data store.
     */
    @Override protected void onRestart() {
        super.onRestart();
        layout_pay.setClickable(true);
        if (cateMap != null) initPrice();
    }

    /**
     * Balances are used in a fixed order: member_hhxb first, then member_coin, and whatever is
     * left is cash. The target price is the VIP price for VIP members and needcoins otherwise. A
     * chosen coupon is then applied, and in that case this method writes the amount labels itself.
     */
    private void initPrice() {
        Float needCoins = Float.valueOf(cateMap.get("needcoins").toString());
        Float member_coin = Float.valueOf(cateMap.get("member_coin").toString());
        // member_hhxb is stored in thousandths
        Float member_hhxb = Integer.valueOf(cateMap.get("member_hhxb").toString()) / 1000f;
        Float vipPrice = Float.valueOf(cateMap.get(Contexts.VIP_PRICE).toString());
        if(SessionUtil.isVIP()){
            // Shows the VIP saving unformatted, e.g. needcoins 10 and VIP price 8 give "-2.0".
            text_vip.setText("-" + (needCoins - vipPrice));
            text_vip.setTextColor(getResources().getColor(R.color.text_color_black2));
            text_vip.setClickable(false);
            text_vip.setBackgroundColor(getResources().getColor(R.color.transparent));
            // If member_hhxb alone covers the price, member_coin is untouched and no cash is due.
            if (member_hhxb >= vipPrice){
                dikouMoney = vipPrice;
                huhubi_2_dikouMoney = vipPrice;
                huhubi_dikouMoney = 0.00f;
                getMoney = 0.00f;
            }else if(member_hhxb + member_coin >= vipPrice){
                dikouMoney = vipPrice;
                huhubi_2_dikouMoney = member_hhxb;
                huhubi_dikouMoney = vipPrice - member_hhxb;
                getMoney = 0.00f;
            }else{
                dikouMoney = member_hhxb + member_coin;
                huhubi_2_dikouMoney = member_hhxb;
                huhubi_dikouMoney = member_coin;
                getMoney = vipPrice - dikouMoney;
            }
        }else{
            // Shows a "become VIP" label, which is tappable only for non-members.
            text_vip.setText("成为VIP");
            text_vip.setTextColor(getResources().getColor(R.color.white));
            text_vip.setClickable(true);
            text_vip.setBackground(getResources().getDrawable(R.drawable.pay_story_btn_bg));
            text_vip.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Logs the tap to statistics before opening VIPActivity.
                    new StatisticsModel(EtxgsApp.context).postAdDivide("become_vip_click", "", new AppPostListener() {
                        @Override public void onCompletion(TestEvent testEvent) {
                        }

                        @Override public void onException(String err) {
                        }
                    });
                    Intent intent = new Intent(PayStoryActivity.this, VIPActivity.class);
                    startActivity(intent);
                }
            });
            // Example: needcoins 10, member_coin 3 and member_hhxb "4000" (so 4.0). Both tests
            // fail, so 4 + 3 = 7 is covered and getMoney is 10 - 7 = 3.
            if(member_hhxb >= needCoins){
                dikouMoney = needCoins;
                huhubi_2_dikouMoney = needCoins;
                huhubi_dikouMoney = 0.00f;
                getMoney = 0.00f;
            }else if(member_hhxb + member_coin >= needCoins){
                dikouMoney = needCoins;
                huhubi_2_dikouMoney = member_hhxb;
                huhubi_dikouMoney = needCoins - member_hhxb;
                getMoney = 0.00f;
            }else{
                dikouMoney = member_hhxb + member_coin;
                huhubi_2_dikouMoney = member_hhxb;
                huhubi_dikouMoney = member_coin;
                getMoney = needCoins - dikouMoney;
            }
        }
        // The branch below repeats the VIP and non-VIP cases with the coupon taken off the price.
        if(Data.hasTag("PayStoryActivity-coupon")){
            L.i("选择优惠券：" + Data.getObjectMap("PayStoryActivity-coupon").toString());
            if(SessionUtil.isVIP()){
                couponMoney = Float.valueOf((coupon = Data.getObjectMap("PayStoryActivity-coupon")).get("coin").toString());
                // When balances plus coupon reach the price, the balances need only cover the
                // price minus the coupon, and cash becomes 0. Example: 7 + 5 ≥ 10 gives dikouMoney
                // 5, member_hhxb keeps 4, and member_coin covers 1.
                if(dikouMoney + couponMoney >= vipPrice){
                    dikouMoney = vipPrice - couponMoney;
                    // A coupon worth more than the price would make the balance share negative, so
                    // every share is set to 0.
                    if(dikouMoney < 0.00f){
                        dikouMoney = 0f;
                        huhubi_2_dikouMoney = 0f;
                        huhubi_dikouMoney = 0f;
                    }
                    huhubi_dikouMoney = dikouMoney - huhubi_2_dikouMoney;
                    // If the member_hhxb share alone exceeds the reduced total, it takes all of
                    // it. For example, a total of 3 against a share of 4 gives -1, which becomes 3
                    // from member_hhxb and 0 from member_coin.
                    if(huhubi_dikouMoney < 0.00f){
                        huhubi_2_dikouMoney = dikouMoney;
                        huhubi_dikouMoney = 0f;
                    }
                    text_huhubi_2.setText("-" + fnum.format(huhubi_2_dikouMoney));
                    text_huhubi.setText("-" + fnum.format(huhubi_dikouMoney));
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    text_pay_money.setText(fnum.format(getMoney = 0.00f));
                }else{
                    // The balances are used in full and the coupon comes off the cash due, e.g. 3
                    // - 2 leaves 1.
                    dikouMoney = member_hhxb + member_coin;
                    huhubi_2_dikouMoney = member_hhxb;
                    huhubi_dikouMoney = member_coin;
                    text_huhubi_2.setText("-" + fnum.format(huhubi_2_dikouMoney));
                    text_huhubi.setText("-" + fnum.format(huhubi_dikouMoney));
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    text_pay_money.setText(fnum.format(getMoney = getMoney - couponMoney));
                }
            }else{
                couponMoney = Float.valueOf((coupon = Data.getObjectMap("PayStoryActivity-coupon")).get("coin").toString());
                // Same split as the VIP case, measured against needcoins. Example: balances of 7
                // and a coupon of 2 miss 10, so the cash due drops from 3 to 1.
                if(dikouMoney + couponMoney >= needCoins){
                    dikouMoney = needCoins - couponMoney;
                    if(dikouMoney < 0.00f){
                        dikouMoney = 0f;
                        huhubi_2_dikouMoney = 0f;
                        huhubi_dikouMoney = 0f;
                    }
                    huhubi_dikouMoney = dikouMoney - huhubi_2_dikouMoney;
                    if(huhubi_dikouMoney < 0.00f){
                        huhubi_2_dikouMoney = dikouMoney;
                        huhubi_dikouMoney = 0f;
                    }
                    text_huhubi_2.setText("-" + fnum.format(huhubi_2_dikouMoney));
                    text_huhubi.setText("-" + fnum.format(huhubi_dikouMoney));
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    text_pay_money.setText(fnum.format(getMoney = 0.00f));
                }else{
                    dikouMoney = member_hhxb + member_coin;
                    huhubi_2_dikouMoney = member_hhxb;
                    huhubi_dikouMoney = member_coin;
                    text_huhubi_2.setText("-" + fnum.format(huhubi_2_dikouMoney));
                    text_huhubi.setText("-" + fnum.format(huhubi_dikouMoney));
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    text_pay_money.setText(fnum.format(getMoney = getMoney - couponMoney));
                }
            }
        }
    }
}
