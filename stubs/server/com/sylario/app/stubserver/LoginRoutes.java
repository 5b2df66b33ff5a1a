/* Part of the stub API server (see StubServer): login and account.
 * Reads seed.json "login" {new_user_vip_days, present, gift_bags}. State it adds to s.data at run
 * time: "login_codes" {mobile: code} (the code sendSms/sendCall issued, accepted once by
 * mobileLogin), the users it creates in "users", and per user "vip_gift_days" (a VIP gift waiting
 * for the user's next phone login, set by whoever grants it), "h5_openid" (what detect synced). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Random;

final class LoginRoutes {
    private static final Random RANDOM = new Random();

    private LoginRoutes() {
    }

    static void register(StubServer s) {
        // a login code by SMS: a new one per request, the last one issued counts
        s.route("/huhuapi/startup/sendSms", r -> {
            codes(s).put(mobile(r), String.format("%04d", RANDOM.nextInt(10000)));
            return "验证码已发送";
        });
        // the login code by voice call: the phone's current code, or a new one
        s.route("/huhuapi/Startup/sendCall", r -> {
            String mobile = mobile(r);
            if (codes(s).getString(mobile) == null) {
                codes(s).put(mobile, String.format("%04d", RANDOM.nextInt(10000)));
            }
            return "语音验证码已发送，请注意接听";
        });
        // phone + code: signs in the phone's account, creating it when new
        s.route("/huhuapi/NewStartup/mobileLogin", r -> {
            String mobile = r.param("login_mobile") == null ? "" : r.param("login_mobile").trim();
            String verify = r.param("verify") == null ? "" : r.param("verify").trim();
            String issued = codes(s).getString(mobile);
            if (issued == null || !issued.equals(verify)) {
                throw new StubServer.Fail("验证码错误");
            }
            codes(s).remove(mobile);
            JSONObject u = find(s, "login_mobile", mobile);
            boolean isNew = u == null;
            int vipDays;
            if (isNew) {
                u = newUser(s, mobile, "", "");
                u.put("login_mobile", mobile);
                u.put("newcomergift", "0");
                vipDays = s.data.getJSONObject("login").getIntValue("new_user_vip_days");
            } else {
                vipDays = u.getIntValue("vip_gift_days");
                u.remove("vip_gift_days");
            }
            if (vipDays > 0) {
                LocalDate from = LocalDate.now();
                String end = u.getString("vip_end_date");
                if (end != null && !end.isEmpty() && LocalDate.parse(end).isAfter(from)) {
                    from = LocalDate.parse(end);
                }
                u.put("vip_end_date", from.plusDays(vipDays).toString());
            }
            JSONObject isSet = new JSONObject(true);
            isSet.put("sso_id", u.getString("sso_id"));
            isSet.put("wxbind", u.getString("wxbind"));
            isSet.put("newcomergift", u.getString("newcomergift") == null ? "1" : u.getString("newcomergift"));
            isSet.put("openid", u.getString("openid"));
            isSet.put("icon", Routes.media(s, u.getString("icon")));
            isSet.put("nickname", u.getString("nickname"));
            isSet.put("sex_id", u.getString("sex_id"));
            isSet.put("birthday", u.getString("birthday"));
            isSet.put("mobile", mobile);
            isSet.put("vip_end_date", u.getString("vip_end_date"));
            JSONObject msg = new JSONObject(true);
            msg.put("sign", u.getString("sign"));
            msg.put("is_set", isSet);
            msg.put("is_new", isNew ? "1" : "0");
            msg.put("is_get_vip", vipDays > 0 ? "1" : "0");
            msg.put("vip_tip", vipDays > 0 ? "恭喜获得" + vipDays + "天VIP会员" : "");
            msg.put("is_fission_new", "0");
            msg.put("is_get_egg", "0");
            return msg;
        });
        // WeChat sign-in: signs in the WeChat account's user, creating it when new
        s.route("/huhuapi/Newstartup/wechatLogin", r -> {
            String unionid = r.param("unionid");
            String openid = r.param("openid");
            if (unionid == null || unionid.isEmpty() || openid == null || openid.isEmpty()) {
                throw new StubServer.Fail("微信授权失败");
            }
            JSONObject u = find(s, "unionid", unionid);
            if (u == null) {
                u = newUser(s, r.param("nickname"), r.param("icon"), unionid);
            }
            u.put("openid", openid);
            u.put("wxbind", "1");
            JSONObject isSet = new JSONObject(true);
            isSet.put("openid", openid);
            isSet.put("wxbind", 1);
            JSONObject msg = new JSONObject(true);
            msg.put("sign", u.getString("sign"));
            msg.put("is_set", isSet);
            return msg;
        });
        // the signed-in user's profile fields that the request carries
        s.route("/huhuapi/center/modifyUser", r -> {
            JSONObject u = Routes.user(s, r);
            String sex = r.param("sex_id");
            if (sex != null && !sex.matches("[012]")) {
                throw new StubServer.Fail("性别设置有误");
            }
            String birthday = r.param("birthday");
            if (birthday != null && (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")
                    || !LocalDate.parse(birthday).isBefore(LocalDate.now()))) {
                throw new StubServer.Fail("生日设置有误");
            }
            for (String field : new String[]{"icon", "nickname", "sex_id", "birthday"}) {
                if (r.param(field) != null) {
                    u.put(field, r.param(field));
                }
            }
            JSONObject msg = new JSONObject(true);
            msg.put("icon", Routes.media(s, u.getString("icon")));
            for (String field : new String[]{"nickname", "sex_id", "birthday", "login_mobile", "coin", "coupon_count", "wxbind"}) {
                msg.put(field, u.getString(field));
            }
            return new StubServer.Envelope(msg).with("openid", u.getString("openid"));
        });
        // the new-user present on offer to the signed-in user; a notice once it was received
        s.route("/huhuapi/startUP/getPresentSetup", r -> {
            JSONObject u = Routes.user(s, r);
            if ("1".equals(u.getString("present_received"))) {
                return "新人礼包已领取";
            }
            JSONObject present = new JSONObject(true);
            present.putAll(s.data.getJSONObject("login").getJSONObject("present"));
            present.put("image", Routes.media(s, present.getString("image")));
            return present;
        });
        // the WeChat identity of the signed-in user handed to the web pages
        s.route("/huhushare/Mainactivity/detect", r -> {
            JSONObject u = Routes.user(s, r);
            u.put("h5_openid", r.param("openid"));
            return "同步成功";
        });
        // the first gift-bag popup meant for the caller's login state, or none
        s.route("/huhuapi/Startup/getNewGiftBag", r -> {
            boolean signedIn = Routes.signedIn(s, r) != null;
            JSONArray bags = s.data.getJSONObject("login").getJSONArray("gift_bags");
            for (int i = 0; i < bags.size(); i++) {
                JSONObject bag = bags.getJSONObject(i);
                String condition = bag.getString("popup_condition");
                if ("1".equals(condition) && !signedIn || "2".equals(condition) && signedIn) {
                    continue;
                }
                JSONObject popup = new JSONObject(true);
                popup.putAll(bag);
                popup.put("image", Routes.media(s, bag.getString("image")));
                return popup;
            }
            return new JSONArray();
        });
        // a page/funnel exposure the app reports: kept in the server's statistics
        s.route("/huhucount/Index/exposure", r -> {
            JSONObject entry = new JSONObject(true);
            entry.put("operate", r.param("operate"));
            entry.put("path", r.param("path"));
            entry.put("ident", r.param("ident"));
            s.data.getJSONArray("statistics").add(entry);
            return "";
        });
    }

    /** The request's phone number; anything else is refused. */
    private static String mobile(StubServer.Request r) {
        String mobile = r.param("login_mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StubServer.Fail("手机号格式不正确");
        }
        return mobile;
    }

    private static JSONObject codes(StubServer s) {
        JSONObject codes = s.data.getJSONObject("login_codes");
        if (codes == null) {
            codes = new JSONObject();
            s.data.put("login_codes", codes);
        }
        return codes;
    }

    /** The user whose field has this value, or null. */
    static JSONObject find(StubServer s, String field, String value) {
        JSONArray users = s.data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (value.equals(u.getString(field))) {
                return u;
            }
        }
        return null;
    }

    /** A new account with the next id and its own sign; sex and birthday not set yet. */
    static JSONObject newUser(StubServer s, String nickname, String icon, String unionid) {
        JSONArray users = s.data.getJSONArray("users");
        int next = 1;
        for (int i = 0; i < users.size(); i++) {
            next = Math.max(next, users.getJSONObject(i).getIntValue("sso_id") + 1);
        }
        JSONObject u = new JSONObject(true);
        u.put("sso_id", String.valueOf(next));
        u.put("sign", "sign-" + next);
        u.put("nickname", nickname == null ? "" : nickname);
        u.put("icon", icon == null ? "" : icon);
        u.put("sex_id", "0");
        u.put("birthday", "");
        u.put("login_mobile", "");
        u.put("coin", "0");
        u.put("coupon_count", "0");
        u.put("vip_end_date", "");
        u.put("wxbind", "0");
        u.put("unionid", unionid);
        u.put("openid", "");
        users.add(u);
        return u;
    }
}
