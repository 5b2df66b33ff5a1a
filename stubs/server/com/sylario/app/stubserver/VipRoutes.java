/* Part of the stub API server (see StubServer): VIP.
 * Reads seed.json "vip" {plans, ...} (the plans themselves are served by PersonRoutes' vip/viplist)
 * and vip.json "vip_plan_months" {plan id: months}, "vip_codes" [{code, days, used_by}] and
 * "vip_index" {cateList, entrance_vip, share}. State it adds to s.data at run time: "vip_orders"
 * [{id, sso_id, vip_id, total_free, pay_method, pay_status, applied}] (confirmPay creates them unpaid;
 * only a change of the server's state, as the payment provider's notification would make it, sets
 * pay_status 2; payResult then adds the plan's months once) and "vip_gains" [{sso_id, type, name,
 * type_name, updated_at}] (each VIP time given: 1 bought, 2 exchange code, 3 invite, 4 reward task).
 * A user's VIP is its "vip_end_date". */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

final class VipRoutes {
    private static final int PAGE_SIZE = 10;

    private VipRoutes() {
    }

    static void register(StubServer s) {
        // orders a plan unpaid and answers how it is to be paid (Alipay order string, WeChat Pay fields)
        s.route("/huhuapi/vip/confirmPay", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject plan = plan(s, r.param("vip_id"));
            String method = r.param("pay_method");
            if (!"2".equals(method) && !"3".equals(method)) {
                throw new StubServer.Fail("不支持的支付方式");
            }
            JSONArray orders = Routes.list(s.data, "vip_orders");
            int id = orders.size() + 1;
            JSONObject order = new JSONObject(true);
            order.put("id", id);
            order.put("sso_id", u.getString("sso_id"));
            order.put("vip_id", plan.getString("id"));
            order.put("total_free", plan.getString("price"));
            order.put("pay_method", method);
            order.put("pay_status", PayRoutes.UNPAID);
            order.put("applied", false);
            orders.add(order);
            JSONObject msg = new JSONObject(true);
            msg.put("id", String.valueOf(id));
            msg.put("pay_method", method);
            if ("2".equals(method)) {
                msg.put("response", "app_id=stub-app&out_trade_no=vip" + id + "&total_amount=" + plan.getString("price"));
            } else {
                msg.putAll(Routes.wechatPay("prepay-vip" + id));
            }
            return msg;
        });
        // a paid order gives its plan's months once; an unpaid one is refused
        s.route("/huhuapi/vip/payResult", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject order = null;
            for (Object o : Routes.list(s.data, "vip_orders")) {
                JSONObject candidate = (JSONObject) o;
                if (candidate.getString("id").equals(r.param("order_id")) && candidate.getString("sso_id").equals(u.getString("sso_id"))) {
                    order = candidate;
                }
            }
            if (order == null) {
                throw new StubServer.Fail("订单不存在");
            }
            if (order.getIntValue("pay_status") != PayRoutes.PAID) {
                throw new StubServer.Fail("用户未支付");
            }
            if (!order.getBooleanValue("applied")) {
                JSONObject plan = plan(s, order.getString("vip_id"));
                int months = s.data.getJSONObject("vip_plan_months").getIntValue(plan.getString("id"));
                LocalDate from = start(u);
                give(s, u, from, from.plusMonths(months), 1, plan.getString("name"), "购买VIP");
                order.put("applied", true);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("id", order.getIntValue("id"));
            msg.put("pay_status", order.getIntValue("pay_status"));
            msg.put("vip_end_date", u.getString("vip_end_date"));
            return msg;
        });
        // an exchange code: each code once, extending the VIP by its days
        s.route("/huhuapi/vipcoupon/couponIt", r -> {
            JSONObject u = Routes.user(s, r);
            String text = r.param("coupon") == null ? "" : r.param("coupon").trim();
            if (text.isEmpty()) {
                throw new StubServer.Fail("请输入兑换码");
            }
            JSONObject code = null;
            for (Object o : Routes.list(s.data, "vip_codes")) {
                if (text.equalsIgnoreCase(((JSONObject) o).getString("code"))) {
                    code = (JSONObject) o;
                }
            }
            if (code == null) {
                throw new StubServer.Fail("兑换码不存在");
            }
            String usedBy = code.getString("used_by");
            if (usedBy != null && !usedBy.isEmpty()) {
                throw new StubServer.Fail("兑换码已被使用");
            }
            code.put("used_by", u.getString("sso_id"));
            int days = code.getIntValue("days");
            addDays(s, u, days, 2, "兑换码");
            JSONObject msg = new JSONObject(true);
            msg.put("vip_end_date", u.getString("vip_end_date"));
            return msg;
        });
        // the user's VIP gains of one type (0: all), newest first, a page at a time from 1
        s.route("/huhuapi/Viputil/getVipGainDetail", r -> {
            JSONObject u = Routes.user(s, r);
            String type = r.param("type") == null ? "0" : r.param("type");
            int pg = Math.max(1, parseInt(r.param("pg"), 1));
            JSONArray mine = new JSONArray();
            JSONArray gains = Routes.list(s.data, "vip_gains");
            for (int i = gains.size() - 1; i >= 0; i--) {
                JSONObject g = gains.getJSONObject(i);
                if (g.getString("sso_id").equals(u.getString("sso_id")) && ("0".equals(type) || g.getString("type").equals(type))) {
                    JSONObject row = new JSONObject(true);
                    row.put("name", g.getString("name"));
                    row.put("type_name", g.getString("type_name"));
                    row.put("updated_at", g.getString("updated_at"));
                    mine.add(row);
                }
            }
            return Routes.page(mine, pg, PAGE_SIZE);
        });
        // the signed-in user's VIP end date
        s.route("/huhuapi/Newstartup/getVipDate", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject msg = new JSONObject(true);
            msg.put("vip_end_date", u.getString("vip_end_date") == null ? "" : u.getString("vip_end_date"));
            return msg;
        });
        // the VIP tab: its sections (each with its cards), the invite banner and the share text
        s.route("/huhuapi/vip/indexnew", r -> {
            JSONObject index = s.data.getJSONObject("vip_index");
            JSONArray cates = new JSONArray();
            for (Object o : index.getJSONArray("cateList")) {
                JSONObject section = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.putAll(section);
                row.put("image", Routes.media(s, section.getString("image")));
                JSONArray items = new JSONArray();
                for (Object item : section.getJSONArray("items")) {
                    JSONObject card = HomeRoutes.item(s, (JSONObject) item);
                    if (card != null) {
                        items.add(card);
                    }
                }
                row.remove("items");
                row.put("app_index_detail", items);
                cates.add(row);
            }
            JSONObject invite = new JSONObject(true);
            invite.putAll(index.getJSONObject("entrance_vip"));
            invite.put("image", Routes.media(s, invite.getString("image")));
            JSONObject msg = new JSONObject(true);
            msg.put("cateList", cates);
            msg.put("entrance_vip", invite);
            msg.put("share", s.data.getJSONObject("vip").getJSONObject("share"));
            return msg;
        });
    }

    /** Adds days of VIP to the user (from its end date when still running, else from today) and records it. */
    static void addDays(StubServer s, JSONObject u, int days, int type, String typeName) {
        LocalDate from = start(u);
        give(s, u, from, from.plusDays(days), type, days + "天", typeName);
    }

    private static LocalDate start(JSONObject u) {
        LocalDate from = LocalDate.now();
        String end = u.getString("vip_end_date");
        if (end != null && !end.isEmpty() && !end.startsWith("0000") && LocalDate.parse(end).isAfter(from)) {
            from = LocalDate.parse(end);
        }
        return from;
    }

    private static void give(StubServer s, JSONObject u, LocalDate from, LocalDate to, int type, String name, String typeName) {
        u.put("vip_end_date", to.toString());
        JSONObject gain = new JSONObject(true);
        gain.put("sso_id", u.getString("sso_id"));
        gain.put("type", String.valueOf(type));
        gain.put("name", name);
        gain.put("type_name", typeName);
        gain.put("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        Routes.list(s.data, "vip_gains").add(gain);
    }

    private static JSONObject plan(StubServer s, String id) {
        JSONObject plan = Routes.find(s.data.getJSONObject("vip").getJSONArray("plans"), "id", id);
        if (plan == null) {
            throw new StubServer.Fail("套餐不存在");
        }
        return plan;
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
