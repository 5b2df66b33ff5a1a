/*
 * Wraps three coupon requests: listing the user's coupons by page and status, loading the coupons
 * offered for a category at payment, and redeeming a code. Each method puts its arguments into a
 * form map and posts it through OkHttpPost.ClientPost. In the callback, the JSON reply is parsed
 * into a map, and its "status" field is compared with the string "false" before anything else is
 * read. The stored context is used only for the toasts in addCoupon.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CouponModel {

    private Context context;

    public CouponModel(Context context){
        this.context = context;
    }

    /**
     * 查看优惠券
     */
    public void loadCouponData(String pg,String status,AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("pg", pg);
        map.put("status", status);

        OkHttpPost.ClientPost(map, "huhuapi/center/coupon.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadCouponData:"+response.toString());
                HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap<String, Object>>(){});
                // The status is compared through its toString form, so a boolean false and the
                // text "false" both take this branch.
                if(map.get("status").toString().equals("false")){
                    return;
                }else{
                    // The msg value comes back as an already parsed JSON node, so it is turned
                    // into text and parsed a second time. Its result entry is a JSON array, and
                    // each element becomes one HashMap in the list handed to the listener.
                    HashMap<String,Object> map2 = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    ArrayList<HashMap<String,Object>> list = JSON.parseObject(map2.get("result").toString(),new TypeReference<ArrayList<HashMap<String,Object>>>(){});

                    listener.onCompletion(new TestEvent("Completion",list));
                }
            }
        });
    }

    //立即领取 加载优惠券
    public void loadPayCouponList(String cate_id,AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("cate_id",cate_id);

        // The reply's msg object is delivered whole as a single map, with no list pulled out of
        // it, unlike loadCouponData.
        OkHttpPost.ClientPost(map, "huhuapi/order/payFor.html", new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                L.i("====loadPayCouponList:"+response.toString());
                HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    return;
                }else{
                    HashMap<String,Object> map2 = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    listener.onCompletion(new TestEvent("Completion",map2));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    //添加优惠券
    public void addCoupon(String code,AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("code", code);

        OkHttpPost.ClientPost(map, "huhuapi/center/addCoupon.html", new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                L.i("====addCoupon:"+response.toString());
                HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap<String, Object>>(){});
                // The server's msg text is toasted on both outcomes, so the user sees either the
                // rejection or the success message. Only a status other than "false" calls
                // onCompletion, and that event carries no data.
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                    return;
                }else{
                    T.showShort(context,map.get("msg").toString());
                    listener.onCompletion(new TestEvent("Completion"));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
