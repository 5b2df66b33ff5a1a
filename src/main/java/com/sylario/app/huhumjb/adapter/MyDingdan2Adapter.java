/*
 * Renders each unpaid order as a row with its price breakdown and wires two buttons, cancel and
 * continue payment. Cancelling sends the row's order id to the pay model. On completion it drops
 * the row and, once the list is empty, asks the order screen's static fragment to reload.
 * Continuing payment asks the server for payment parameters by the order's pay_method, hands them
 * to the Alipay or WeChat payer, and on success records the payment and reloads the user data, in
 * a different order for each provider. Every callback works on the adapter's inherited data list
 * and context.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.pay.PayCallback;
import com.sylario.app.common.framework.pay.Payer;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.MyDingdanActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.HuHuPayModel;
import com.sylario.app.huhumjb.mvp.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each item is a map of server fields; every key read in convert except hhxb must be present and
 * non-null, or its toString call throws.
 */
public class MyDingdan2Adapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    public MyDingdan2Adapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_mydingdan2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {

        // Only the first row gets its own params: -1 is MATCH_PARENT width, with a fixed x300
        // height, x25 side margins, x20 top and bottom margins and a rounded shadow background;
        // other rows keep the params inflated from the layout.
        if (position == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.x300));
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            helper.getView(R.id.layout_item).setLayoutParams(layoutParams);

            helper.getView(R.id.layout_item).setBackgroundResource(R.drawable.shadow_0_0_0_0_radious10);

        }
        // The session name replaces the label only when it is non-empty; otherwise the text
        // already in the view stays.
        if (!SessionUtil.getHhxbName().isEmpty())
            helper.setText(R.id.hhxb_name, SessionUtil.getHhxbName());

        helper.asBitmap(R.id.img_title, 0, item.get("cate_image").toString());
        helper.setText(R.id.text_title, item.get("cate_name").toString());
        helper.setText(R.id.text_pay_needcoins, item.get("sale_price").toString());
        helper.setText(R.id.text_pay_vip, "-" + item.get("vip_discount").toString());
        helper.setText(R.id.text_pay_coupon, "-" + item.get("coupon_price").toString());
        // A missing hhxb counts as zero and the value is divided by 1000 for display, so "2500"
        // shows as "-2.5" and a missing one as "-0.0".
        float p = Float.valueOf(item.get("hhxb") == null?"0":item.get("hhxb").toString());
        helper.setText(R.id.text_pay_dikou_2, "-" + p / 1000);
        helper.setText(R.id.text_pay_dikou, "-" + item.get("coin").toString());
        helper.setText(R.id.text_pay_money, "¥" + item.get("total_free").toString());

        //取消支付
        helper.getView(R.id.text_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built on each click from the row's order id; onException is
                // empty, so a failed cancel leaves the row shown with no message.
                new HuHuPayModel(context).huhuCancelPay(item.get("id").toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent testEvent) {

                        // This removes the order bound to this row, so earlier removals that
                        // shifted its index do not affect which order is removed.
                        data.remove(item);
                        // A full refresh is used because the removed row's position is not tracked
                        // here; the static frgment2 reload only runs once no rows are left.
                        notifyDataSetChanged();

                        //刷新订单列表
                        if (data.size() < 1)
                            MyDingdanActivity.frgment2.initView();
                    }

                    @Override
                    public void onException(String e) {

                    }
                });
            }
        });

        //继续支付
        helper.getView(R.id.text_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pay_method "2" (the Alipay branch) and "3" (the WeChat branch) act; any
                // other value makes the click do nothing, and a missing pay_method throws.
                if (item.get("pay_method").toString().equals("2")) {
                    // The same method code is sent to the server; for this branch the result
                    // object must be a map whose "response" entry is passed on as the Alipay order
                    // string.
                    new HuHuPayModel(context).huhuContinuePay(item.get("id").toString(), "2",new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent testEvent) {
                            // This local String shadows the adapter's data list inside this
                            // callback.
                            String data = ((HashMap) testEvent.getmObj1()).get("response").toString();
                            // The payer gets the current foreground activity from AppManager, not
                            // the adapter's context.
                            Payer.aliPay(AppManager.getCurrentActivity(), data,new PayCallback() {
                                // On success two independent requests start together: the user
                                // data reload, whose result is ignored, and the payment record
                                // update, whose completion alone shows the success toast.
                                @Override
                                public void onSuccess() {
                                    //刷新用户
                                    new UserModel(context).loadUserData(new AppPostListener() {
                                        @Override
                                        public void onCompletion(TestEvent testEvent) {

                                        }

                                        @Override
                                        public void onException(String e) {

                                        }
                                    });
                                   //更新支付记录
                                    new HuHuPayModel(context).huhuPayResult(item.get("id").toString(), new AppPostListener() {
                                        @Override
                                        public void onCompletion(TestEvent testEvent) {
                                            T.showShort(context,"购买成功");
                                        }

                                        @Override
                                        public void onException(String e) {

                                        }
                                    });
                                }
                                // Failure and cancel end the flow without touching the list, and
                                // only cancel is logged.
                                @Override
                                public void onFailure(int ercode, String erroMsg) {
                                }
                                @Override
                                public void onCancel() {
                                    L.i("===============用户取消");
                                 }
                                });
                        }

                        @Override
                        public void onException(String e) {

                        }
                    });
                } else if (item.get("pay_method").toString().equals("3")) {
                    // In the WeChat branch the response map must hold partnerid, prepayid,
                    // noncestr, timestamp, key and id, or toString throws before or after the
                    // payer is called.
                    new HuHuPayModel(context).huhuContinuePay(item.get("id").toString(), "3",new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent testEvent) {

                           // Declared final because the success callback below reads its id.
                           final HashMap payStory = (HashMap) testEvent.getmObj1();
                            //微信支付
                            String partnerId = payStory.get("partnerid").toString();  // 微信支付商户号
                            String prepayId = payStory.get("prepayid").toString();    // 预支付码
                            String nonceStr = payStory.get("noncestr").toString();  // 随机串，防重发
                            String timeStamp = payStory.get("timestamp").toString();   // 时间戳，防重发
                            String key = payStory.get("key").toString();

                            String appId = "YOUR_WECHAT_APP_ID";
                            // Arguments go in the payer's order: app id, partner id, prepay id,
                            // nonce, timestamp and key.
                            Payer.wechatPay(AppManager.getCurrentActivity(), appId, partnerId,prepayId, nonceStr, timeStamp, key,new PayCallback() {
                                // The payment record here is updated with the id from the server
                                // response, not the row's order id used by the Alipay branch.
                                @Override
                                public void onSuccess() {

                                    //更新支付记录
                                    new HuHuPayModel(context).huhuPayResult(payStory.get("id").toString(), new AppPostListener() {
                                        // Here the steps are chained: the user reload starts only
                                        // after the payment record update completes, and the toast
                                        // shows right after that reload is started.
                                        @Override
                                        public void onCompletion(TestEvent testEvent) {

                                            //刷新用户
                                            new UserModel(context).loadUserData(new AppPostListener() {
                                                @Override
                                                public void onCompletion(TestEvent testEvent) {
                                                }

                                                @Override
                                                public void onException(String e) {

                                                }
                                            });
                                            T.showShort(context,"购买成功");
                                        }

                                        @Override
                                        public void onException(String e) {

                                        }
                                    });

                                    // Logged as soon as the payer reports success, before the
                                    // record update answers.
                                    L.i("支付成功");
                                }

                                @Override
                                public void onFailure(int ercode, String erroMsg) {
                                    L.i("支付失败");
                                }

                                @Override
                                public void onCancel() {
                                    L.i("用户取消");
 }
                            });

                        }

                        @Override
                        public void onException(String e) {

                        }
                    });
                }


            }
        });

    }

}
