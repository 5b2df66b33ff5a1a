/*
 * Covers the daily check-in and VIP-reward endpoints: loading check-in data, signing in, claiming
 * the profile, newcomer and phone-binding VIP rewards, and paging the points detail. Each method
 * posts a form (usually with no fields), decodes the JSON reply, and branches on its "status".
 * Every completion uses the tag "Completion", so the listener separates results only by which call
 * it made and by the payload type: a map for data loads, an empty string for reward claims, and a
 * list for the detail page. Apart from loadSignInData, a "false" status is forwarded to
 * onException with the server's message.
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

public class SignInModel {
    private Context context;

    public SignInModel(Context context) {
        this.context = context;
    }

    /**
     * 加载签到列表
     */
    public void loadSignInData(final AppPostListener listener) {
        // No form fields are sent, so the server must identify the user from the request itself.
        OkHttpPost.ClientPost(null, "huhuapi/center/dailyCheckInList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadSignInData:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadSignInData:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                // This is the one method here whose refusal only shows a toast, so the listener
                // hears nothing on that branch.
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    // "msg" is a JSON object, decoded and sent as the payload map.
                    Map<String, Object> map1 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", map1));
                }
            }
        });
    }

    /**
     * 我的中心默认显示用户签到数据
     */
    public void loadNewUserSignInData(final AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhuapi/Sign/getSignDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadNewUserSignInData:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadNewUserSignInData:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                // Unlike loadSignInData, a refusal goes to onException with the server text, and
                // no toast is shown.
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    Map<String, Object> map1 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", map1));
                }
            }
        });
    }

    /**
     * 领取签到-完善论户资料-性别-年龄-VIP增长
     */
    public void getSexVip(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/Sign/getSexVip.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getSexVip:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====getSexVip:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    // When "msg" is absent a fixed success text is toasted instead. The completion
                    // carries an empty string because the claim returns no data to pass on.
                    T.showLong(context, map.get("msg") == null ? "领取成功" : map.get("msg").toString());
                    listener.onCompletion(new TestEvent("Completion", ""));
                }
            }
        });
    }

    /**
     * 领取签到-新人礼包-VIP增长
     */
    public void getNewcomergiftVip(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/Sign/getNewcomergiftVip.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getNewcomergiftVip:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====getNewcomergiftVip:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    // Same claim flow as getSexVip: toast the server text or the fixed fallback,
                    // then complete with an empty-string payload.
                    T.showLong(context, map.get("msg") == null ? "领取成功" : map.get("msg").toString());
                    listener.onCompletion(new TestEvent("Completion", ""));
                }
            }
        });
    }

    /**
     * 领取签到-绑定手机-VIP增长
     */
    public void getMobileVip(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/Sign/getMobileVip.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getMobileVip:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====getMobileVip:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    // The phone-binding reward ends the same way as the other two claims.
                    T.showLong(context, map.get("msg") == null ? "领取成功" : map.get("msg").toString());
                    listener.onCompletion(new TestEvent("Completion", ""));
                }
            }
        });
    }

    /**
     * 进入签到 公共接口
     */
    public void sign(final AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhuapi/Sign/sign.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====sign:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====sign:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                // A refused sign-in passes the server's reason to onException. A success decodes
                // "msg" into the result map.
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    Map<String, Object> map1 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", map1));
                }
            }
        });
    }

    /**
     * 签到
     */
    public void updateSignIn(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/center/dailyCheckIn.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====updateSignIn:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====updateSignIn:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                // A refused check-in is forwarded to onException, and a success sends the decoded
                // "msg" map.
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    Map<String, Object> map1 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", map1));
                }
            }
        });
    }


    /**
     * 获取明细
     */
    public void loadSignInDetailList(int currpage, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        // The page number is turned into text by concatenation, so page 2 is posted as "pg"="2".
        params.put("pg", currpage + "");
        OkHttpPost.ClientPost(params, "huhuapi/center/scoreDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadSignInDetailList:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadSignInDetailList:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                // A refusal is both toasted and forwarded, so callers should not show the message
                // again.
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                } else {
                    // Two decodes happen in turn: "msg" becomes a map, and its "result" field
                    // becomes the row list. For example,
                    // {"msg":{"result":[{"score":5},{"score":-2}]}} yields a list of two maps.
                    ArrayList<HashMap<String, Object>> data = JSON.parseObject(JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    }).get("result").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", data));
                }
            }
        });
    }
}
