/* Part of the stub API server (see StubServer): sign-in and new-user rewards.
 * Reads sign.json "sign" {checkin_score, week_bonus, task_vip_days, newcomergift_vip_days,
 * new_user_sign_vip {nth sign: VIP days}}. State it keeps on each user record at run time: "checkins" [dates]
 * (daily check-in, one a day), "score" and "score_log" [{score, content, update_time}], "signs"
 * [dates] (the new-user sign, one a day), "sex_vip"/"mobile_vip"/"invite_vip" (a reward task's VIP,
 * given once), "invited" (friends the user brought), "newcomergift" ("0" while the new-user gift
 * waits, "1" once claimed, as LoginRoutes sets it) and "present_received". VIP time goes through
 * VipRoutes.addDays. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class SignRoutes {
    private static final int PAGE_SIZE = 10;

    private SignRoutes() {
    }

    static void register(StubServer s) {
        // today's check-in state, the streak and the points
        s.route("/huhuapi/center/dailyCheckInList", r -> checkIn(Routes.user(s, r)));
        // checks in for today (once a day): the day's points, and a bonus on each seventh day running
        s.route("/huhuapi/center/dailyCheckIn", r -> {
            JSONObject u = Routes.user(s, r);
            JSONArray days = markToday(u, "checkins");
            JSONObject config = config(s);
            int give = config.getIntValue("checkin_score");
            int extra = streak(days) % 7 == 0 ? config.getIntValue("week_bonus") : 0;
            score(u, give, "每日签到");
            if (extra > 0) {
                score(u, extra, "连续签到7天奖励");
            }
            JSONObject msg = checkIn(u);
            msg.put("give_score", give);
            msg.put("extra_score", extra);
            return msg;
        });
        // the user's points record, newest first, a page at a time from 1
        s.route("/huhuapi/center/scoreDetail", r -> {
            JSONArray log = Routes.list(Routes.user(s, r), "score_log");
            int pg = 1;
            try {
                pg = Math.max(1, Integer.parseInt(r.param("pg")));
            } catch (NumberFormatException ignored) {
            }
            List<Object> newest = new ArrayList<>(log);
            Collections.reverse(newest);
            JSONObject msg = new JSONObject(true);
            msg.put("result", Routes.page(newest, pg, PAGE_SIZE));
            return msg;
        });
        // the reward tasks and the new-user sign of the user
        s.route("/huhuapi/Sign/getSignDetail", r -> {
            JSONObject u = Routes.user(s, r);
            int days = config(s).getIntValue("task_vip_days");
            JSONObject msg = new JSONObject(true);
            msg.put("is_today_sign", String.valueOf(Routes.list(u, "signs").contains(LocalDate.now().toString())));
            msg.put("sign_count", Routes.list(u, "signs").size());
            String end = u.getString("vip_end_date");
            msg.put("is_show_vip", String.valueOf(end == null || end.isEmpty() || LocalDate.parse(end).isBefore(LocalDate.now())));
            msg.put("is_set_newcomerinvite", String.valueOf(u.getIntValue("invited") > 0));
            msg.put("is_get_newcomerinvite_vip", String.valueOf(u.getBooleanValue("invite_vip")));
            msg.put("newcomerinvite_tip", "邀请1位好友得" + days + "天VIP");
            msg.put("is_set_sex", String.valueOf(sexSet(u)));
            msg.put("is_get_sex_vip", String.valueOf(u.getBooleanValue("sex_vip")));
            msg.put("sex_tip", "完善宝宝性别得" + days + "天VIP");
            msg.put("is_set_mobile", String.valueOf(mobileSet(u)));
            msg.put("is_get_mobile_vip", String.valueOf(u.getBooleanValue("mobile_vip")));
            msg.put("mobile_tip", "绑定手机号得" + days + "天VIP");
            return msg;
        });
        s.route("/huhuapi/Sign/getSexVip", r -> task(s, Routes.user(s, r), "sex_vip", sexSet(Routes.user(s, r)), "请先完善宝宝性别", 4, "完善资料奖励"));
        s.route("/huhuapi/Sign/getMobileVip", r -> task(s, Routes.user(s, r), "mobile_vip", mobileSet(Routes.user(s, r)), "请先绑定手机号", 4, "绑定手机奖励"));
        s.route("/huhuapi/Sign/getNewcomergiftVip", r -> task(s, Routes.user(s, r), "invite_vip", Routes.user(s, r).getIntValue("invited") > 0, "邀请好友后才能领取", 3, "邀请好友奖励"));
        // the new-user sign (once a day); some signs in the run give VIP days
        s.route("/huhuapi/Sign/sign", r -> {
            JSONObject u = Routes.user(s, r);
            JSONArray signs = markToday(u, "signs");
            int vipDays = config(s).getJSONObject("new_user_sign_vip").getIntValue(String.valueOf(signs.size()));
            if (vipDays > 0) {
                VipRoutes.addDays(s, u, vipDays, 4, "新人签到");
            }
            JSONObject msg = new JSONObject(true);
            msg.put("sign_count", signs.size());
            msg.put("is_get_vip", String.valueOf(vipDays > 0));
            msg.put("vip_day", vipDays);
            return msg;
        });
        // the new-user VIP gift, once, for a user who has it waiting
        s.route("/huhuapi/Newstartup/saveNewcomergift", r -> {
            JSONObject u = Routes.user(s, r);
            if (!"0".equals(u.getString("newcomergift"))) {
                throw new StubServer.Fail("新人礼包已领取");
            }
            int days = config(s).getIntValue("newcomergift_vip_days");
            VipRoutes.addDays(s, u, days, 4, "新人礼包");
            u.put("newcomergift", "1");
            JSONObject msg = new JSONObject(true);
            msg.put("msg1", "恭喜获得" + days + "天VIP会员，有效期至" + u.getString("vip_end_date"));
            msg.put("msg2", "分享给好友，一起免费听");
            msg.put("vip_end_date", u.getString("vip_end_date"));
            return msg;
        });
        // the sign-up present on offer (LoginRoutes' getPresentSetup), once
        s.route("/huhuapi/startup/savePresent", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject present = s.data.getJSONObject("login").getJSONObject("present");
            if (!present.getString("id").equals(r.param("presentid"))) {
                throw new StubServer.Fail("礼包不存在");
            }
            if ("1".equals(u.getString("present_received"))) {
                throw new StubServer.Fail("新人礼包已领取");
            }
            u.put("present_received", "1");
            return "领取成功";
        });
    }

    private static JSONObject config(StubServer s) {
        return s.data.getJSONObject("sign");
    }

    /** A reward task: its VIP once, when its condition is met. */
    private static String task(StubServer s, JSONObject u, String flag, boolean met, String notMet, int type, String typeName) {
        if (u.getBooleanValue(flag)) {
            throw new StubServer.Fail("奖励已领取");
        }
        if (!met) {
            throw new StubServer.Fail(notMet);
        }
        int days = config(s).getIntValue("task_vip_days");
        VipRoutes.addDays(s, u, days, type, typeName);
        u.put(flag, true);
        return "领取成功，获得" + days + "天VIP";
    }

    private static boolean sexSet(JSONObject u) {
        String sex = u.getString("sex_id");
        return sex != null && !sex.isEmpty() && !"0".equals(sex);
    }

    private static boolean mobileSet(JSONObject u) {
        String mobile = u.getString("login_mobile");
        return mobile != null && !mobile.isEmpty();
    }

    private static JSONObject checkIn(JSONObject u) {
        JSONArray days = Routes.list(u, "checkins");
        JSONObject msg = new JSONObject(true);
        msg.put("score", u.getIntValue("score"));
        msg.put("check_in", days.contains(LocalDate.now().toString()) ? "1" : "0");
        msg.put("check_day", streak(days));
        return msg;
    }

    /** Days checked in running up to today (or to yesterday while today is still open). */
    private static int streak(JSONArray days) {
        LocalDate day = LocalDate.now();
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int n = 0;
        while (days.contains(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static void score(JSONObject u, int score, String content) {
        u.put("score", u.getIntValue("score") + score);
        JSONObject entry = new JSONObject(true);
        entry.put("score", "+" + score);
        entry.put("content", content);
        entry.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        Routes.list(u, "score_log").add(entry);
    }

    /** Today added to the user's days under the key; a day already there is refused. */
    static JSONArray markToday(JSONObject u, String key) {
        JSONArray days = Routes.list(u, key);
        String today = LocalDate.now().toString();
        if (days.contains(today)) {
            throw new StubServer.Fail("今日已签到");
        }
        days.add(today);
        return days;
    }
}
