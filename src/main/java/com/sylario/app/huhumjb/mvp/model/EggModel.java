/*
 * Posts egg, audio-reply, red-packet and subscription requests through the app's HTTP helper and
 * turns each JSON reply into a TestEvent for an AppPostListener. Each response callback checks the
 * reply's status first. The string "false" sends msg to onException; otherwise msg is parsed again
 * as a map and the needed fields are pulled out, often with a default for an absent key. Network
 * errors also reach onException, carrying the exception's toString. uploadAudio and postAudioReply
 * share state through SessionUtil: the upload stores the file URL that the reply later sends.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//扭蛋
public class EggModel {

    /**
     * Read only by the toasts in sendRed and withdraw.
     */
    private Context context;

    public EggModel(Context context){
        this.context = context;
    }

    //加载扭蛋次数
    public void getMyEggCount(AppPostListener listener){

        // No form fields are sent; a null map is passed to ClientPost.
        OkHttpPost.ClientPost(null, "huhushare/Fissionegg/getMyEggCount.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getMyEggCount:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getMyEggCount:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    HashMap<String,Object> resultMap = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    // A missing count is reported as the string "0", so the listener receives a
                    // string either way.
                    listener.onCompletion(new TestEvent("Completion",resultMap.get("count")==null?"0":resultMap.get("count").toString()));
                }
            }
        });
    }

    //碰一次蛋
    public void getObtainFissionEgg(AppPostListener listener){

        // Sends no fields. Success carries an empty string as its data and no count.
        OkHttpPost.ClientPost(null, "huhushare/Fissionegg/obtainFissionEgg.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getObtainFissionEgg:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getObtainFissionEgg:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    listener.onCompletion(new TestEvent("Completion",""));
                }
            }
        });
    }

    //上传音频
    public void uploadAudio(File file,String fileKey,AppPostListener listener){
        // The file is sent under the form key fileKey through ClientPostMediaFile rather than the
        // plain form post.
        OkHttpPost.ClientPostMediaFile("huhuapi/files/upload_audio.html", file,fileKey, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====uploadAudio:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====uploadAudio:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    HashMap<String,Object> resultMap = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    // The URL is saved under audio_file_url so that postAudioReply can send it as
                    // the mp3 field. The same URL is also the event's data.
                    SessionUtil.setValueString("audio_file_url",resultMap.get("file_url").toString());//将路径保存在session里面

                    listener.onCompletion(new TestEvent("Completion",resultMap.get("file_url").toString()));
                }
            }
        });
    }

    //音频回复
    public void postAudioReply(AppPostListener listener){
        // All three fields come from SessionUtil rather than from parameters. Because
        // audio_file_url is written by uploadAudio, a reply sent before an upload completes
        // carries whatever URL was saved last.
        Map<String,String> resultMap = new HashMap<>();
        resultMap.put("audio_id", SessionUtil.getValueString("audio_id"));//音频id
        resultMap.put("mp3", SessionUtil.getValueString("audio_file_url"));//音频路径
        resultMap.put("second", SessionUtil.getValueString("audio_file_second"));//当前长度（s）

        OkHttpPost.ClientPost(resultMap, "huhushare/Audio/postAudioReply.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postAudioReply:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====postAudioReply:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    HashMap<String,Object> resultMap = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    // An absent reply_id is stored as an empty string.
                    SessionUtil.setValueString("reply_id",resultMap.get("reply_id")==null?"":resultMap.get("reply_id").toString());//回复id
                    // medal is a JSON object nested inside msg and is parsed again in the same
                    // way. Its alert_image is stored with the same empty-string default.
                    HashMap<String,Object> medalMap = JSON.parseObject(resultMap.get("medal").toString(),new TypeReference<HashMap<String, Object>>(){});
                    SessionUtil.setValueString("alert_image",medalMap.get("alert_image")==null?"":medalMap.get("alert_image").toString());//勋章图

                    listener.onCompletion(new TestEvent("Completion",""));
                }
            }
        });
    }

    /**
     * 获取红包默认数据
     */
    public void getRedDefault(AppPostListener listener){
        OkHttpPost.ClientPost(null,"huhushare/red/getRedDefault.html",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getRedDefault:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getRedDefault:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    HashMap<String,Object> resultMap = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    // The list entry becomes a list of maps. The event carries both the whole msg
                    // map and this list.
                    ArrayList<HashMap<String, Object>> options = JSON.parseObject(resultMap.get("list").toString(),new TypeReference<ArrayList<HashMap<String, Object>>>(){});
                    listener.onCompletion(new TestEvent("Completion",resultMap,options));
                }
            }
        });
    }

    /**
     * 获取 红包背景/表情 数据
     */
    public void getRedRole(AppPostListener listener){
        OkHttpPost.ClientPost(null,"huhushare/red/getRedRole.html",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getRedRole:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getRedRole:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    HashMap<String,Object> resultMap = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    // The whole msg object is handed to the listener as one map.
                    listener.onCompletion(new TestEvent("Completion",resultMap));
                }
            }
        });
    }

    /**
     * 发布红包
     */
    public void sendRed(String is_own_mp3,String title,String image,String image_send,String image_receive,String image_withdraw,String mp3,String second,AppPostListener listener){
        // Each argument is sent as the form field of the same name, exactly as passed.
        Map<String,String> map = new HashMap<>();
        map.put("is_own_mp3",is_own_mp3);
        map.put("title",title);
        map.put("image",image);
        map.put("image_send",image_send);
        map.put("image_receive",image_receive);
        map.put("image_withdraw",image_withdraw);
        map.put("mp3",mp3);
        map.put("second",second);
        OkHttpPost.ClientPost(map,"huhushare/red/sendRed.html",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====sendRed:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====sendRed:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    // On failure the message is toasted for a long duration and also passed to
                    // onException.
                    T.showLong(context,map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                }else{
                    HashMap<String,Object> resultMap = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    // When red_id is absent, the event carries "1" in its place.
                    listener.onCompletion(new TestEvent("Completion",resultMap.get("red_id")==null?"1":resultMap.get("red_id").toString()));
                }
            }
        });
    }

    /**
     * 用户提现
     */
    public void withdraw(String red,AppPostListener listener){
        Map<String,String> map = new HashMap<>();
        map.put("red",red);
        OkHttpPost.ClientPost(map,"huhushare/red/withdraw.html",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====withdraw:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====withdraw:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                // The msg text is toasted before the status is checked, so it appears on both
                // success and failure.
                T.showLong(context,map.get("msg").toString());
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    // Success reports the fixed string "0.00" as its data rather than anything
                    // read from the reply.
                    listener.onCompletion(new TestEvent("Completion","0.00"));
                }
            }
        });
    }

    /**
     * 获取用户 是否关注微信公众号
     */
    public void wxSubscribe(AppPostListener listener){
        OkHttpPost.ClientPost(null,"huhushare/Fission/wxSubscribe.html",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====wxSubscribe:"+e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====wxSubscribe:"+response.toString());
                Map<String,Object> map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    listener.onException(map.get("msg").toString());
                }else{
                    HashMap<String,Object> resultMap = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap<String, Object>>(){});
                    // A missing is_subscribe is treated as "0"; otherwise its string form is
                    // passed on.
                    String result = resultMap.get("is_subscribe")==null?"0":resultMap.get("is_subscribe").toString();
                    listener.onCompletion(new TestEvent("Completion",result));
                }
            }
        });
    }

}
