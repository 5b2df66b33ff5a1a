/* Part of the stub API server (see StubServer): checkout, orders and group buy.
 * Orders are PayRoutes' s.data "orders"; continuePay answers the payment parameters of an unpaid
 * order again, cancelOrder removes it. The rating flag is the user's "is_rate". Group buys live in
 * s.data "groupbuys": {cate_id, type, specid, groupbuyprice, limit_people, members: [sso_id]}. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(StubServer s) {
        // pays an unpaid order again: the payment parameters of its method, as confirmPay gives them
        s.route("/huhuapi/order/continuePay", r -> {
            JSONObject order = unpaidOrder(s, r);
            String method = r.param("pay_method");
            if (!"2".equals(method) && !"3".equals(method)) {
                throw new StubServer.Fail("不支持的支付方式");
            }
            order.put("pay_method", method);
            JSONObject msg = new JSONObject(true);
            msg.put("id", order.getString("id"));
            msg.put("pay_method", method);
            if ("2".equals(method)) {
                msg.put("response", "app_id=stub-app&out_trade_no=" + order.getString("id") + "&total_amount=" + order.getString("total_free"));
            } else {
                msg.putAll(Routes.wechatPay("prepay-" + order.getString("id")));
            }
            return msg;
        });
        // cancels one of the user's unpaid orders: it is gone from the lists
        s.route("/huhuapi/center/cancelOrder", r -> {
            s.data.getJSONArray("orders").remove(unpaidOrder(s, r));
            return "订单已取消";
        });
        // whether the user has rated the app already
        s.route("/huhuapi/NewStartup/getRate", r -> {
            JSONObject msg = new JSONObject(true);
            msg.put("is_rate", Routes.user(s, r).getIntValue("is_rate"));
            return msg;
        });
        s.route("/huhuapi/NewStartup/updateRate", r -> {
            Routes.user(s, r).put("is_rate", 1);
            return "";
        });
        // the album's group buy for the user: 0 none, 1 the user's group is complete, 2 the user's
        // group is still filling, 3 one can be started or joined
        s.route("/huhushare/groupbuy/checkGroupbuy", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject msg = new JSONObject(true);
            msg.put("status", 0);
            JSONArray groupbuys = s.data.getJSONArray("groupbuys");
            for (int i = 0; groupbuys != null && i < groupbuys.size(); i++) {
                JSONObject g = groupbuys.getJSONObject(i);
                if (!g.getString("cate_id").equals(r.param("cate_id"))) {
                    continue;
                }
                JSONArray members = g.getJSONArray("members");
                if (!members.contains(u.getString("sso_id"))) {
                    msg.put("status", 3);
                } else if (members.size() < g.getIntValue("limit_people")) {
                    msg.put("status", 2);
                    msg.put("msg", "拼团中，还差" + (g.getIntValue("limit_people") - members.size()) + "人");
                } else {
                    msg.put("status", 1);
                }
                msg.put("type", g.getString("type"));
                msg.put("specid", g.getString("specid"));
            }
            return msg;
        });
    }

    /** The group buy of a share (its specid) as the share card carries it, or null. */
    static JSONObject groupbuyCate(StubServer s, String specid) {
        JSONArray groupbuys = s.data.getJSONArray("groupbuys");
        for (int i = 0; groupbuys != null && i < groupbuys.size(); i++) {
            JSONObject g = groupbuys.getJSONObject(i);
            if (g.getString("specid").equals(specid)) {
                JSONArray albums = s.data.getJSONArray("albums");
                for (int j = 0; j < albums.size(); j++) {
                    if (albums.getJSONObject(j).getString("id").equals(g.getString("cate_id"))) {
                        JSONObject cate = new JSONObject(true);
                        cate.put("name", albums.getJSONObject(j).getString("name"));
                        cate.put("groupbuyprice", g.getString("groupbuyprice"));
                        cate.put("limit_people", g.getIntValue("limit_people"));
                        cate.put("qrcode_image_url", Routes.media(s, "/media/groupbuy_qrcode_" + specid + ".png"));
                        return cate;
                    }
                }
            }
        }
        return null;
    }

    /** The request's order_id among the user's unpaid orders; anything else is refused. */
    private static JSONObject unpaidOrder(StubServer s, StubServer.Request r) {
        JSONObject u = Routes.user(s, r);
        JSONArray orders = s.data.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getString("id").equals(r.param("order_id")) && o.getString("sso_id").equals(u.getString("sso_id"))) {
                if (o.getIntValue("pay_status") != PayRoutes.UNPAID) {
                    throw new StubServer.Fail("订单已支付");
                }
                return o;
            }
        }
        throw new StubServer.Fail("订单不存在");
    }
}
