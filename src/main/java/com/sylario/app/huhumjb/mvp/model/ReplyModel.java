/*
 * Sends the comment-related form posts (list, post, delete and praise a story comment) through
 * OkHttpPost.ClientPost and handles each reply asynchronously in a StringCallback. Each reply is
 * parsed with fastjson into a map. Its "status" field picks the branch, and its "msg" field holds
 * either a text message or a nested JSON payload. Results reach the caller through
 * AppPostListener.onCompletion as a TestEvent tagged with the method's name, so one listener can
 * tell the four results apart. The stored Context is used only to show toasts through T.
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

public class ReplyModel {
    private Context context;

    public ReplyModel(Context context) {
        this.context = context;
    }

    /**
     * 查询评论列表
     */
    public void loadReplyList(String cate_id, String story_id, String pg, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        // A null page leaves the "pg" key out of the form entirely instead of posting it with a
        // null value.
        if (pg != null)
            params.put("pg", pg);
        OkHttpPost.ClientPost(params, "huhuapi/stories/reviewList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadReplyList" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadReplyList" + s);
                // The list stays null on the "false" branch, and that null is what keeps the
                // listener from being called below.
                ArrayList<HashMap<String, Object>> data = null;
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // Status is compared as text after toString, so a JSON boolean false and the
                // string "false" both take this branch.
                if (map.get("status").toString().equals("false")) {
                    return;
                } else {
                    // The reply is nested two levels deep: "msg" is itself a JSON object whose
                    // "result" field holds the rows. For example,
                    // {"status":true,"msg":{"result":[{"id":1}]}} yields a list holding one map.
                    map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    data = JSON.parseObject(map.get("result").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                }
                // An empty result list is still reported, so callers can clear what they show.
                if (null != data)
                    listener.onCompletion(new TestEvent("loadReplyList", data));
            }
        });
    }

    /**
     * 我要评论
     */
    public void addReply(String cate_id, String story_id, String content, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        params.put("content", content);
        OkHttpPost.ClientPost(params, "huhuapi/stories/review.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====addReply" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====addReply" + s);
                HashMap<String, Object> data = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // Both branches toast the server's msg text. Only the success branch goes on to
                // notify the listener, with a tag-only TestEvent.
                if (data.get("status").toString().equals("false")) {
                    T.showShort(context, data.get("msg").toString());
                    return;
                } else {
                    T.showShort(context, data.get("msg").toString());
                }
                listener.onCompletion(new TestEvent("addReply"));
            }
        });
    }

    /**
     * 删除评论
     */
    public void deleteReply(String review_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("review_id", review_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/deleteReview.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====deleteReply" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====deleteReply" + s);
                HashMap<String, Object> data = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // Same flow as addReply: the server's msg is toasted either way, and only a
                // non-"false" status reaches the listener.
                if (data.get("status").toString().equals("false")) {
                    T.showShort(context, data.get("msg").toString());
                    return;
                } else {
                    T.showShort(context, data.get("msg").toString());
                }
                listener.onCompletion(new TestEvent("deleteReply"));
            }
        });
    }

    /**
     * 点赞
     */
    public void addPraise(String review_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("review_id", review_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/isPraise.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====addPraise" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====addPraise" + s);
                HashMap<String, Object> data = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // Praise uses the same status handling, so a refused praise shows the server's
                // text and produces no completion event.
                if (data.get("status").toString().equals("false")) {
                    T.showShort(context, data.get("msg").toString());
                    return;
                } else {
                    T.showShort(context, data.get("msg").toString());
                }
                listener.onCompletion(new TestEvent("addPraise"));
            }
        });
    }

}
