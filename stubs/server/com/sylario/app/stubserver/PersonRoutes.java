/* Part of the stub API server (see StubServer): the person tab and profile.
 * State it adds to s.data at run time: "bind_codes" {mobile: code} (the SMS codes center/sendSms
 * issued, each accepted once by bindMobile or modifyMobile) and "uploads" [{id, sso_id, name, bytes}]
 * (the images and recordings upload_image and upload_audio stored, served back by files/image?id=). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class PersonRoutes {
    private static final Random RANDOM = new Random();

    private PersonRoutes() {
    }

    static void register(StubServer s) {
        // an SMS code for binding a phone: a new one per request, the last one issued counts
        s.route("/huhuapi/center/sendSms", r -> {
            String mobile = r.param("login_mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new StubServer.Fail("手机号格式不正确");
            }
            // The code is only kept in bind_codes. No SMS is sent, though the reply says one was.
            codes(s).put(mobile, String.format("%04d", RANDOM.nextInt(10000)));
            return "验证码已发送";
        });
        // binds or changes the phone of the signed-in user
        s.route("/huhuapi/NewStartup/bindMobile", r -> {
            JSONObject u = Routes.user(s, r);
            String mobile = takeCode(s, r);
            JSONObject owner = LoginRoutes.find(s, "login_mobile", mobile);
            if (owner != null && owner != u) {
                throw new StubServer.Fail("该手机号已绑定其他账号");
            }
            u.put("login_mobile", mobile);
            JSONObject msg = new JSONObject(true);
            msg.put("login_mobile", mobile);
            return msg;
        });
        // binds the WeChat account the app's sign-in handed back to the signed-in user
        s.route("/huhuapi/NewStartup/bindWechat", r -> {
            JSONObject u = Routes.user(s, r);
            String unionid = r.param("unionid");
            String openid = r.param("openid");
            if (unionid == null || unionid.isEmpty() || openid == null || openid.isEmpty()) {
                throw new StubServer.Fail("微信授权失败");
            }
            JSONObject owner = LoginRoutes.find(s, "unionid", unionid);
            if (owner != null && owner != u) {
                throw new StubServer.Fail("该微信已绑定其他账号");
            }
            u.put("unionid", unionid);
            u.put("openid", openid);
            u.put("wxbind", "1");
            JSONObject msg = new JSONObject(true);
            msg.put("wxbind", "1");
            return new StubServer.Envelope(msg).with("openid", openid);
        });
        // stores the one uploaded image (or recording) of the signed-in user and answers where it can be loaded
        StubServer.Handler store = r -> {
            JSONObject u = Routes.user(s, r);
            if (r.files.size() != 1) {
                throw new StubServer.Fail("请上传一个文件");
            }
            String part = r.files.keySet().iterator().next();
            JSONArray uploads = Routes.list(s.data, "uploads");
            int id = uploads.size() + 1;
            JSONObject upload = new JSONObject(true);
            upload.put("id", id);
            upload.put("sso_id", u.getString("sso_id"));
            upload.put("name", part);
            upload.put("bytes", r.files.get(part));
            uploads.add(upload);
            JSONObject msg = new JSONObject(true);
            msg.put("file_url", s.baseUrl() + "/huhuapi/files/image?id=" + id);
            return msg;
        };
        s.route("/huhuapi/files/upload_image", store);
        s.route("/huhuapi/files/upload_audio", store);
        // an uploaded image, as stored
        s.route("/huhuapi/files/image", r -> {
            JSONArray uploads = Routes.list(s.data, "uploads");
            for (int i = 0; i < uploads.size(); i++) {
                JSONObject upload = uploads.getJSONObject(i);
                if (String.valueOf(upload.getIntValue("id")).equals(r.param("id"))) {
                    return upload.get("bytes");
                }
            }
            throw new StubServer.Fail("图片不存在");
        });
        // first phone of a third-party sign-in: the code's phone account (created when new) takes
        // the sign-in's identity and is signed in
        s.route("/huhuapi/startup/modifyMobile", r -> {
            String mobile = takeCode(s, r);
            JSONObject u = LoginRoutes.find(s, "login_mobile", mobile);
            String unionid = r.param("unionid");
            if (u == null && unionid != null && !unionid.isEmpty()) {
                u = LoginRoutes.find(s, "unionid", unionid);
            }
            if (u == null) {
                // the sign-in's name and picture, as the app names them or as the sign-in service does
                u = LoginRoutes.newUser(s, first(r, "nickname", "name"), first(r, "icon", "iconurl"), "");
            }
            u.put("login_mobile", mobile);
            if (unionid != null && !unionid.isEmpty()) {
                u.put("unionid", unionid);
            }
            String openid = r.param("openid");
            if (openid != null && !openid.isEmpty()) {
                u.put("openid", openid);
                u.put("wxbind", "1");
            }
            JSONObject isSet = new JSONObject(true);
            isSet.put("icon", Routes.media(s, u.getString("icon")));
            isSet.put("nickname", u.getString("nickname"));
            isSet.put("mobile", mobile);
            isSet.put("sex_id", u.getString("sex_id"));
            isSet.put("birthday", u.getString("birthday"));
            isSet.put("login_mobile", mobile);
            JSONObject msg = new JSONObject(true);
            msg.put("sign", u.getString("sign"));
            msg.put("coupon_count", u.getString("coupon_count"));
            msg.put("is_set", isSet);
            return msg;
        });
        // the VIP plans on sale, with the VIP rules, the exchange-code note and the share text
        s.route("/huhuapi/vip/viplist", r -> {
            JSONObject vip = s.data.getJSONObject("vip");
            JSONArray plans = new JSONArray();
            for (Object o : vip.getJSONArray("plans")) {
                JSONObject plan = new JSONObject(true);
                plan.putAll((JSONObject) o);
                plan.put("icon", Routes.media(s, plan.getString("icon")));
                plans.add(plan);
            }
            return new StubServer.Envelope(plans)
                    .with("share", vip.getJSONObject("share"))
                    .with("vipDetailText", vip.getString("detail_text"))
                    .with("exchangeNote", vip.getString("exchange_note"));
        });
    }

    private static JSONObject codes(StubServer s) {
        JSONObject codes = s.data.getJSONObject("bind_codes");
        if (codes == null) {
            codes = new JSONObject();
            s.data.put("bind_codes", codes);
        }
        return codes;
    }

    /** The request's phone, when its code is the one issued for it; the code is then used up. */
    private static String takeCode(StubServer s, StubServer.Request r) {
        String mobile = r.param("login_mobile") == null ? "" : r.param("login_mobile").trim();
        String verify = r.param("verify") == null ? "" : r.param("verify").trim();
        String issued = codes(s).getString(mobile);
        if (issued == null || !issued.equals(verify)) {
            throw new StubServer.Fail("验证码错误");
        }
        codes(s).remove(mobile);
        return mobile;
    }

    /** The first of these request fields that is given, or "". */
    private static String first(StubServer.Request r, String... names) {
        for (String name : names) {
            if (r.param(name) != null && !r.param(name).isEmpty()) {
                return r.param(name);
            }
        }
        return "";
    }
}
