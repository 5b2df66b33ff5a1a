/*
 * Loads the user's purchased orders, filtered by the posted pay_status, and passes them to an
 * AppPostListener. The JSON reply's "status" decides success, and "msg" holds the order rows as an
 * array. An empty array is reported through onException rather than as a completion, so the caller
 * handles "nothing bought" on its error path. Logging here goes through the L class from the
 * widget package.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.widget.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShopedModel {
    private Context context;

    public ShopedModel(Context context) {
        this.context = context;
    }

    /**
     * 加载已购列表
     */
    public void loadShopedProgram(String pay_status, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_status", pay_status);
        OkHttpPost.ClientPost(params, "huhuapi/center/myOrder.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadShopedProgram:" + e.toString());
                // A network failure passes e.getMessage() to onException, which may be null.
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadShopedProgram:" + s.toString());
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // A refusal ends the call without a toast or a listener callback.
                if (map.get("status").toString().equals("false")) {
                    return;
                } else if (map.get("msg").toString().equals("[]")) {
                    listener.onException("");
                } else {
                    // With msg [{"order_id":7}], the payload is a one-element list of maps.
                    ArrayList<HashMap<String, Object>> data = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    listener.onCompletion(new TestEvent("loadShopedProgram", data));
                }
            }
        });
    }
}
