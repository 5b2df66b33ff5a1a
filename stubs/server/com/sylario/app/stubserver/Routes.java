/* Part of the stub API server (see StubServer): the endpoints the app calls, answered from its state. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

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

    /** Whether the user (null: none) is a VIP member today: their VIP ends today or later. */
    static boolean member(JSONObject u) {
        String vipEnd = u == null ? "" : u.getString("vip_end_date");
        return vipEnd != null && !vipEnd.isEmpty() && vipEnd.compareTo(LocalDate.now().toString()) >= 0;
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

    /** A list kept under the key (in s.data or on a record), made when first written. */
    static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            owner.put(key, list);
        }
        return list;
    }

    /** The first row whose key has this value, or null. */
    static JSONObject find(JSONArray items, String key, String value) {
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString(key) != null && item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The id a new row of the list takes: one above the highest (1 for none). */
    static int nextId(JSONArray rows) {
        int id = 1;
        for (int i = 0; i < rows.size(); i++) {
            id = Math.max(id, rows.getJSONObject(i).getIntValue("id") + 1);
        }
        return id;
    }

    /** Page pg (from 1) of the rows, size a page; a page before the first or past the last is empty. */
    static JSONArray page(List<?> rows, int pg, int size) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, (pg - 1) * size); i < Math.min(rows.size(), pg * size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** An album as the app's album lists read it, with its story count and its stories' plays. */
    static JSONObject albumRow(StubServer s, JSONObject a) {
        List<JSONObject> stories = AlbumRoutes.storiesOf(s, a.getIntValue("id"));
        JSONObject row = new JSONObject(true);
        row.put("id", a.getIntValue("id"));
        row.put("name", a.getString("name"));
        row.put("image", media(s, a.getString("image")));
        row.put("introduction", a.getString("intro"));
        row.put("story_num", stories.size());
        row.put("views", String.valueOf(AlbumRoutes.views(stories)));
        row.put("isvideo", a.getString("isvideo"));
        return row;
    }

    /** The WeChat Pay fields the app hands to the WeChat SDK, for a prepay id. */
    static JSONObject wechatPay(String prepayid) {
        JSONObject wechat = new JSONObject(true);
        wechat.put("appid", "wx-stub-app");
        wechat.put("partnerid", "stub-partner");
        wechat.put("prepayid", prepayid);
        wechat.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.put("key", "stub-merchant-key");
        return wechat;
    }
}
