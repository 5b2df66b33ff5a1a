/*
 * Runs the search and category-topic lookups as form posts, parsing each JSON reply and passing
 * the result to an AppPostListener as a TestEvent. Every reply is a map whose "status" decides
 * success and whose "msg" carries the payload or an error text. A search result is handed on as a
 * map, while the two category lookups parse "msg" as an array of row maps. Both category methods
 * use the tag "loadClassList", so a listener registered for both cannot tell their results apart
 * by tag alone.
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

public class SearchModel {
    private Context context;

    public SearchModel(Context context) {
        this.context = context;
    }

    /**
     * 搜索
     */
    public void loadSearchList(String keyword, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        // The keyword is posted as given. No trimming or empty check happens here.
        params.put("keyword", keyword);
        OkHttpPost.ClientPost(params, "huhuapi/stories/searchStoryCateList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Network errors are logged and passed on to the listener.
                L.i("====loadSearchData:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadSearchData" + s.toString());
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // A server-side refusal is shown as a toast and ends the call, so unlike a network
                // error it never reaches onException.
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                    return;
                } else {
                    // On success "msg" is a JSON object, and the whole decoded map becomes the
                    // event payload.
                    map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                }
                listener.onCompletion(new TestEvent("loadSearchData", map));
            }
        });
    }

    /**
     * 加载分类的专题
     */
    public void loadClassCate(String cate_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/getKeywordSpecList", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Network errors go to onException as e.toString(), which includes the exception
                // class name as well as its message.
                L.i("====loadClassCate:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadClassCate:" + s.toString());
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // A refusal here is both toasted and forwarded through onException with the same
                // server text, so the caller can react without showing a second message.
                if (map.get("status").toString().equals("false")) {
                    com.sylario.app.base.Utils.T.showShort(context, map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                    return;
                } else {
                    // For this endpoint "msg" is a JSON array. For example, [{"id":3},{"id":4}]
                    // becomes a list of two maps.
                    ArrayList<HashMap<String, Object>> data = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    listener.onCompletion(new TestEvent("loadClassList", data));
                }
            }
        });
    }

    /**
     * 加载分类关键字下的专题故事
     */
    public void loadClassStory(String cate_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/getKeywordSpecStory", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Unlike loadClassCate, a network failure here is only logged and the listener is
                // not called.
                L.i("====loadClassStory:" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadClassStory:" + s.toString());
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    com.sylario.app.base.Utils.T.showShort(context, map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                    return;
                } else {
                    ArrayList<HashMap<String, Object>> data = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    // Uses the same tag as loadClassCate, so the payload alone distinguishes the
                    // two.
                    listener.onCompletion(new TestEvent("loadClassList", data));
                }
            }
        });
    }

}
