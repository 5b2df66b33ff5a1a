/*
 * Fetches mall data from a fixed path with no form fields and delivers the reparsed "msg" object
 * in a TestEvent tagged "loadLogin".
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

import java.util.Map;

import okhttp3.Call;

/**
 * 获取有赞商城信息
 */

public class YouzanModel {

    private Context context;

    public YouzanModel(Context context) {
        this.context = context;
    }

    public void loadLogin(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/center/getYouZanMall", new StringCallback() {
            // A transport failure is reported through onCompletion, not onException, as a
            // TestEvent tagged "Exception", so receivers must check the tag.
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadLogin:" + e.toString());
                listener.onCompletion(new TestEvent("Exception"));
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====loadLogin:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                // A "false" status only shows the msg as a toast; the listener is not called in
                // that case.
                if (map.get("status").toString().equals("false")) {

                    T.showShort(context, map.get("msg").toString());
                } else {

                    Map<String, Object> map1 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("loadLogin", map1));
                }
            }
        });
    }

}
