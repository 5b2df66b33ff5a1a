/* Part of the stub API server (see StubServer): buying an album and bought albums.
 * Orders live in s.data "orders": {id, sso_id, cate_id, pay_method, total_free, coupon_id, vip_discount,
 * hhxb (thousandths), coin, pay_status, start_time [, code_url]};
 * confirmPay creates them unpaid (pay_status 1), or paid from the user's hhxb and coins when those
 * cover the price (total_free 0); otherwise only a change of the server's state (a test, as the
 * payment provider's notification would) sets pay_status 2. An album is bought when the user has a
 * paid order for it (see bought). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class PayRoutes {
    static final int UNPAID = 1;
    static final int PAID = 2;

    private PayRoutes() {
    }

    static void register(StubServer s) {
        // checkout: the album as the pay screens read it (both request styles), with the user's
        // balances and the coupons this album can take
        s.route("/huhuapi/Order/payFor", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject album = AlbumRoutes.album(s, r.param("cate_id"));
            JSONObject cate = new JSONObject(true);
            cate.put("id", album.getIntValue("id"));
            cate.put("name", album.getString("name"));
            cate.put("introduction", album.getString("intro"));
            cate.put("image", Routes.media(s, album.getString("image")));
            cate.put("story_num", AlbumRoutes.storiesOf(s, album.getIntValue("id")).size());
            cate.put("market_price", album.getString("price"));
            cate.put("needcoins", album.getString("price"));
            cate.put("vip_price", album.containsKey("vip_price") ? album.getString("vip_price") : album.getString("price"));
            cate.put("vip_type", album.getIntValue("vip_type"));
            cate.put("isvideo", album.getIntValue("isvideo"));
            cate.put("member_coin", u.getBigDecimal("coin"));
            cate.put("member_hhxb", u.getIntValue("hhxb"));
            JSONObject msg = new JSONObject(true);
            msg.put("story_cate", cate);
            msg.put("coupon", CouponRoutes.usable(s, u, album.getIntValue("id"), album.getFloatValue("price")));
            return msg;
        });
        // creates an unpaid order and answers the payment parameters of its method; one reply both
        // request styles read: "response" as JSON text for the new flow (a JSON string for Alipay,
        // {wechatPayInfoBean:{...}} for WeChat, {code_url} for the QR code), the WeChat fields also
        // at the top for the legacy flow
        s.route("/huhuapi/Order/confirmPay", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject album = AlbumRoutes.album(s, r.param("cate_id"));
            String method = r.param("pay_method");
            if (!"2".equals(method) && !"3".equals(method) && !"9".equals(method)) {
                throw new StubServer.Fail("不支持的支付方式");
            }
            JSONArray orders = s.data.getJSONArray("orders");
            int id = Routes.nextId(orders);
            String total = r.param("total_free");
            JSONObject order = new JSONObject(true);
            order.put("id", id);
            order.put("sso_id", u.getString("sso_id"));
            order.put("cate_id", album.getIntValue("id"));
            order.put("pay_method", method);
            order.put("total_free", total == null || total.isEmpty() ? album.getString("price") : total);
            order.put("coupon_id", r.param("coupon_id"));
            // the price less the VIP saving and the coupon is paid by the hhxb sent, coins and total_free
            BigDecimal price = album.getBigDecimal("price");
            BigDecimal vipDiscount = Routes.member(u) && album.containsKey("vip_price") ? price.subtract(album.getBigDecimal("vip_price")) : BigDecimal.ZERO;
            int hhxb = r.param("member_hhxb") == null ? 0 : Math.round(Float.parseFloat(r.param("member_hhxb")));
            BigDecimal coin = price.subtract(vipDiscount).subtract(new BigDecimal(couponPrice(s, r.param("coupon_id"))))
                    .subtract(BigDecimal.valueOf(hhxb, 3)).subtract(order.getBigDecimal("total_free")).max(BigDecimal.ZERO);
            order.put("vip_discount", vipDiscount.stripTrailingZeros().toPlainString());
            order.put("hhxb", hhxb);
            order.put("coin", coin.stripTrailingZeros().toPlainString());
            boolean byBalance = order.getBigDecimal("total_free").signum() == 0;
            if (byBalance) {
                BigDecimal left = new BigDecimal(u.getString("coin")).subtract(coin);
                if (u.getIntValue("hhxb") < hhxb || left.signum() < 0) {
                    throw new StubServer.Fail("余额不足");
                }
                u.put("hhxb", u.getIntValue("hhxb") - hhxb);
                u.put("coin", left.stripTrailingZeros().toPlainString());
            }
            order.put("pay_status", byBalance ? PAID : UNPAID);
            order.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            orders.add(order);

            JSONObject msg = new JSONObject(true);
            msg.put("id", String.valueOf(id));
            msg.put("pay_method", byBalance ? "1" : method);
            if (byBalance) {
                return msg;
            }
            JSONObject wechat = Routes.wechatPay("prepay-" + id);
            if ("2".equals(method)) {
                // Unlike an Alipay app order string, this one carries no sign or other signed
                // fields, so it names the order but cannot start a real payment.
                msg.put("response", JSON.toJSONString("app_id=stub-app&out_trade_no=" + id + "&total_amount=" + order.getString("total_free")));
            } else if ("3".equals(method)) {
                JSONObject response = new JSONObject(true);
                response.put("wechatPayInfoBean", wechat);
                msg.put("response", response.toJSONString());
                msg.putAll(wechat);
            } else {
                order.put("code_url", "weixin://wxpay/bizpayurl?pr=order" + id);
                JSONObject response = new JSONObject(true);
                response.put("code_url", order.getString("code_url"));
                msg.put("response", response.toJSONString());
            }
            return msg;
        });
        // the state of one of the user's orders
        s.route("/huhuapi/order/payResult", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject order = null;
            JSONArray orders = s.data.getJSONArray("orders");
            for (int i = 0; i < orders.size(); i++) {
                JSONObject o = orders.getJSONObject(i);
                if (o.getString("id").equals(r.param("order_id")) && o.getString("sso_id").equals(u.getString("sso_id"))) {
                    order = o;
                }
            }
            if (order == null) {
                throw new StubServer.Fail("订单不存在");
            }
            JSONObject msg = new JSONObject(true);
            msg.put("id", order.getIntValue("id"));
            msg.put("pay_status", order.getIntValue("pay_status"));
            return msg;
        });
        // the user's orders in one state, with their albums
        s.route("/huhuapi/Center/myOrder", r -> {
            JSONObject u = Routes.user(s, r);
            JSONArray list = new JSONArray();
            JSONArray orders = s.data.getJSONArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject o = orders.getJSONObject(i);
                if (!o.getString("sso_id").equals(u.getString("sso_id"))
                        || !o.getString("pay_status").equals(r.param("pay_status"))) {
                    continue;
                }
                JSONObject album = AlbumRoutes.album(s, o.getString("cate_id"));
                JSONObject row = new JSONObject(true);
                row.put("id", o.getIntValue("id"));
                row.put("cate_id", album.getIntValue("id"));
                row.put("start_time", o.getString("start_time"));
                row.put("validity", o.getOrDefault("validity", ""));
                row.put("sale_price", album.getString("price"));
                row.put("coupon_price", couponPrice(s, o.getString("coupon_id")));
                row.put("coin", o.getOrDefault("coin", "0"));
                row.put("hhxb", o.getIntValue("hhxb"));
                row.put("total_free", o.getString("total_free"));
                row.put("pay_method", o.getString("pay_method"));
                row.put("cate_name", album.getString("name"));
                row.put("introduction", album.getString("intro"));
                row.put("cate_image", Routes.media(s, album.getString("image")));
                row.put("isvideo", album.getIntValue("isvideo"));
                row.put("story_num", AlbumRoutes.storiesOf(s, album.getIntValue("id")).size());
                row.put("vip", 0);
                row.put("vip_price", album.getString("price"));
                row.put("vip_type", 0);
                row.put("vip_discount", o.getOrDefault("vip_discount", 0));
                list.add(row);
            }
            return list;
        });
    }

    /** The value of the order's coupon ("0" for none). */
    private static String couponPrice(StubServer s, String couponId) {
        JSONObject coupon = Routes.find(s.data.getJSONArray("coupons"), "id", couponId);
        return coupon == null ? "0" : coupon.getString("coin");
    }

    /** Whether the user has a paid order for the album (the album's is_buy). */
    static boolean bought(StubServer s, JSONObject user, int cateId) {
        if (user == null) {
            return false;
        }
        JSONArray orders = s.data.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getIntValue("cate_id") == cateId && o.getIntValue("pay_status") == PAID
                    && o.getString("sso_id").equals(user.getString("sso_id"))) {
                return true;
            }
        }
        return false;
    }
}
