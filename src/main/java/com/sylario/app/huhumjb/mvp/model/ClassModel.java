/*
 * Fetches keyword category lists. Each method posts through OkHttpPost.ClientPost, parses the
 * reply's msg as a JSON array of maps, and delivers it in a TestEvent named after the method, so
 * one listener can tell the two results apart. Network errors reach onException as the exception's
 * toString, while a "false" status only passes msg to T.showShort.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.widget.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ClassModel {

    private Context context;

    public ClassModel(Context context){
        this.context = context;
    }

    /**
     * Posts with null parameters; a "false" status calls no listener method, so a caller waiting
     * for a result gets none.
     */
    public void loadClassList(final AppPostListener listener) {

        Map<String, String> mapParams = null;

        OkHttpPost.ClientPost(mapParams, "huhuapi/stories/getKeywordCateList",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadClassList:" + e.toString());
                        listener.onException(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====loadClassList:" + response.toString());
                        // The reply must carry both status and msg; toString on a missing key
                        // throws a NullPointerException out of onResponse.
                        HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap>(){});
                        if (map.get("status").toString().equals("false")) {
                            T.showShort(context,map.get("msg").toString());
                        }else {
                            // msg must be the text of a JSON array: [{"id":1}] becomes a
                            // one-element list of maps, and [] yields an empty list that is still
                            // delivered.
                            ArrayList<HashMap<String, Object>> adapterData = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String , Object>>>(){});
                            listener.onCompletion(new TestEvent("loadClassList",adapterData));
                        }

                    }
                });
    }

    /**
     * The urlType argument is sent as the cate_id parameter; the reply is otherwise handled as in
     * loadClassList, with the event named loadClassCateList.
     */
    public void loadClassCateList( String urlType,final AppPostListener listener) {

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("cate_id", urlType);
        OkHttpPost.ClientPost(mapParams, "huhuapi/stories/getKeywordSpecList",
                new StringCallback() {
                    // Network errors are logged and passed on to the listener.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadClassCateList:" + e.toString());
                        listener.onException(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====loadClassCateList:" + response.toString());
                        HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap>(){});
                        if (map.get("status").toString().equals("false")) {
                            T.showShort(context,map.get("msg").toString());
                        }else {
                            ArrayList<HashMap<String, Object>> adapterData = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String , Object>>>(){});
                            listener.onCompletion(new TestEvent("loadClassCateList",adapterData));
                        }
                    }
                });
    }
}
