/*
 * Wraps the app's startup, gift, advert and payment-notify endpoints. Each method posts form
 * parameters through OkHttpPost.ClientPost and handles the String reply in a StringCallback,
 * parsing it with fastjson into a map whose "status" and "msg" entries decide the outcome. Results
 * reach the caller through an AppPostListener, while side effects go to SessionUtil and the shared
 * EtxgsApp.cache. In most methods a "false" status is passed with msg to T.showShort. Several
 * paths end without calling the listener at all, so callers cannot count on exactly one callback
 * per request.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.RootUtil;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AppStartModel {

    /**
     * Used only as the first argument of the T calls in the callbacks; each pending anonymous
     * callback holds this model, and so this context, until it runs.
     */
    private Context context;

    public AppStartModel(Context context){
        this.context = context;
    }

    /**
     * Posts the startup request, and on a non-"false" status copies VIP, play-time and config
     * values into SessionUtil and EtxgsApp.cache before calling onCompletion with the parsed msg
     * map.
     */
    public void loadStart(final AppPostListener listener) {

        Map<String,String> mapParams = new HashMap<>();
        // The rooted-device check is sent as the text flag "1" or "0", not as a boolean.
        mapParams.put("is_jailbreak", RootUtil.isDeviceRooted() ? "1" : "0");

        OkHttpPost.ClientPost(mapParams, "huhuapi/NewStartup/memberStartUp.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadStartUp:" + e.toString());
                        // Throwable.getMessage can return null, so onException may receive null
                        // here.
                        listener.onException(e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====loadStartUp:" + response);
                        Map<String, Object> map;
                        String status;
                        String msg;
                        try {
                            map = JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                            // Both reads sit inside the try, so an unparsable reply takes the
                            // return below instead of throwing out of onResponse.
                            status = MapUtils.getValue(map, "status", "false");
                            msg = MapUtils.getValue(map,"msg");
                        } catch (Exception e) {
                            L.e(e.getMessage());
                            // Returning here means neither onCompletion nor onException runs for a
                            // reply that fails to parse, so a caller waiting on the listener gets
                            // no signal.
                            return;
                        }
                        // Only the exact text "false" counts as failure; any other status,
                        // including "0" or an empty string, takes the success branch.
                        if (status.equals("false")) {
                            //网络错误1
                            T.showShort(context, msg);
                            listener.onException(msg);
                        } else {
                            // msg is parsed before the session updates; a bad msg is only logged and
                            // leaves an empty map, so the updates and onCompletion still run.
                            Map<String, Object> msgMap = new HashMap<>();
                            try {
                                msgMap = JSON.parseObject(msg,new TypeReference<Map<String,Object>>(){});
                            } catch (Exception e) {
                                L.e(e.getMessage());
                            }

                            // All session and cache updates share this one try, so the first
                            // exception skips every later step in it, including the daily reset,
                            // yet onCompletion below still runs.
                            try {
                                String vipendate= MapUtils.getValue(map, "vip_end_date");
                                SessionUtil.setVIPEndDate(vipendate);
                                SessionUtil.setIsVipInviteOn(MapUtils.getValue(map, "is_vip_invite_on").equals("1"));

                                SessionUtil.setHhxbName(MapUtils.getValue(map, "hhxb_name"));

                                String playMinutesStr = MapUtils.getValue(map, "play_minutes", "0");
                                // play_minutes arrives in minutes and is stored as seconds: "5"
                                // becomes 300; text that is not a whole number throws
                                // NumberFormatException, which the catch below takes.
                                int playMinutes = Integer.parseInt(playMinutesStr) * 60;
                                SessionUtil.setPlayMinutesToSeconds(playMinutes);

                                // middleData
                                HashMap<String, Object> middleData = JSON.parseObject(MapUtils.getValue(map,"middleData"),new TypeReference<HashMap<String,Object>>(){});
                                // middleData arrives as JSON text inside the reply and is parsed a
                                // second time into a map before it is cached.
                                EtxgsApp.cache.put("middleData",middleData);

                                // groupbuyConfig
                                HashMap<String, Object> groupbuyConfig = JSON.parseObject(MapUtils.getValue(map,"groupbuyConfig"),new TypeReference<HashMap<String,Object>>(){});
                                // The spell-order flag is true only when groupbuyConfig's status
                                // renders as "1"; a missing status gives false instead of an
                                // exception, and the whole map is then cached.
                                SessionUtil.setIsShowSpellOrder(groupbuyConfig.get(("status")) != null && groupbuyConfig.get(("status")).toString().equals("1"));
                                EtxgsApp.cache.put("groupbuyConfig",groupbuyConfig);

                                // newcomergiftConfig
                                HashMap<String, Object> newcomergiftConfig = JSON.parseObject(MapUtils.getValue(map,"newcomergiftConfig"),new TypeReference<HashMap<String,Object>>(){});
                                // The status object is handed over unconverted, so its type is
                                // whatever fastjson produced for that JSON value.
                                SessionUtil.setNewcomergiftConfigStatus(newcomergiftConfig.get("status"));

                                // fission
                                String fission = MapUtils.getValue(map,"fission");
                                // fission is optional: a null or empty value skips parsing and
                                // leaves the cache untouched.
                                if (fission != null && !fission.isEmpty()) {
                                    HashMap<String, Object> fissionMap = JSON.parseObject(fission,new TypeReference<HashMap<String,Object>>(){});
                                    EtxgsApp.cache.put("dialog_fission",fissionMap);
                                }

                                // 当天第一次启动将今日播放任务进度与今日播放时间清零
                                if(!SessionUtil.getIsToday()){
                                    // Reached only when SessionUtil.getIsToday() returns false;
                                    // both resets run before setToday, and an exception earlier in
                                    // the try skips all three.
                                    SessionUtil.setIsFinishPlayTask(false);
                                    SessionUtil.setPlayTimeSeconds(0);
                                    SessionUtil.setToday();
                                }
                            } catch (Exception ex) {
                                L.e(ex.getMessage());
                            }

                            // Only msgMap is delivered; the values stored in SessionUtil and the
                            // cache above are not passed to the listener.
                            listener.onCompletion(new TestEvent("Completion",msgMap));
                        }
                    }
                });
    }


    /**
     * Posts with no parameters; when status is not "false" and is_get_vip is "1" it stores the VIP
     * end date and marks the VIP as received, passing vip_tip to T.showLong only when is_new is
     * also "1". The listener is used only by onError: a reply of any status calls neither listener
     * method.
     */
    public void receiveVip(AppPostListener listener) {

        Map<String, String> mapParams = null;
        OkHttpPost.ClientPost(mapParams, "huhuapi/Newstartup/giftOldUserVip.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====receiveVip:" + e.toString());
                        listener.onException(e.getMessage());

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====receiveVip:" + response);
                        Map<String, Object> map= JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});

                        if (!MapUtils.getValue(map, "status").toString().equals("false")) {


                            Map<String, Object> msg= JSON.parseObject(MapUtils.getValue (map, "msg").toString(),new TypeReference<Map<String, Object>>(){});



                            try {

                                if (MapUtils.getValue(map, "is_get_vip") != null && MapUtils.getValue(map, "is_get_vip").equals("1")) {
                                    if (MapUtils.getValue (map, "is_new").equals("1"))
                                        T.showLong(context, MapUtils.getValue (map, "vip_tip"));
                                    SessionUtil.setVIPEndDate(MapUtils.getValue (map, "vip_end_date"));
                                    SessionUtil.setReceivedVip(true);
                                }

                            } catch (Exception e) {
                                L.e(e.getMessage());
                            }

                        }
                    }
                });



    }


    /**
     * outTradeNo must be the text of a flat JSON object, whose key/value pairs become the POST
     * parameters. The reply is only passed to L.i, so success is silent and the listener hears
     * only network errors.
     */
    public void callback( String outTradeNo,AppPostListener listener) {

        Map<String, String> params=JSON.parseObject(outTradeNo,new TypeReference<Map<String, String>>(){});
        OkHttpPost.ClientPost(params, "huhuapi/notify/callback.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====callback:" + e.toString());
                        listener.onException(e.getMessage());

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====callback:" + response);

                    }
                });

    }


    /**
     * Posts with no parameters. A "false" status only passes msg to T.showShort; otherwise a msg
     * that MapUtils.getValue returns as a String goes to onException with a "msg:" prefix, and any
     * other msg is turned back into text and reparsed into the map sent with onCompletion.
     */
    public void getPresentSetup( AppPostListener listener) {
        Map<String, String> mapParams = null;

       OkHttpPost.ClientPost(mapParams, "huhuapi/startUP/getPresentSetup.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getPresentSetup:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====onResponse:" + response);
                Map<String, Object> map= JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                if (MapUtils.getValue  (map, "status").toString().equals("false")) {
                    T.showShort(context, MapUtils.getValue  (map, "msg").toString());
                } else {
                    String msg = null;
                    try {
                        // If toString throws here, msg stays null for the steps below.
                        msg = MapUtils.getValue(map,"msg").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (MapUtils.getValue (map, "msg") instanceof String ) {
                        listener.onException("msg:" + msg);
                    } else {

                        // The reparse round-trips a structured msg through its JSON text, e.g.
                        // {"gift":1} in the reply yields a map with the key gift.
                        Map<String,Object> msg2=JSON.parseObject(msg, new TypeReference<Map<String, Object>>(){});

                        listener.onCompletion(new TestEvent("Completion",msg2));
                    }
                }
            }
        });
    }

    /**
     * Same reply handling as getPresentSetup, with one extra step: before onCompletion the
     * structured msg value is also passed unconverted to SessionUtil.setNewUserCateList.
     */
    public void getNewcomerRecommend(AppPostListener listener) {

        Map<String, String> mapParams = null;
         OkHttpPost.ClientPost(mapParams, "huhuapi/Newstartup/getNewcomerRecommend.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====getNewcomerRecommend:" + e.toString());
                        listener.onException(e.getMessage());

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====getNewcomerRecommend:" + response);
                        Map<String, Object> map= JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                        if (MapUtils.getValue (map, "status").toString().equals("false")) {
                            T.showShort(context, MapUtils.getValue (map, "msg").toString());
                        } else {
                            String msg = null;
                            try {
                                msg = MapUtils.getValue (map, "msg").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (MapUtils.getValue (map, "msg") instanceof String ) {
                                listener.onException("msg:" + msg);
                            } else {

                                Map<String,Object> msg2=JSON.parseObject(msg, new TypeReference<Map<String, Object>>(){});

                                SessionUtil.setNewUserCateList( MapUtils.getValue(map, "msg"));

                                listener.onCompletion(new TestEvent("Completion",msg2));
                            }
                        }
                    }
                });
    }

    /**
     * Same handling again, but the String test reads map.get directly: fastjson turns a nested
     * JSON object into a map rather than a String, so only a plain-text msg goes to onException.
     */
    public void saveNewcomergift( AppPostListener listener) {

        Map<String, String> mapParams = null;

        OkHttpPost.ClientPost(mapParams, "huhuapi/Newstartup/saveNewcomergift.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====saveNewcomergift:" + e.toString());
                        listener.onException(e.getMessage());

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====saveNewcomergift:" + response);
                        Map<String, Object> map= JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                        if (MapUtils.getValue (map, "status").toString().equals("false")) {
                            T.showShort(context, MapUtils.getValue (map, "msg").toString());
                        } else {
                            String msg = null;
                            try {
                                msg = MapUtils.getValue (map, "msg").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (map.get("msg") instanceof String ) {
                                listener.onException("msg:" + msg);
                            } else {

                                Map<String,Object> msg2=JSON.parseObject(msg, new TypeReference<Map<String, Object>>(){});

                                listener.onCompletion(new TestEvent("Completion",msg2));
                            }
                        }
                    }
                });
    }

    /**
     * Sends presentid as the only parameter; on success msg is delivered as text in the event, not
     * parsed, and on a "false" status the listener is not called.
     */
    public void savePresent( String presentid,AppPostListener listener) {

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("presentid", presentid);
        OkHttpPost.ClientPost(mapParams, "huhuapi/startup/savePresent.html",

                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====onError:" + e.toString());
                        listener.onException(e.getMessage());

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====onResponse:" + response);
                        Map<String, Object> map= JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                        if (MapUtils.getValue (map, "status").toString().equals("false")) {
                            T.showShort(context, MapUtils.getValue (map, "msg").toString());
                        } else {
                            listener.onCompletion(new TestEvent("Completion",MapUtils.getValue (map, "msg").toString()));
                        }
                    }
                });
    }

    /**
     * Unlike the methods above, all reply handling sits in one try, so a parse failure anywhere is
     * passed to L.e and no listener method runs.
     */
    public void getFloatAdvert( AppPostListener listener) {

        Map<String, String> mapParams = null;

        OkHttpPost.ClientPost(mapParams, "huhuapi/firstnew/getFloatAdvert.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====onError:" + e.toString());
                        listener.onException(e.getMessage());

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====onResponse:" + response);
                        try {
                            Map<String, Object> map= JSON.parseObject(response,new TypeReference<Map<String, Object>>(){});
                            String status = MapUtils.getValue(map, "status", "false");
                            String msg = MapUtils.getValue(map, "msg");
                            if (status.equals("false")) {
                                T.showShort(context,  msg);
                            } else {

                                // An empty msg or the text "[]" means there is no advert; it goes
                                // to onException with that text rather than being parsed, since
                                // "[]" is a JSON array and cannot become a map.
                                if (msg.isEmpty() || msg.equals("[]")){
                                    listener.onException(msg);
                                    return;
                                }

                                Map<String,Object> msg2=JSON.parseObject(msg, new TypeReference<Map<String, Object>>(){});
                                // used is read from the top-level reply, not from msg, and travels
                                // as the event's third argument.
                                String used = MapUtils.getValue(map, "used");

                                listener.onCompletion(new TestEvent("Completion",msg2,used));
                            }
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                    }
                });
    }


}
