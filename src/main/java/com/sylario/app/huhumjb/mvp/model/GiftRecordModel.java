/*
 * Fetches one page of invite records and hands them to an AppPostListener as a list of maps. A
 * "false" status only toasts the server's message. On success, an empty msg or the literal "[]"
 * completes with null data, so the caller can tell an empty page from one with records.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;
import android.text.TextUtils;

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

public class GiftRecordModel {

    private Context context;

    public GiftRecordModel(Context context){
        this.context = context;
    }

    public void loadGiftRecord(int pg, AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        // The page number is sent as its decimal string; for example, 3 becomes "3".
        map.put("pg", ""+pg);

        OkHttpPost.ClientPost(map, "huhuapi/activity/inviteRecord.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadGiftRecord:"+e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadGiftRecord:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    String s = map.get("msg").toString();
                    // Empty text and "[]" both skip parsing. Any other msg text is parsed as a
                    // JSON array of objects.
                    if(s != null && !TextUtils.isEmpty(s) && !s.equals("[]")){
                        ArrayList<HashMap<String,Object>> list = JSON.parseObject(s,new TypeReference<ArrayList<HashMap<String,Object>>>(){});
                        listener.onCompletion(new TestEvent("Completion",list));
                    }else{
                        listener.onCompletion(new TestEvent("Completion",null));
                    }
                }
            }
        });
    }
}
