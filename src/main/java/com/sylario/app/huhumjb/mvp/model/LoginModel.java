/*
 * Runs two login flows and a follow-up query for the new-user gift. The phone login posts the
 * mobile number and verify code; the other flow sends four fields from the given map through
 * Requester's wechatLogin. Either way, the reply's user fields are copied into SessionUtil,
 * loginNewGiftBag is fired with a listener that drops its result, and the caller's listener gets
 * "seting" when sex_id is "0" or birthday is empty, otherwise "login". The session writes must
 * finish before the listener is called, because the wechatLogin branch reads sex and birthday back
 * from SessionUtil.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.eventbus.EventBus;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.common.framework.trace.TraceUtil;
import com.sylario.app.huhumjb.beans.UserBean;
import com.sylario.app.huhumjb.dialog.HuhuDialog;
import com.sylario.app.huhumjb.dialog.NewUserVipDialog;
import com.sylario.app.huhumjb.dialog.OldUserVipDialog;
import com.sylario.app.huhumjb.events.LoginEvent;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.request.Requester;
import com.sylario.app.huhumjb.utils.TraceUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginModel {
    /**
     * Shared no-op listener for the fire-and-forget gift-bag call, so that call's result and
     * errors never reach a login caller. It holds no state, so one static instance serves every
     * call.
     */
    private static final AppPostListener IGNORE = new AppPostListener() {
        @Override
        public void onCompletion(TestEvent testEvent) {
        }

        @Override
        public void onException(String msg) {
        }
    };
    private Context context;

    public LoginModel(Context context) {
        this.context = context;
    }

    /**
     * 手机号登录
     *
     * @param login_mobile
     * @param verify
     * @param listener
     */
    public void LoginInMobile(String login_mobile, String verify, final AppPostListener listener) {
        // Both values go in as form fields named login_mobile and verify.
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", login_mobile);
        map.put("verify", verify);

        OkHttpPost.ClientPost(map, "huhuapi/NewStartup/mobileLogin.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====LoginIn:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // the response carries the session sign, so only its length is logged
                L.i("====LoginIn:" + response.length());
                HashMap arrayMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                // Here a "false" status goes to listener.onException with the server's msg, so the
                // login screen handles the error itself instead of this model calling T.
                if (arrayMap.get("status").toString().equals("false")) {
                    listener.onException(arrayMap.get("msg").toString());
                } else {
                    // Set as soon as status is not "false" and before msg is parsed, so the flag
                    // stays set even if a later step throws.
                    SessionUtil.setIsNeedRFC(true);
                    Map map = JSON.parseObject(arrayMap.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    // sign and is_set are read outside the try below, so a reply must carry both.
                    // The fields inside the try are only best-effort.
                    SessionUtil.setSign(map.get("sign").toString());
                    Map userMap = JSON.parseObject(map.get("is_set").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    // The first exception in this block is logged and the rest of the block is
                    // skipped. For example, a missing wxbind stops the openid, icon, nickname and
                    // later writes, while the sso_id already written stays.
                    try {
                        // The VIP tip shows only when both is_get_vip and is_new are "1"; a null
                        // is_new counts as not new. A granted VIP also opens the new-user or
                        // old-user VIP dialog, whose button leads on from the login.
                        if (map.get("is_get_vip")!= null && map.get("is_get_vip").toString().equals("1") && ((map.get("is_new") == null ? "" : map.get("is_new").toString()).equals("1"))) {
                            //新人注册且赠送VIP会员时提示
                            T.showLong(context, map.get("vip_tip") == null ? "" : map.get("vip_tip").toString());
                            new NewUserVipDialog(context).showTsDialog();
                        } else if (map.get("is_get_vip") != null && map.get("is_get_vip").toString().equals("1")) {
                            new OldUserVipDialog(context).showTsDialog();
                        }
                        //邀请裂变用户
                        SessionUtil.setIsFissionNew(map.get("is_fission_new")==null?"0":map.get("is_fission_new").toString());
                        //邀请领取彩蛋
                        SessionUtil.setis_get_egg(map.get("is_get_egg")==null?false:map.get("is_get_egg").toString().equals("1"));
                        // is_get_egg is stored first and then read back, so the egg tip shows only
                        // when the reply had "1". egg_tip must then be present, or the try exits
                        // at this point.
                        if (SessionUtil.getis_get_egg()){
                            T.showLong(context, map.get("egg_tip").toString());
                        }

                        SessionUtil.setSsoId(userMap.get("sso_id") == null ? "" : userMap.get("sso_id").toString());
                        SessionUtil.setWxbind(userMap.get("wxbind").toString().equals("1"));//设置绑定状态
                        // The flag is inverted from the raw value: newcomergift "0" stores true,
                        // while "1" or a missing key stores false.
                        SessionUtil.setNewcomergift(userMap.get("newcomergift")==null?false:userMap.get("newcomergift").toString().equals("0"));//新人礼包
                        SessionUtil.setOpenid(userMap.get("openid").toString());
                        SessionUtil.setIcon(userMap.get("icon").toString());
                        SessionUtil.setNickname(userMap.get("nickname").toString());
                        SessionUtil.setSex_id(userMap.get("sex_id").toString());
                        SessionUtil.setBirthday(userMap.get("birthday").toString());
                        SessionUtil.setLogin_mobile(userMap.get("mobile").toString());
                        SessionUtil.setVIPEndDate(userMap.get("vip_end_date")==null?"":userMap.get("vip_end_date").toString());
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    // The sign is also saved through SPUtils under the key "sign", using
                    // EtxgsApp.context rather than the model's context.
                    if(map.containsKey("sign")){
                        SPUtils.setParam(EtxgsApp.context, "sign", map.get("sign").toString());
                    }
                    // Fired before the caller's listener is told; its outcome is dropped through
                    // IGNORE, so a gift-bag failure cannot fail the login.
                    loginNewGiftBag(IGNORE);
                    // Decided from the raw userMap and not from SessionUtil, and outside the try,
                    // so both keys must be present. For example, sex_id "1" with birthday "" still
                    // gives "seting".
                    if (userMap.get("sex_id").toString().equals("0") || userMap.get("birthday").toString().equals("")) {
                        listener.onCompletion(new TestEvent("seting"));
                    } else {
                        listener.onCompletion(new TestEvent("login"));
                    }
                }
            }
        });
    }

    /**
     * 微信登录
     *
     * @param map
     * @param listener
     */
    public void LoginInWX(Map<String, String> map, final AppPostListener listener) {
        // The four values are read from the caller's map by key and passed straight to
        // wechatLogin; nothing is checked here.
        String unionid = MapUtils.getValue(map, "unionid");
        String openid = MapUtils.getValue(map, "openid");
        String name = MapUtils.getValue(map, "name");
        String iconurl = MapUtils.getValue(map, "iconurl");

        Requester.getInstance().wechatLogin(unionid, openid, name, iconurl,new ResponseListener<UserBean>(){

            @Override
            public void onSuccess(UserBean data) {
                // The UserBean is written back to JSON and then read into a HashMap, so that
                // fields can be read by key. Only fields that fastjson serializes from the bean
                // can appear.
                String loginStr = JSON.toJSONString(data);
                L.i("====loadUserData:" + loginStr);
                HashMap userMap = JSON.parseObject(loginStr, new TypeReference<HashMap>() {
                });
                if (userMap.containsKey("unicomOperatorUrl"))//联通运营商登录的获取直接跳转的url
                {
                    SessionUtil.setVipUrl(userMap.get("unicomOperatorUrl"));
                }
                // Unlike the phone login, every read here falls back to "" (or false) for a
                // missing key, so a missing field does not cut the later writes short.
                try {
                    SessionUtil.setSsoId(userMap.get("sso_id") == null ? "" : userMap.get("sso_id").toString());
                    SessionUtil.setIcon(userMap.get("icon") == null ? "" : userMap.get("icon").toString());
                    SessionUtil.setNickname(userMap.get("nickname") == null ? "" : userMap.get("nickname").toString());
                    SessionUtil.setSex_id(userMap.get("sex_id") == null ? "" : userMap.get("sex_id").toString());
                    SessionUtil.setBirthday(userMap.get("birthday") == null ? "" : userMap.get("birthday").toString());
                    SessionUtil.setLogin_mobile(userMap.get("login_mobile") == null ? "" : userMap.get("login_mobile").toString());
                    SessionUtil.setCoin(userMap.get("coin") == null ? "" : userMap.get("coin").toString());
                    SessionUtil.setCoupon_count(userMap.get("coupon_count") == null ? "" : userMap.get("coupon_count").toString());
                    SessionUtil.setVIPEndDate(userMap.get("vip_end_date")==null?"":userMap.get("vip_end_date").toString());
                    // A missing wxbind becomes "", which stores false; only "1" stores true.
                    SessionUtil.setWxbind((userMap.get("wxbind") == null ? "" : userMap.get("wxbind").toString()).equals("1"));//设置绑定状态
                    SessionUtil.setNewcomergift(userMap.get("newcomergift")==null?false:userMap.get("newcomergift").toString().equals("0"));//新人礼包
                    SessionUtil.setUnread_num(userMap.get("unread_num") == null ? "" : userMap.get("unread_num").toString());
                    SessionUtil.setInvite_url(userMap.get("invite_url") == null ? "" : userMap.get("invite_url").toString());
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                loginNewGiftBag(IGNORE);
                // Only this login path posts LoginEvent in the code shown; the phone login does
                // not post it.
                EventBus.post(new LoginEvent());// 发出登录成功的通知
                TraceUtils.reportTraceInfo("100004", TraceUtil.getTotalPathCode(""));//登录上报
                // As after a phone login: unset sex "0" or an empty birthday is "seting" (profile
                // setup), anything else "login".
                listener.onCompletion(new TestEvent(SessionUtil.getSex_id().equals("0") || SessionUtil.getBirthday().equals("") ? "seting" : "login"));
            }

            @Override
            public void onFailure(String errorInfo) {
                L.e("====LoginInWX:" + errorInfo);
                // The failure text goes to the caller unchanged, and no session field is touched.
                listener.onException(errorInfo);
            }
        });
    }

    /**
     * 登录成功后获取新人礼包信息
     * @param listener
     */
    public void loginNewGiftBag(final AppPostListener listener){
        // Passes a null map to the Startup getNewGiftBag path, so the request carries no fields
        // built here.
        OkHttpPost.ClientPost(null, "huhuapi/Startup/getNewGiftBag.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loginNewGiftBag:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loginNewGiftBag:" + response.toString());
                String status;
                String msgStr;
                // A reply that is not JSON is logged and dropped without calling the listener. A
                // missing status or msg defaults to "false" and "", so a reply without status
                // counts as failure.
                try {
                    Map map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                    });
                    status = map.get("status")==null?"false":map.get("status").toString();
                    msgStr = map.get("msg")==null?"":map.get("msg").toString();
                } catch (Exception e) {
                    L.e(e.getMessage());
                    return;
                }
                if(status.equals("false"))
                {
                    listener.onException(msgStr);
                }
                else
                {
                    // An empty JSON array as msg means there is nothing to show; any other text
                    // must parse as a JSON object to build the dialog. For example, msg "[]" ends
                    // here, while an object opens the dialog.
                    if(!msgStr.equals("[]")){
                        HashMap msgMap = JSON.parseObject(msgStr, new TypeReference<HashMap<String, Object>>() {});
                        // The dialog is attached to the current activity (the login screens may
                        // have left none in the legacy stack) and kept in a static field shared
                        // through BaseActivity.
                        BaseActivity.huhuDialog = new HuhuDialog(AppManager.getCurrentActivity());
                        BaseActivity.huhuDialog.showTsDialog(msgMap);
                    }
                }
            }
        });
    }
}
