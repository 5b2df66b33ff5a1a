/*
 * Fetches share content from the server (an activity's share info, the mini-program share setup,
 * and the share picture data for a given type) and passes each decoded reply to an
 * AppPostListener. Each reply is a map: a "false" status ends the call, and otherwise "msg" is
 * decoded again as a JSON object and sent as the TestEvent payload. The first two methods use the
 * tag "loadShare" and both getMpSharePicture overloads use "getMpSharePicture". The four-argument
 * overload also decodes a nested "groupbuyCate" object and sends it as a second payload.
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

public class ShareModel {
    private Context context;

    public ShareModel(Context context) {
        this.context = context;
    }

    public void loadShareInfo(String activity_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("activity_id", activity_id);
        OkHttpPost.ClientPost(params, "huhushare/Mainactivity/getActivityByID.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // e.getMessage() can be null for exceptions built without a message, so listeners
                // should accept a null argument here.
                listener.onException(e.getMessage());
                L.i("====loadShareInfo：" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadShareInfo：" + s);
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                // A refusal is shown as a long toast and stops here, and the listener is not told.
                if (map.get("status").toString().equals("false")) {
                    T.showLong(context, map.get("msg").toString());
                    return;
                } else {
                    map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                }
                listener.onCompletion(new TestEvent("loadShare", map));
            }
        });
    }

    public void loadWXMiniShareInfo(final AppPostListener listener) {
        // The request carries null instead of a parameter map, because this endpoint takes no form
        // fields.
        OkHttpPost.ClientPost(null, "huhuapi/Activity/getShareSetup.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listener.onException(e.getMessage());
                L.i("====loadWXMiniShareInfo：" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadWXMiniShareInfo：" + s);
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showLong(context, map.get("msg").toString());
                    return;
                } else {
                    map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                }
                listener.onCompletion(new TestEvent("loadShare", map));
            }
        });

    }

    /**
     * 根据类型获取分享图片
     */
    public void getMpSharePicture(String type, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        OkHttpPost.ClientPost(params, "huhushare/Share/getShareContent.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getMpSharePicture:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====getMpSharePicture:" + s.toString());
                Map<String, Object> data = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                // A "false" status returns silently: no toast and no listener call.
                if (data.get("status").toString().equals("false")) {
                    return;
                } else {
                    HashMap<String, Object> map = JSON.parseObject(data.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("getMpSharePicture", map));
                }
            }
        });
    }

    /**
     * This overload posts to the same endpoint as the one-argument form but adds the specid and
     * groupbuy_id fields, and it also extracts the group-buy category.
     */
    public void getMpSharePicture(String type, String specid, String groupbuy_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("specid", specid);
        params.put("groupbuy_id", groupbuy_id);
        OkHttpPost.ClientPost(params, "huhushare/Share/getShareContent.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getMpSharePicture:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====getMpSharePicture:" + s.toString());
                Map<String, Object> data = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (data.get("status").toString().equals("false")) {
                    return;
                } else {
                    HashMap<String, Object> map = JSON.parseObject(data.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    HashMap<String, Object> map1 = null;
                    try {
                        // A missing "groupbuyCate" is replaced by an empty string before parsing.
                        // Any parse exception is caught and logged, leaving map1 null, so the
                        // event below still fires with the main map.
                        map1 = JSON.parseObject(map.get("groupbuyCate") == null ? "" : map.get("groupbuyCate").toString(), new TypeReference<HashMap>() {
                        });
                    } catch (Exception ex) {
                        L.e(ex.getMessage());
                    }
                    // The event carries two payloads: the share content map first and the possibly
                    // null group-buy category map second.
                    listener.onCompletion(new TestEvent("getMpSharePicture", map, map1));
                }
            }
        });
    }
}
