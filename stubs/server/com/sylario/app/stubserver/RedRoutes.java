/* Part of the stub API server (see StubServer): red packets, invites and gifts, from
 * data/red.json: "red_setup" {tip, is_red_withdraw, withdraw_tip, type, role}, "red_templates"
 * [{id, title, image, image_send, image_receive, image_withdraw, mp3, second, money}] and
 * "red_accounts" [{sso_id, balance, subscribed}].
 * State it changes at run time: "red_packets" [{red_id, sso_id, money, is_own_mp3, title, image,
 * image_send, image_receive, image_withdraw, mp3, second}] (a sent packet takes its money from the
 * sender's balance), "red_withdrawals" [{sso_id, amount}] (a withdrawal empties the balance) and
 * "invites" [{invite_id, sso_id, cate_id, invite_count}] (the stories the user gifted). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

final class RedRoutes {
    private static final String[] TEMPLATE_FIELDS = {"title", "image", "image_send", "image_receive", "image_withdraw"};

    private RedRoutes() {
    }

    static void register(StubServer s) {
        // the red packet page: the user's balance, the withdrawal switch and the packet designs
        s.route("/huhushare/red/getRedDefault", r -> {
            JSONObject account = account(s, Routes.user(s, r));
            JSONObject setup = s.data.getJSONObject("red_setup");
            JSONArray list = new JSONArray();
            for (Object o : s.data.getJSONArray("red_templates")) {
                JSONObject template = new JSONObject(true);
                template.putAll((JSONObject) o);
                for (String field : TEMPLATE_FIELDS) {
                    if (!field.equals("title")) {
                        template.put(field, Routes.media(s, template.getString(field)));
                    }
                }
                template.put("mp3", Routes.media(s, template.getString("mp3")));
                list.add(template);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("red", account.getString("balance"));
            msg.put("tip", setup.getString("tip"));
            msg.put("is_red_withdraw", setup.getString("is_red_withdraw"));
            msg.put("withdraw_tip", setup.getString("withdraw_tip"));
            msg.put("type", setup.getString("type"));
            msg.put("list", list);
            return msg;
        });
        // the rules of the red packet activity
        s.route("/huhushare/red/getRedRole", r -> {
            JSONObject msg = new JSONObject(true);
            msg.put("role", s.data.getJSONObject("red_setup").getString("role"));
            return msg;
        });
        // a greeting packet of one design, with the design's tune or the user's uploaded voice;
        // its money comes from the user's balance
        s.route("/huhushare/red/sendRed", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject template = null;
            for (Object o : s.data.getJSONArray("red_templates")) {
                if (((JSONObject) o).getString("title").equals(r.param("title"))) {
                    template = (JSONObject) o;
                }
            }
            if (template == null) {
                throw new StubServer.Fail("请选择红包样式");
            }
            String mp3 = r.param("mp3");
            if (mp3 == null || mp3.isEmpty()) {
                throw new StubServer.Fail("请录制拜年语音");
            }
            JSONObject account = account(s, u);
            BigDecimal balance = new BigDecimal(account.getString("balance"));
            BigDecimal money = new BigDecimal(template.getString("money"));
            if (balance.compareTo(money) < 0) {
                throw new StubServer.Fail("余额不足");
            }
            account.put("balance", balance.subtract(money).setScale(2).toPlainString());
            JSONObject packet = numbered(Routes.list(s.data, "red_packets"), "red_id", u);
            packet.put("money", money.setScale(2).toPlainString());
            packet.put("is_own_mp3", "1".equals(r.param("is_own_mp3")) ? "1" : "0");
            for (String field : TEMPLATE_FIELDS) {
                packet.put(field, r.param(field));
            }
            packet.put("mp3", mp3);
            packet.put("second", r.param("second"));
            JSONObject msg = new JSONObject(true);
            msg.put("red_id", packet.getString("red_id"));
            return msg;
        });
        // cashes out the whole balance (the amount the app shows must be the balance)
        s.route("/huhushare/red/withdraw", r -> {
            JSONObject u = Routes.user(s, r);
            if (!"1".equals(s.data.getJSONObject("red_setup").getString("is_red_withdraw"))) {
                throw new StubServer.Fail(s.data.getJSONObject("red_setup").getString("withdraw_tip"));
            }
            JSONObject account = account(s, u);
            BigDecimal balance = new BigDecimal(account.getString("balance"));
            if (balance.signum() <= 0) {
                throw new StubServer.Fail("0元无需提现，快去拜年领红包！");
            }
            if (r.param("red") == null || !r.param("red").matches("\\d+(\\.\\d+)?")
                    || balance.compareTo(new BigDecimal(r.param("red"))) != 0) {
                throw new StubServer.Fail("提现金额有误");
            }
            JSONObject withdrawal = new JSONObject(true);
            withdrawal.put("sso_id", u.getString("sso_id"));
            withdrawal.put("amount", balance.setScale(2).toPlainString());
            Routes.list(s.data, "red_withdrawals").add(withdrawal);
            account.put("balance", "0.00");
            // No money moves. The withdrawal is only a row in red_withdrawals, though the reply
            // speaks of a transfer to WeChat.
            return "提现成功，" + withdrawal.getString("amount") + "元将转入你的微信零钱";
        });
        // whether the user follows the WeChat public account
        s.route("/huhushare/Fission/wxSubscribe", r -> {
            JSONObject msg = new JSONObject(true);
            msg.put("is_subscribe", "1".equals(account(s, Routes.user(s, r)).getString("subscribed")) ? "1" : "0");
            return msg;
        });
        // gifts an album: a new invite of the user for it
        s.route("/huhuapi/activity/inviteSend", r -> {
            JSONObject u = Routes.user(s, r);
            AlbumRoutes.album(s, r.param("cate_id"));
            JSONObject invite = numbered(Routes.list(s.data, "invites"), "invite_id", u);
            invite.put("cate_id", r.param("cate_id"));
            invite.put("invite_count", 0);
            JSONObject msg = new JSONObject(true);
            msg.put("invite_id", invite.getString("invite_id"));
            return msg;
        });
        // the user's gifts, newest first, ten a page
        s.route("/huhuapi/activity/inviteRecord", r -> {
            JSONObject u = Routes.user(s, r);
            int page = r.param("pg") == null || !r.param("pg").matches("\\d+") ? 1 : Math.max(1, Integer.parseInt(r.param("pg")));
            JSONArray invites = Routes.list(s.data, "invites");
            JSONArray mine = new JSONArray();
            for (int i = invites.size() - 1; i >= 0; i--) {
                JSONObject invite = invites.getJSONObject(i);
                if (invite.getString("sso_id").equals(u.getString("sso_id"))) {
                    JSONObject album = AlbumRoutes.album(s, invite.getString("cate_id"));
                    JSONObject row = new JSONObject(true);
                    row.put("image", Routes.media(s, album.getString("image")));
                    row.put("name", album.getString("name"));
                    row.put("invite_count", String.valueOf(invite.getIntValue("invite_count")));
                    mine.add(row);
                }
            }
            return Routes.page(mine, page, 10);
        });
    }

    /** The user's red packet account; a user without one has an empty balance. */
    private static JSONObject account(StubServer s, JSONObject u) {
        JSONArray accounts = s.data.getJSONArray("red_accounts");
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.getJSONObject(i).getString("sso_id").equals(u.getString("sso_id"))) {
                return accounts.getJSONObject(i);
            }
        }
        JSONObject account = new JSONObject(true);
        account.put("sso_id", u.getString("sso_id"));
        account.put("balance", "0.00");
        account.put("subscribed", "0");
        accounts.add(account);
        return account;
    }

    /** A new row of the user in the list, numbered after its rows (as text) under idKey. */
    static JSONObject numbered(JSONArray rows, String idKey, JSONObject u) {
        JSONObject row = new JSONObject(true);
        row.put(idKey, String.valueOf(rows.size() + 1));
        row.put("sso_id", u.getString("sso_id"));
        rows.add(row);
        return row;
    }
}
