/*
 * Wraps the app's user-account server calls. Each method posts to a server path through
 * OkHttpPost, or through Requester for the profile, and parses the JSON reply with fastjson into
 * maps. It copies selected fields into SessionUtil's static setters and reports back to the
 * caller's AppPostListener with a TestEvent. Most replies carry a "status" field; when it reads
 * "false", methods variously show "msg" as a toast, call onException, or just stop. Otherwise
 * "msg" is usually parsed a second time as nested JSON. Results arrive only inside these
 * callbacks, so session fields are not yet updated when a method returns.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.UserBean;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.request.Requester;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserModel {
    /**
     * Used only as the Context for T.showShort toasts in the response handlers.
     */
    private Context context;

    public UserModel(Context context) {
        this.context = context;
    }

    /**
     * Fetches the profile as a typed UserBean, then turns it into a key-based map so each field
     * can be stored by name and the whole map handed to the listener.
     */
    public void loadUserData(final AppPostListener listener) {
        Requester.getInstance().getUserInfo(new ResponseListener<UserBean>() {
            @Override
            public void onSuccess(UserBean response) {
                super.onSuccess(response);
                // Serialising the bean and parsing it back gives a plain map, so keys are those
                // fastjson writes for UserBean's properties.
                String s = JSON.toJSONString(response);
                L.i("====loadUserData:"+s);
                Map<String, Object> msg = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                });
                // Passed as the raw Object, not stringified, and only when the key exists, so an
                // absent key leaves the stored VIP url untouched.
                if (msg.containsKey("unicomOperatorUrl")) {
                    SessionUtil.setVipUrl(msg.get("unicomOperatorUrl"));
                }

                // Every missing key becomes "", so no setter here receives null; the catch only
                // covers exceptions thrown from toString or the setters themselves.
                try {
                    SessionUtil.setSsoId(msg.get("sso_id") == null ? "" : msg.get("sso_id").toString());
                    SessionUtil.setIcon(msg.get("icon") == null ? "" : msg.get("icon").toString());
                    SessionUtil.setNickname(msg.get("nickname") == null ? "" : msg.get("nickname").toString());
                    SessionUtil.setSex_id(msg.get("sex_id") == null ? "" : msg.get("sex_id").toString());
                    SessionUtil.setBirthday(msg.get("birthday") == null ? "" : msg.get("birthday").toString());
                    SessionUtil.setLogin_mobile(msg.get("login_mobile") == null ? "" : msg.get("login_mobile").toString());
                    SessionUtil.setCoin(msg.get("coin") == null ? "" : msg.get("coin").toString());
                    SessionUtil.setCoupon_count(msg.get("coupon_count") == null ? "" : msg.get("coupon_count").toString());
                    SessionUtil.setVIPEndDate(msg.get("vip_end_date") == null ? "" : msg.get("vip_end_date").toString());
                    // True only when the value's string form is exactly "1"; an integer 1 prints
                    // as "1" and counts, while "true" or a missing key gives false.
                    SessionUtil.setWxbind((msg.get("wxbind") == null ? "" : msg.get("wxbind").toString()).equals("1"));
                    // True only when the value reads "0"; a missing key and any other value both
                    // give false.
                    SessionUtil.setNewcomergift(msg.get("newcomergift") == null ? false : msg.get("newcomergift").toString().equals("0"));
                    SessionUtil.setUnread_num(msg.get("unread_num") == null ? "" : msg.get("unread_num").toString());
                    SessionUtil.setInvite_url(msg.get("invite_url") == null ? "" : msg.get("invite_url").toString());
                } catch (Exception e) {
                    L.e(e.getMessage());
                }

                // Runs even if a setter above threw, because the catch does not return, so the
                // listener always gets the full map on success.
                listener.onCompletion(new TestEvent("Completion", msg));
            }

            @Override
            public void onFailure(String message) {
                // Failures are only logged; the listener is never called on this path.
                L.i("====loadUserData:"+message);
            }
        });
    }

    /**
     * Posts with no parameters; the reply holds the VIP list in "msg", a "share" object and two
     * text fields.
     */
    public void loadVipData(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/vip/viplist.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadVipData:"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadVipData:"+response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    // A "false" status is reported through onCompletion with an "Exception" event
                    // name, not through onException, so callers must check the event name.
                    listener.onCompletion(new TestEvent("Exception"));
                    return;
                }
                // "msg" must be a JSON array of objects and "share" a JSON object; each is
                // re-parsed from the string form of the already-parsed value.
                ArrayList<HashMap<String, Object>> msg = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                });
                HashMap<String, Object> share = JSON.parseObject(map.get("share").toString(), new TypeReference<HashMap<String, Object>>() {
                });
                try {
                    // If either key is missing, toString throws, the catch logs it, and completion
                    // below still fires with the list and share data.
                    SessionUtil.setVIPRuleUrl(map.get("vipDetailText").toString());
                    SessionUtil.setExchangeNote(map.get("exchangeNote").toString());
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                listener.onCompletion(new TestEvent("Completion", msg, share));
            }
        });

    }


    /*
        修改用户数据
     */
    public void upDateUserData(Map<String, String> map, final AppPostListener listener) {
        // Sends the caller's changed fields and, on success, stores the profile the server
        // returns.
        OkHttpPost.ClientPost(map, "huhuapi/center/modifyUser.html", new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                L.i("====updateUserData:"+response.toString());
                final Map<String, Object> m = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                // Failure both toasts the server message and forwards the same text to
                // onException.
                if (m.get("status").toString().equals("false")) {
                    T.showShort(context, m.get("msg").toString());
                    listener.onException(m.get("msg").toString());
                    return;
                }
                Map<String, Object> msg = JSON.parseObject(m.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                });
                // Unlike loadUserData there are no null defaults: the first missing key throws and
                // every later setter in the block is skipped. For example, a reply without "coin"
                // leaves coupon_count, openid and wxbind at their old values.
                try {
                    SessionUtil.setIcon(msg.get("icon").toString());
                    SessionUtil.setNickname(msg.get("nickname").toString());
                    SessionUtil.setSex_id(msg.get("sex_id").toString());
                    SessionUtil.setBirthday(msg.get("birthday").toString());
                    SessionUtil.setLogin_mobile(msg.get("login_mobile").toString());
                    SessionUtil.setCoin(msg.get("coin").toString());
                    SessionUtil.setCoupon_count(msg.get("coupon_count").toString());
                    // "openid" is read from the outer reply map m, not from the nested msg.
                    SessionUtil.setOpenid(m.get("openid").toString());
                    SessionUtil.setWxbind(msg.get("wxbind").toString().equals("1"));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                // Called even when storing above failed, since the catch does not return.
                listener.onCompletion(new TestEvent("Completion", msg));
            }

            // Network errors are passed to the listener as an exception.
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====updateUserData:"+e.toString());
                listener.onException(e.getMessage());
            }
        });
    }

    /*
        修改手机号
     */
    public void bindingMobile(Map<String, String> map, final AppPostListener listener) {
        // Only the login mobile is stored from the reply; network errors are logged without
        // notifying the listener.
        OkHttpPost.ClientPost(map, "huhuapi/NewStartup/bindMobile.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.e("====bindingMobile:"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====bindingMobile:"+response.toString());
                Map<String, Object> m = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (m.get("status").toString().equals("false")) {
                    T.showShort(context, m.get("msg").toString());
                    listener.onException(m.get("msg").toString());
                    return;
                }
                Map<String, Object> msg = JSON.parseObject(m.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                });
                // Outside any try block, so a missing "login_mobile" key throws from the callback
                // and the completion below does not run.
                SessionUtil.setLogin_mobile(msg.get("login_mobile").toString());
                listener.onCompletion(new TestEvent("Completion", msg));
            }
        });
    }

    /*
        绑定微信
    */
    public void bingWechat(Map<String, String> map, final AppPostListener listener) {

        // Binds a WeChat account using the caller's parameters; network errors are only logged.
        OkHttpPost.ClientPost(map, "huhuapi/NewStartup/bindWechat.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.e("====bindWechat:"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====bindWechat:"+response.toString());
                Map<String, Object> m = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (m.get("status").toString().equals("false")) {
                    T.showShort(context, m.get("msg").toString());
                    listener.onException(m.get("msg").toString());
                    return;
                }
                // The success toast appears before "msg" is parsed, so it shows even if parsing or
                // storing then fails.
                T.showShort(context, "微信号绑定成功");
                Map<String, Object> msg = JSON.parseObject(m.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                });
                try {
                    // As in upDateUserData, openid comes from the top-level reply while wxbind
                    // comes from the nested msg.
                    SessionUtil.setOpenid(m.get("openid").toString());
                    SessionUtil.setWxbind(msg.get("wxbind").toString().equals("1"));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                listener.onCompletion(new TestEvent("Completion", msg));
            }
        });
    }

    /*
        H5升级
    */
    public void upDateH5State(Map<String, String> map, final AppPostListener listener) {
        // Both network errors and a "false" status reach onException, so the listener hears about
        // every failure here.
        OkHttpPost.ClientPost(map, "huhushare/Mainactivity/detect.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====upDateH5State:"+e.getMessage());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====upDateH5State:"+response.toString());
                Map<String, Object> m = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (m.get("status").toString().equals("false")) {
                    listener.onException(m.get("msg").toString());
                    return;
                }
                // The message is passed on as a plain string and is not parsed as JSON.
                listener.onCompletion(new TestEvent("Completion", m.get("msg").toString()));
            }
        });
    }

    /*
        第一次登陆时请求数据
    */
    public void firstBindingPhone(Map<String, String> map, final AppPostListener listener) {
        // Logs the outgoing parameters before posting.
        L.i(map.toString());
        OkHttpPost.ClientPost(map, "huhuapi/startup/modifyMobile.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only logged; the listener is not told about network errors.
                L.i("====firstBindingPhone:"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====firstBindingPhone:"+response.toString());
                Map<String, Object> msg = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (msg.get("status").toString().equals("false")) {
                    // A "false" status shows a toast and returns without calling the listener.
                    T.showShort(context, msg.get("msg").toString());
                    return;
                }
                // The nested msg holds "sign", "coupon_count" and an "is_set" object; the profile
                // fields come from "is_set".
                Map<String, Object> m = JSON.parseObject(msg.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                });
                Map<String, Object> setm = JSON.parseObject(m.get("is_set").toString(), new TypeReference<Map<String, Object>>() {
                });
                SessionUtil.setSign(m.get("sign").toString());
                SessionUtil.setIcon(setm.get("icon").toString());
                // Picks which key to store: an empty nickname falls back to is_set's "mobile"
                // value, so nickname "" with a mobile present stores the mobile instead.
                SessionUtil.setNickname(setm.get(setm.get("nickname").toString().equals("") ? "mobile" : "nickname").toString());
                SessionUtil.setSex_id(setm.get("sex_id").toString());
                SessionUtil.setBirthday(setm.get("birthday").toString());
                SessionUtil.setLogin_mobile(setm.get("login_mobile").toString());
                SessionUtil.setCoupon_count(m.get("coupon_count").toString());
                // profile still incomplete when sex or birthday is unset
                boolean needsSetting = setm.get("sex_id").toString().equals("0") || setm.get("birthday").toString().equals("");
                // For example, sex_id "0" with a non-empty birthday still yields "seting"; only a
                // non-"0" sex_id and a non-empty birthday together give "login".
                listener.onCompletion(needsSetting ? new TestEvent("seting") : new TestEvent("login"));
            }
        });
    }


    /*
        上传头像
     */
    public void upDateUserIcon(File file, final AppPostListener listener) {
        // Uploads the image file; the event is named "upDateUserIcon" rather than "Completion", so
        // a shared listener can tell it apart.
        OkHttpPost.ClientPostFile("huhuapi/files/upload_image.html", file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====upDateUserIcon:"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====upDateUserIcon:"+response.toString());
                final Map<String, Object> m = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                // A "false" status returns silently, and onError only logs, so the listener is
                // called only on success.
                if (m.get("status").toString().equals("false")) {
                    return;
                }
                Map<String, Object> msg = JSON.parseObject(m.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                });
                listener.onCompletion(new TestEvent("upDateUserIcon", msg));
            }


        });

    }

    /*
      获取用户反馈的记录
     */
    public void loadFeedBackRecord(final AppPostListener listener) {
        // Loads the user's feedback history; network errors reach onException.
        OkHttpPost.ClientPost(null, "huhuapi/helper/getFeedback.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadFeedBackRecord:"+e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadFeedBackRecord:"+response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    // A "false" status only shows a toast; the listener is not called on this
                    // path.
                    T.showShort(context, map.get("msg").toString());
                } else {
                    String msg = map.get("msg").toString();
                    // An empty message or an empty JSON array "[]" completes with a null payload
                    // rather than an empty list, so listeners must handle null.
                    if (msg == null || TextUtils.isEmpty(msg) || msg.equals("[]")) {
                        listener.onCompletion(new TestEvent("Completion", null));
                        return;
                    }
                    // Otherwise "msg" must be a JSON array of objects.
                    ArrayList<HashMap<String, Object>> list = JSON.parseObject(msg, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", list));
                }
            }
        });
    }

    /*
        设置用户反馈已读
    */
    public void feedBackRead(String id, final AppPostListener listener) {
        // Sends the single "feedback_id" parameter built from the given id.
        Map<String, String> map = new HashMap<>();
        map.put("feedback_id", id);
        OkHttpPost.ClientPost(map, "huhuapi/helper/setIsReadFeedback.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====feedBackRead:"+e.toString());
                // Network errors reach onException, but a successful reply below never calls the
                // listener.
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====feedBackRead:"+response.toString());
                // This local map shadows the request map, and the callback's id parameter shadows
                // the method's id.
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                }
            }
        });
    }
}
