/*
 * Wraps the payment, pay-result and exchange-rate server calls. Most methods put their arguments
 * into a form map and post it to one server path through OkHttpPost.ClientPost, and the answer
 * comes back only in the StringCallback. A successful reply is a JSON object whose status is not
 * "false" and whose msg field holds a nested JSON object. That object is parsed into a HashMap and
 * sent to the AppPostListener inside a TestEvent tagged with the method's name, so one listener
 * can tell the calls apart. On a "false" status, msg is passed to T.showShort and the listener is
 * not called, and no onError in this class reaches the listener.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.widget.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Its only state is the Context, which is used only for T.showShort calls; each method builds its
 * own request map, so calls do not share data.
 */
public class HuHuPayModel {
    private Context context;

    public HuHuPayModel(Context context) {
        this.context = context;
    }

    /**
     * 呼呼充值
     *
     * @param member_hhxb
     * @param cate_id
     * @param coupon_id
     * @param total_free
     * @param pay_method
     * @param listener
     */
    public void huhuPay(String member_hhxb, String cate_id, String coupon_id, String total_free, String pay_method, final AppPostListener listener) {
        // All five values go in as form fields under the server's own key names. total_free is
        // sent exactly as given, with no amount check or formatting here, so callers must pass the
        // string the server expects.
        Map<String, String> map = new HashMap<>();
        map.put("member_hhxb", member_hhxb);
        map.put("cate_id", cate_id);
        map.put("coupon_id", coupon_id);
        map.put("total_free", total_free);
        map.put("pay_method", pay_method);
        L.i("====map:" + map.toString());
        // The result arrives only through this callback, so callers must wait for
        // listener.onCompletion rather than act on the return of huhuPay.
        OkHttpPost.ClientPost(map, "huhuapi/order/confirmPay.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuPay：" + e.toString());
                T.showShort(context, "网络连接超时，支付失败～");
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====huhuPay：" + response.toString());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                // status is compared as text, so both a JSON boolean false and the string "false"
                // mean failure, while any other value, such as true or "1", takes the success
                // branch. For example, {"status":false,"msg":"no balance"} sends "no balance" to
                // T.showShort and stops.
                if (arrayMap.get("status").toString().equals("false")) {
                    T.showShort(context, arrayMap.get("msg").toString());
                } else {
                    L.i("=========哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈");
                    // msg is parsed a second time as JSON, so on success it must hold an object.
                    // For example, {"status":true,"msg":{"order_id":"12"}} gives the map
                    // {order_id=12}, and that map is what the listener receives.
                    HashMap hashMap = JSON.parseObject(arrayMap.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("huhuPay", hashMap));
                }
            }
        });

    }


    /**
     * 购买vip会员
     *
     * @param vip_id
     * @param total_free
     * @param member_hhxb
     * @param pay_method
     * @param special_type
     * @param listener
     */
    public void huhuVipPay(String vip_id, String total_free, String member_hhxb, String pay_method, String special_type, final AppPostListener listener) {
        // Same flow as huhuPay, but it posts to the vip confirmPay path and sends vip_id and
        // special_type instead of cate_id and coupon_id. The event is tagged huhuVipPay.
        Map<String, String> map = new HashMap<>();
        map.put("vip_id", vip_id);
        map.put("member_hhxb", member_hhxb);
        map.put("total_free", total_free);
        map.put("pay_method", pay_method);
        map.put("special_type", special_type);
        L.i("====map:" + map.toString());
        OkHttpPost.ClientPost(map, "huhuapi/vip/confirmPay.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuVipPay：" + e.toString());
                T.showShort(context, "网络连接超时，请稍后再试～");
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====huhuVipPay：" + response.toString());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (arrayMap.get("status").toString().equals("false")) {
                    T.showShort(context, arrayMap.get("msg").toString());
                } else {
                    L.i("=========哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈");
                    HashMap hashMap = JSON.parseObject(arrayMap.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("huhuVipPay", hashMap));
                }
            }
        });
    }

    /**
     * 去支付
     *
     * @param order_id
     * @param pay_method
     * @param listener
     */
    public void huhuContinuePay(String order_id, String pay_method, final AppPostListener listener) {
        // Only order_id and pay_method are sent here, and the request map is not logged, unlike in
        // the two confirmPay calls.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("pay_method", pay_method);
        OkHttpPost.ClientPost(map, "huhuapi/order/continuePay.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuContinuePay：" + e.toString());
                T.showShort(context, "网络连接超时，支付失败～");
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====huhuContinuePay：" + response.toString());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (arrayMap.get("status").toString().equals("false")) {
                    T.showShort(context, arrayMap.get("msg").toString());
                } else {
                    HashMap hashMap = JSON.parseObject(arrayMap.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("huhuContinuePay", hashMap));
                }
            }
        });
    }

    /**
     * 取消支付
     *
     * @param order_id
     * @param listener
     */
    public void huhuCancelPay(String order_id, final AppPostListener listener) {
        // Only order_id is sent. On success, msg is not parsed, so the event carries just the tag
        // huhuCancelPay and no map; callers should read the tag alone.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OkHttpPost.ClientPost(map, "huhuapi/center/cancelOrder.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====huhuCancelPay：" + response.toString());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (arrayMap.get("status").toString().equals("false")) {
                    T.showShort(context, arrayMap.get("msg").toString());
                } else {
                    listener.onCompletion(new TestEvent("huhuCancelPay"));
                }
            }
        });
    }


    /**
     * 支付结果
     *
     * @param order_id
     * @param listener
     */
    public void huhuPayResult(String order_id, final AppPostListener listener) {
        // On a network error, only the log line runs: neither T.showShort nor the listener is
        // reached, so a caller waiting for huhuPayResult hears nothing in that case.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OkHttpPost.ClientPost(map, "huhuapi/order/payResult.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuPayResult：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====huhuPayResult：" + response.toString());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                if (arrayMap.get("status").toString().equals("false")) {
                    T.showShort(context, arrayMap.get("msg").toString());
                } else {
                    HashMap hashMap = JSON.parseObject(arrayMap.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("huhuPayResult", hashMap));
                }
            }
        });
    }


    /**
     * vip支付结果
     *
     * @param order_id
     * @param listener
     */
    public void huhuVipPayResult(String order_id, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OkHttpPost.ClientPost(map, "huhuapi/vip/payResult.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuVipPayResult：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====huhuVipPayResult：" + response.toString());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                if (arrayMap.get("status").toString().equals("false")) {
                    T.showShort(context, arrayMap.get("msg").toString());
                } else {
                    HashMap hashMap = JSON.parseObject(arrayMap.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    // The new vip_end_date is saved to SessionUtil before the listener runs, so
                    // listener code already sees the updated date. A reply without the key stores
                    // "" and does not keep the old date.
                    SessionUtil.setVIPEndDate(hashMap.get("vip_end_date")==null?"":hashMap.get("vip_end_date").toString());
                    listener.onCompletion(new TestEvent("huhuVipPayResult", hashMap));
                }
            }
        });
    }


    /**
     * 更新全网汇率
     *
     * @param listener
     */
    public void updateRate(final AppPostListener listener) {
        // Passes a null map, so the request carries no form fields built here; both the reply and
        // any error are only logged.
        OkHttpPost.ClientPost(null, "huhuapi/NewStartup/updateRate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====updateRate：" + e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====updateRate：" + response.toString());
            }
        });
    }


    /**
     * 下载全网汇率
     *
     * @param listener
     */
    public void getRate(final AppPostListener listener) {
        // Sends no arguments of its own: the map is null. On success, the msg object is parsed as
        // in the payment calls and arrives tagged getRate.
        OkHttpPost.ClientPost(null, "huhuapi/NewStartup/getRate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getRate：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getRate：" + response.toString());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                if (arrayMap.get("status").toString().equals("false")) {
                    T.showShort(context, arrayMap.get("msg").toString());
                } else {
                    HashMap hashMap = JSON.parseObject(arrayMap.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("getRate", hashMap));
                }
            }
        });
    }
}
