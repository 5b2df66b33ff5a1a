/*
 * Sends statistics reports about ads, ad pages, playback, listening time and the payment page, and
 * submits the play task. Each reporting method builds a string map of its own fields, adds the
 * session's vipUser and islogin flags, and posts the map through OkHttpPost.ClientPost to a
 * statistics path. The reporting methods only log the server's reply. The exception is
 * updatePlayTime, which resets a per-story integer once a reply arrives. submitPlayTask records
 * whether the play task is finished and reports network errors to its listener.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：统计模型
 */
public class StatisticsModel {
    private Context context;

    public StatisticsModel(Context context) {
        this.context = context;
    }

    //广告统计
    public void postAdvertisement(String operate, String label, AppPostListener listener){
        // The session flags are read when the method is called, so the report carries the VIP and
        // login state at the moment of the event, not when the reply arrives.
        Map<String, String> map = new HashMap<>();
        map.put("operate", operate);
        map.put("label", label);
        // vipUser is "1" for a VIP session and "0" otherwise; islogin is "0" when
        // EtxgsApp.getSign() returns an empty string and "1" for any other sign.
        map.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        map.put("islogin", EtxgsApp.getSign().equals("") ? "0" : "1");

        // Both callbacks only log, so a failed report is dropped and is not retried.
        OkHttpPost.ClientPost(map, "huhucount/index/advert.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====postAdvertisement："+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====postAdvertisement："+s);
            }
        });
    }

    //广告统计
    public void postAdvertisement(String operate, AppPostListener listener){
        // Builds the same request as the labelled overload but leaves out the label key, so the
        // server receives no label field.
        Map<String, String> map = new HashMap<>();
        map.put("operate", operate);
        map.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        map.put("islogin", EtxgsApp.getSign().equals("") ? "0" : "1");

        OkHttpPost.ClientPost(map, "huhucount/index/advert.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====postAdvertisement："+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====postAdvertisement："+s);
            }
        });
    }

    //广告页统计
    public void postAdDivide(String operate, String label, AppPostListener listener){
        // Builds the same fields, posts to the same path and logs under the same name as the
        // labelled postAdvertisement, so the two calls produce identical requests.
        Map<String, String> map = new HashMap<>();
        map.put("operate", operate);
        map.put("label", label);
        map.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        map.put("islogin", EtxgsApp.getSign().equals("") ? "0" : "1");

        OkHttpPost.ClientPost(map, "huhucount/index/advert.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====postAdvertisement："+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====postAdvertisement："+s);
            }
        });
    }

    //播放统计
    public void postProgram(String operate, String cateId,String storyId,String isTry,String vipType){
        // The playback report combines the category, story, trial flag and VIP type supplied by
        // the caller with the session flags and the current network state.
        Map<String, String> map = new HashMap<>();
        map.put("operate", operate);
        map.put("cate_id", cateId);
        map.put("story_id", storyId);
        map.put("is_try", isTry);
        map.put(Contexts.VIP_TYPE, vipType);
        map.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        map.put("islogin", EtxgsApp.getSign().equals("") ? "0" : "1");
        // The network state is read through the application-wide EtxgsApp.context, not through the
        // context this model was built with.
        map.put("network", NetUtils.getStringNetWorkState(EtxgsApp.context));

        OkHttpPost.ClientPost(map, "huhucount/index/program.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====postProgram:"+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====postProgram:"+s);
            }
        });
    }

    //播放时长统计
    public void updatePlayTime(String operate, String cateId,final String story_id,String isTry,String vipType,String listenDuration,String storyDuration){
        // The listened time and the story's total length are forwarded as the caller's strings,
        // with no conversion or check.
        Map<String, String> map = new HashMap<>();
        map.put("operate", operate);
        map.put("cate_id", cateId);
        map.put("story_id", story_id);
        map.put("is_try", isTry);
        map.put(Contexts.VIP_TYPE, vipType);
        map.put("listen_duration", listenDuration);//累计播放时长
        map.put("story_duration", storyDuration);//故事总时长
        map.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        map.put("islogin", EtxgsApp.getSign().equals("") ? "0" : "1");
        map.put("network", NetUtils.getStringNetWorkState(EtxgsApp.context));

        OkHttpPost.ClientPost(map, "huhucount/index/playStatisics", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====updatePlayTime:"+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====updatePlayTime:"+s);
                // Runs after any reply, whether its status is true or false, and stores 0 under
                // the story id key; after a network error onError runs instead and the stored
                // value is left unchanged.
                SessionUtil.setValueInteger(story_id,0);
            }
        });
    }

    //付费页面统计
    public void postPayDo(String operate,String cateId,String vipType){
        Map<String, String> map = new HashMap<>();
        map.put("operate", operate);
        map.put("cate_id", cateId);
        map.put(Contexts.VIP_TYPE, vipType);
        map.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        map.put("islogin", EtxgsApp.getSign().equals("") ? "0" : "1");

        // Logs the whole map before sending so the reported fields can be checked even when the
        // request fails.
        L.i("====行为"+map.toString());
        OkHttpPost.ClientPost(map, "huhucount/index/buyer.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====postPayDo:"+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====postPayDo:"+s);
            }
        });
    }

    //提交任务
    public void submitPlayTask(final AppPostListener listener){
        // Posts a null map, so this method adds no request fields of its own.
        OkHttpPost.ClientPost(null, "huhushare/Fissionmission/completePlayMission.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====submitPlayTask:"+e.toString());
                // The listener hears only about network errors, as an "Exception" event;
                // onResponse never calls it.
                listener.onCompletion(new TestEvent("Exception"));
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====submitPlayTask:"+s.toString());
                Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<Map<String, Object>>(){});
                // The status is compared through toString, so a JSON boolean false and the string
                // "false" are both treated as failure, and the msg is logged as an error.
                if (returnData.get("status").toString().equals("false")) {
                    L.e(returnData.get("msg").toString());
                }else{
                    // The stored flag is true only when msg is present and equals "ok"; any other
                    // msg, or a missing one, stores false.
                    SessionUtil.setIsFinishPlayTask(returnData.get("msg") != null ? returnData.get("msg").toString().equals("ok") : false);
                }
            }
        });

    }
}
