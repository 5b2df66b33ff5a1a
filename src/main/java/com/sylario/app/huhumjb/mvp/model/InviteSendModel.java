/*
 * Fetches invite data for one cate_id from the activity inviteSend path and hands the parsed msg
 * object to the listener. Unlike the payment model, a network error does reach
 * listener.onException with the exception's message, while a "false" status only goes to
 * T.showShort. A successful event is tagged "Completion", not with the method name.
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class InviteSendModel {
    private Context context;

    public InviteSendModel(Context context) {
        this.context = context;
    }

    public void loadInvite(String cate_id, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cate_id);
        OkHttpPost.ClientPost(map, "huhuapi/activity/inviteSend.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadInvite:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadInvite:" + response.toString());
                // This local map hides the request map of the same name; from here on it is the
                // parsed reply, and both status and msg are read from it.
                Map map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    Map msgMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion",msgMap));
                }
            }
        });
    }
}
