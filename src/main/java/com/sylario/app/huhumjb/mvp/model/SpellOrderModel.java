/*
 * Asks the server whether a story category has a group-buy offer and passes the decoded answer to
 * an AppPostListener. The reply's "status" chooses the branch: "false" sends the server message to
 * onException, and otherwise "msg" is decoded as a JSON object and delivered as a TestEvent tagged
 * "Completion". Network errors also go to onException, so the listener hears back on each of these
 * paths.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SpellOrderModel {
    private Context context;

    public SpellOrderModel(Context context) {
        this.context = context;
    }

    /**
     * 检测故事中是否有拼团
     */
    public void checkGroupbuy(String cate_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhushare/groupbuy/checkGroupbuy.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====checkGroupbuy:" + e.toString());
                // The listener gets e.toString(), which includes the exception class name, not
                // just the message.
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====checkGroupbuy:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    // "msg" must be a JSON object on this branch. The decoded map goes to the
                    // listener as the event payload.
                    HashMap<String, Object> data = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", data));
                }
            }
        });
    }


}
