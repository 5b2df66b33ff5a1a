/* Part of the stub API server (see StubServer): the endpoints the app calls, answered from its state. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Routes {
    private Routes() {
    }

    static void register(StubServer s) {
        StartRoutes.register(s);
        HomeRoutes.register(s);
        AlbumRoutes.register(s);
        PlayRoutes.register(s);
        LoginRoutes.register(s);
        PersonRoutes.register(s);
        PayRoutes.register(s);
        ShareRoutes.register(s);
        VideoRoutes.register(s);
        OrderRoutes.register(s);
        CouponRoutes.register(s);
        VipRoutes.register(s);
        SignRoutes.register(s);
        CollectRoutes.register(s);
        SearchRoutes.register(s);
        SettingRoutes.register(s);
        DiaryRoutes.register(s);
        RedRoutes.register(s);
        WebRoutes.register(s);
        PushRoutes.register(s);
        // the signed-in user's centre: the user whose sign the request carries
        s.route("/huhuapi/center/index", r -> publicUser(s, user(s, r)));
    }

    /** The user the request's sign belongs to, or null. */
    static JSONObject signedIn(StubServer s, StubServer.Request r) {
        String sign = r.param("sign");
        JSONArray users = s.data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (sign != null && !sign.isEmpty() && sign.equals(u.getString("sign"))) {
                return u;
            }
        }
        return null;
    }

    /** The user the request's sign belongs to; a missing or unknown sign is refused. */
    static JSONObject user(StubServer s, StubServer.Request r) {
        JSONObject u = signedIn(s, r);
        if (u == null) {
            throw new StubServer.Fail("请先登录");
        }
        return u;
    }

    /** A user as the app reads it: without the sign, with media paths made absolute. */
    static JSONObject publicUser(StubServer s, JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.putAll(u);
        out.remove("sign");
        out.put("icon", media(s, u.getString("icon")));
        return out;
    }

    /** A path of the server's own media made into a URL the app can load. */
    static String media(StubServer s, String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : s.baseUrl() + path;
    }
}
