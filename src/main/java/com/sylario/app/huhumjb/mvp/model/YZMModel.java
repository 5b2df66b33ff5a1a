/*
 * Requests verification codes for a mobile number from three server paths: the login sendSms and
 * sendCall paths, and a center sendSms path for binding. Each request sends the number as
 * login_mobile and checks the reply's "status" text. The value "false" shows the server's msg as a
 * short toast and reports get_code_fail through UmengUtil. Only loadBindingsYZM answers through
 * the AppPostListener: onException on a transport error, and a TestEvent tagged "YZM" on success.
 * The two login requests report get_code_success instead.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 获取验证码
 */

public class YZMModel {

    private Context context;

    public YZMModel(Context context) {
        this.context = context;
    }

    public void loadLoginYZM(String mobile, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", mobile);
        OkHttpPost.ClientPost(map, "huhuapi/startup/sendSms.html", new StringCallback() {
            // A transport error is only logged, so it produces neither a toast nor an event.
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadLoginYZM:" + e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====loadLoginYZM:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                // As in the other models, only the exact text "false" takes the failure branch;
                // any other status counts as success.
                if (hashMap.get("status").toString().equals("false")) {

                    T.showShort(context, hashMap.get("msg").toString());
                    UmengUtil.onEvent(context, "get_code_fail", "获取验证码失败");
                } else {
                    UmengUtil.onEvent(context, "get_code_success", "获取验证码成功");
                }
            }
        });
    }

    /**
     * Same flow as loadLoginYZM, sent to the sendCall path.
     */
    public void loadYuYinYZM(String mobile, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", mobile);
        OkHttpPost.ClientPost(map, "huhuapi/Startup/sendCall.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadYuYinYZM:" + e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====loadYuYinYZM:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (hashMap.get("status").toString().equals("false")) {

                    T.showShort(context, hashMap.get("msg").toString());
                    UmengUtil.onEvent(context, "get_code_fail", "获取验证码失败");
                } else {
                    UmengUtil.onEvent(context, "get_code_success", "获取验证码成功");
                }
            }
        });
    }

    /**
     * On a failed status this toasts and reports get_code_fail without calling the listener; on
     * success it calls onCompletion and reports no success event.
     */
    public void loadBindingsYZM(String mobile, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", mobile);
        OkHttpPost.ClientPost(map, "huhuapi/center/sendSms.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadBindingsYZM:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====loadBindingsYZM:" + response);
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (hashMap.get("status").toString().equals("false")) {

                    T.showShort(context, hashMap.get("msg").toString());
                    UmengUtil.onEvent(context, "get_code_fail", "获取验证码失败");
                } else {
                    listener.onCompletion(new TestEvent("YZM"));
                }
            }
        });
    }


}
