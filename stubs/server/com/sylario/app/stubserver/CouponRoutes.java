/* Part of the stub API server (see StubServer): coupons.
 * s.data "coupons": {id, sso_id, name, coin, minimum, cate_id (0 = any album), catename,
 * expired_time, used}; a coupon is used when marked so or when a paid order of its owner carries it
 * (coupon_id), expired after its expired_time. s.data "coupon_keys": {code, name, coin, minimum,
 * cate_id, catename, expired_time, redeemed}: each key adds its coupon once. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class CouponRoutes {
    static final String UNUSED = "1";
    static final String USED = "2";
    static final String EXPIRED = "3";
    private static final int PAGE = 10;

    private CouponRoutes() {
    }

    static void register(StubServer s) {
        // the user's coupons in one state (1 unused, 2 used, 3 expired), a page at a time
        s.route("/huhuapi/center/coupon", r -> {
            JSONObject u = Routes.user(s, r);
            int pg = r.param("pg") == null || r.param("pg").isEmpty() ? 1 : Integer.parseInt(r.param("pg"));
            JSONArray all = new JSONArray();
            JSONArray coupons = s.data.getJSONArray("coupons");
            for (int i = 0; i < coupons.size(); i++) {
                JSONObject c = coupons.getJSONObject(i);
                if (c.getString("sso_id").equals(u.getString("sso_id")) && state(s, c).equals(r.param("status"))) {
                    all.add(c);
                }
            }
            JSONObject msg = new JSONObject(true);
            msg.put("result", Routes.page(all, pg, PAGE));
            msg.put("total", all.size());
            return msg;
        });
        // adds the coupon of a key the server gave out; a key counts once
        s.route("/huhuapi/center/addCoupon", r -> {
            JSONObject u = Routes.user(s, r);
            String code = r.param("code");
            JSONArray keys = s.data.getJSONArray("coupon_keys");
            for (int i = 0; i < keys.size(); i++) {
                JSONObject key = keys.getJSONObject(i);
                if (!key.getString("code").equals(code)) {
                    continue;
                }
                if (key.getBooleanValue("redeemed")) {
                    throw new StubServer.Fail("该兑换码已被使用");
                }
                key.put("redeemed", true);
                JSONArray coupons = s.data.getJSONArray("coupons");
                int id = Routes.nextId(coupons);
                JSONObject coupon = new JSONObject(true);
                coupon.put("id", id);
                coupon.put("sso_id", u.getString("sso_id"));
                for (String field : new String[]{"name", "coin", "minimum", "cate_id", "catename", "expired_time"}) {
                    coupon.put(field, key.get(field));
                }
                coupon.put("used", "0");
                coupons.add(coupon);
                return "添加成功";
            }
            throw new StubServer.Fail("兑换码无效");
        });
    }

    /** The user's unused coupons that an album of this price can take (order/payFor's list). */
    static JSONArray usable(StubServer s, JSONObject user, int cateId, float price) {
        JSONArray list = new JSONArray();
        JSONArray coupons = s.data.getJSONArray("coupons");
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject c = coupons.getJSONObject(i);
            if (c.getString("sso_id").equals(user.getString("sso_id")) && state(s, c).equals(UNUSED)
                    && (c.getIntValue("cate_id") == 0 || c.getIntValue("cate_id") == cateId)
                    && c.getFloatValue("minimum") <= price) {
                list.add(c);
            }
        }
        return list;
    }

    private static String state(StubServer s, JSONObject coupon) {
        if ("1".equals(coupon.getString("used"))) {
            return USED;
        }
        JSONArray orders = s.data.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (coupon.getString("id").equals(o.getString("coupon_id")) && o.getIntValue("pay_status") == PayRoutes.PAID
                    && o.getString("sso_id").equals(coupon.getString("sso_id"))) {
                return USED;
            }
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        return coupon.getString("expired_time").compareTo(today) < 0 ? EXPIRED : UNUSED;
    }
}
