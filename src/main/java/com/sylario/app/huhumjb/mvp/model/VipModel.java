/*
 * Wraps VIP-related server endpoints. Each public method posts through OkHttpPost.ClientPost with
 * an asynchronous StringCallback and parses the JSON reply with fastjson. It checks the reply's
 * "status" field and, on a server reply, calls the AppPostListener's onCompletion or onException.
 * Some results travel inside the TestEvent, while others are side effects: loadVipIndex fills
 * EtxgsApp.cache, getVipDate and useVipCode update the VIP end date in SessionUtil, and
 * getShareImg stores the image URL there. The methods share no state with each other and need no
 * call order.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VipModel {
    /**
     * Read only by loadVipDetailList for its failure toast; the other methods show toasts through
     * EtxgsApp.context.
     */
    private Context context;
    public VipModel(Context context) {
        this.context = context;
    }

    /**
     * vip 首页
     */
    public void loadVipIndex(final AppPostListener listener) {
        // No request parameters are sent; the null map is handed to ClientPost as is.
        OkHttpPost.ClientPost(null, "huhuapi/vip/indexnew.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadVipIndex:" + e.toString());
                // A transport failure reaches the caller through the same onException path as a
                // server-reported failure, with the exception text as the message.
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadVipIndex" + response.toString());
                HashMap demo_map = JSON.parseObject(response, new TypeReference<HashMap>() {});
                // Status is compared as the text "false", so any other value counts as success; if
                // the "status" key is absent, toString throws inside the callback.
                if (demo_map.get("status").toString().equals("false")) {
                    listener.onException(demo_map.get("msg").toString());
                } else {
                    // "msg" holds a nested object that fastjson gives back as an object, so it is
                    // turned into text and parsed again to get a plain map.
                    HashMap msg_map = JSON.parseObject(demo_map.get("msg").toString(), new TypeReference<HashMap>() {});
                    // When cateList is absent, cateList_map stays null, the loop below is skipped
                    // and "vip_list" is not written.
                    String cateList_text = msg_map.get("cateList") == null ? "" : msg_map.get("cateList").toString();
                    ArrayList<HashMap<String, Object>> cateList_map = null;
                    if (!cateList_text.isEmpty()) {
                        cateList_map = JSON.parseObject(cateList_text, new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                    }
                    String entrance_vip_text = msg_map.get("entrance_vip") == null? "" : msg_map.get("entrance_vip").toString();
                    HashMap<String, Object> vip_map = null;
                    if (!entrance_vip_text.isEmpty()) {
                        vip_map = JSON.parseObject(entrance_vip_text, new TypeReference<HashMap<String, Object>>() {});
                    }
                    HashMap<String, Object> share_map = null;
                    String share_url = msg_map.get("share") == null ? "" : msg_map.get("share").toString();
                    if (!share_url.isEmpty()) {
                        share_map = JSON.parseObject(msg_map.get("share").toString(), new TypeReference<HashMap<String, Object>>() {});
                    }
                    // All three cache keys are written on every success, with null put for any
                    // section the reply lacks.
                    EtxgsApp.cache.put("app_index", cateList_map);
                    EtxgsApp.cache.put("vipInvite", vip_map);
                    EtxgsApp.cache.put("vipShare", share_map);
                    // The flat list holds, for each category, one title row followed by that
                    // category's detail rows, each tagged with a layout id under "View" and a span
                    // under "SpanSize". For example, a category with shownum "2" and three details
                    // yields one title row with span "2" plus three rows with span "1".
                    ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
                    if (cateList_map != null) {
                        for (int i = 0; i < cateList_map.size(); i++) {
                            HashMap<String, Object> map_temp = cateList_map.get(i);
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("View", R.layout.home_app_index_title);         //页面类型
                            map1.put("SpanSize", "2");      //跨区
                            // Every category must carry id, name, image, introduction, opentype,
                            // openvar, app_index_detail, shownum and show_ratio; a missing key
                            // makes toString throw a NullPointerException.
                            map1.put("id", map_temp.get("id").toString());
                            map1.put("name", map_temp.get("name").toString());
                            map1.put("image", map_temp.get("image").toString());
                            map1.put("introduction", map_temp.get("introduction").toString());
                            map1.put("opentype", map_temp.get("opentype").toString());
                            map1.put("openvar", map_temp.get("openvar").toString());

                            // For "new_cate" categories, the introduction copied just above is
                            // blanked in the title row.
                            if (map_temp.get("opentype").toString().equals("new_cate")) {
                                map1.put("introduction", "");
                            }
                            if (map_temp.containsKey("isvideo")) {
                                map1.put("isvideo", map_temp.get("isvideo").toString());
                            }
                            listData.add(map1);
                            //二级列表
                            String detail_text = map_temp.get("app_index_detail").toString();        //风险
                            // The parsed detail maps are added to listData themselves, after the
                            // keys below are added to them in place.
                            ArrayList<HashMap<String, Object>> list_map = JSON.parseObject(detail_text, new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                            for (int k = 0; k < list_map.size(); k++) {
                                // Layout choice per detail row: "new_cate" gives vip_new_cate_type
                                // with span "2"; otherwise shownum of 1 or less gives
                                // home_app_index_one with span "2", and anything larger gives
                                // home_app_index_two with span "1". For example, shownum "3" gives
                                // the two layout and span "1"; a non-numeric shownum makes
                                // Integer.valueOf throw.
                                if((map_temp.get("opentype") != null) && map_temp.get("opentype").equals("new_cate")){
                                    list_map.get(k).put("View", R.layout.vip_new_cate_type);
                                    list_map.get(k).put("SpanSize", "2");
                                }else if(Integer.valueOf(map_temp.get("shownum").toString()) <= 1){      //一个显示一个
                                    list_map.get(k).put("View", R.layout.home_app_index_one);
                                    list_map.get(k).put("SpanSize", "2");
                                }else{                                                                  //一排显示两个
                                    list_map.get(k).put("View", R.layout.home_app_index_two);
                                    list_map.get(k).put("SpanSize", "1");
                                }
                                // position is the row's index within its own category, not its
                                // index in listData.
                                list_map.get(k).put("position", k);
                                list_map.get(k).put("shownum", map_temp.get("shownum").toString());      //一排显示数量
                                list_map.get(k).put("show_ratio", map_temp.get("show_ratio").toString());   //显示比例
                                listData.add(list_map.get(k));
                            }
                        }
                        EtxgsApp.cache.put("vip_list", listData);
                    }
                    // The event carries no data; callers read the results back from
                    // EtxgsApp.cache.
                    listener.onCompletion(new TestEvent("Completion"));
                }
            }
        });
    }
    /**
     * 获取VIP到期时间
     */
    public void getVipDate(final AppPostListener listener) {
        // Unlike loadVipIndex, a network failure here is reported through onCompletion with the
        // tag "Exception", not through onException.
        OkHttpPost.ClientPost(null, "huhuapi/Newstartup/getVipDate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getVipDate:" + e.toString());
                listener.onCompletion(new TestEvent("Exception"));
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getVipDate:" + response.toString());
                Map<String, Object> demo_map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {});
                if (demo_map.get("status").toString().equals("false")) {
                    listener.onException(demo_map.get("msg").toString());
                } else {
                    HashMap msg_map = JSON.parseObject(demo_map.get("msg").toString(), new TypeReference<HashMap>() {});
                    // A reply without vip_end_date stores an empty string as the end date.
                    SessionUtil.setVIPEndDate(msg_map.get("vip_end_date") == null ? "" : msg_map.get("vip_end_date").toString());     //更新VIP到期时间
                    listener.onCompletion(new TestEvent("Completion"));
                }
            }
        });
    }
    /**
     * 获取我的余额
     */
    public void getMyBalance(final AppPostListener listener) {
        // This path starts with a slash, unlike the paths in loadVipIndex and getVipDate.
        OkHttpPost.ClientPost(null, "/huhushare/fission/getMyBalance", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getMyBalance:" + e.toString());
                // On a network failure only a toast is shown; the listener is not called, so the
                // caller gets no callback at all.
                T.showLong(EtxgsApp.context, "请检查网络再尝试");
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getMyBalance:" + response.toString());
                HashMap demo_map = JSON.parseObject(response, new TypeReference<HashMap>() {});
                if (demo_map.get("status").toString().equals("false")) {
                    listener.onException(demo_map.get("msg").toString());
                } else {
                    HashMap msg_map = JSON.parseObject(demo_map.get("msg").toString(), new TypeReference<HashMap>() {});
                    // The parsed "msg" map is handed to the caller as the event payload.
                    listener.onCompletion(new TestEvent("Completion", msg_map));
                }
            }
        });
    }

    /**
     * VIP邀请码信息
     */
    public void getVipInviteInfo(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "/huhuapi/viputil/vipInviteInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getVipInviteInfo:" + e.toString());
                // As in getMyBalance, a network failure only shows a toast and does not notify the
                // listener.
                T.showLong(EtxgsApp.context, "请检查网络再尝试");
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getVipInviteInfo:" + response.toString());
                HashMap demo_map = JSON.parseObject(response, new TypeReference<HashMap>() {});
                if (demo_map.get("status").toString().equals("false")) {
                    listener.onException(demo_map.get("msg").toString());
                } else {
                    HashMap msg_map = JSON.parseObject(demo_map.get("msg").toString(), new TypeReference<HashMap>() {});
                    // The caller receives the parsed invite-info map as the payload.
                    listener.onCompletion(new TestEvent("Completion", msg_map));
                }
            }
        });
    }

    /**
     * 根据类型获取合成的分享图片
     */
    public void getShareImg(String type, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        // getUser_2 must return a map with "sso_id"; otherwise toString throws before any request
        // is sent.
        HashMap user_map = EtxgsApp.getUser_2();
        map.put("type", type);
        map.put("ssoid", user_map.get("sso_id").toString());
        OkHttpPost.ClientPost(map, "huhushare/Share/compositeImage", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged; neither the listener nor the user is told.
                L.i("====getVipShareImg:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getVipShareImg:" + response.toString());
                HashMap demo_map = JSON.parseObject(response, new TypeReference<HashMap>() {});
                // This method inverts the usual check: success requires status to be exactly
                // "true", and every other value goes to onException with the whole raw reply.
                if (demo_map.get("status").toString().equals("true")) {
                    // "msg" is taken as the composed image's URL text; it is saved in the session
                    // and also passed to the caller.
                    SessionUtil.setVipShareMapUrl(demo_map.get("msg").toString());
                    listener.onCompletion(new TestEvent("Completion", demo_map.get("msg").toString()));
                } else {
                    listener.onException(response);
                }
            }
        });
    }

    /**
     * 加载VIP 会员使用明细
     */
    public void loadVipDetailList(int pg, int type, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        // Both paging and type values are sent as decimal strings, e.g. page 2 becomes "2".
        map.put("pg", pg + "");
        map.put("type", type + "");
        OkHttpPost.ClientPost(map, "huhuapi/Viputil/getVipGainDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadVipDetailList:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadVipDetailList:" + response.toString());
                Map<String, Object> demo_map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {});
                if (demo_map.get("status").toString().equals("false")) {
                    // On a server failure the message is both toasted here through the stored
                    // context and passed to the listener.
                    T.showShort(context, demo_map.get("msg").toString());
                    listener.onException(demo_map.get("msg").toString());
                } else {
                    // On success "msg" is parsed as a JSON array of row maps and passed whole to
                    // the caller.
                    ArrayList<HashMap<String, Object>> list_map = JSON.parseObject(demo_map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                    listener.onCompletion(new TestEvent("Completion", list_map));
                }
            }
        });
    }
    /**
     * 使用VIP 优惠码
     */
    public void useVipCode(String code, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon", code);
        OkHttpPost.ClientPost(map, "huhuapi/vipcoupon/couponIt.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====useVipCode:" + e.toString());
                // On a network failure only a toast is shown; the listener receives no callback.
                T.showLong(EtxgsApp.context, "请检查网络再尝试兑换");
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====useVipCode:" + response.toString());
                HashMap demo_map = JSON.parseObject(response, new TypeReference<HashMap>() {});
                if (demo_map.get("status").toString().equals("false")) {
                    T.showLong(EtxgsApp.context, demo_map.get("msg").toString());
                    // The toast already shows the server message, and the listener gets the full
                    // raw reply text rather than just "msg".
                    listener.onException(response);
                } else {
                    T.showLong(EtxgsApp.context, "兑换成功");
                    HashMap msg_map = JSON.parseObject(demo_map.get("msg").toString(), new TypeReference<HashMap>() {});
                    // A successful redemption refreshes the stored VIP end date from the reply, or
                    // stores an empty string if the reply omits it.
                    SessionUtil.setVIPEndDate(msg_map.get("vip_end_date") == null ? "" : msg_map.get("vip_end_date").toString());     //更新VIP到期时间
                    // The payload is an empty string; callers that need the new end date must read
                    // it from SessionUtil.
                    listener.onCompletion(new TestEvent("Completion", ""));
                }
            }
        });
    }
}
