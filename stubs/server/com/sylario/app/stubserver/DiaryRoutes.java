/* Part of the stub API server (see StubServer): the voice diary, from data/diary.json:
 * "diaries" [{id, sso_id, medal_id, background_id, mp3, second, praise, praised_by, reported_by,
 * topiazza, create_date}], "diary_medals" [{id, name, title, image}], "diary_backgrounds"
 * [{id, name, image, mp3}] and "diary_setup" {rule, daily_limit, noselectImage, type}.
 * State it changes at run time: diaries posted, published, praised, reported and deleted, and
 * "diary_medal_remind" {sso_id: medal_id} (a medal won by a first diary of its category, told
 * once by getPiazzaData). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DiaryRoutes {
    private DiaryRoutes() {
    }

    static void register(StubServer s) {
        // whether the user may record today, the background tunes and the share type
        s.route("/huhushare/diary/goRecord", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject setup = s.data.getJSONObject("diary_setup");
            JSONArray tunes = new JSONArray();
            for (Object o : s.data.getJSONArray("diary_backgrounds")) {
                JSONObject tune = new JSONObject(true);
                tune.putAll((JSONObject) o);
                tune.put("image", Routes.media(s, tune.getString("image")));
                tune.put("mp3", Routes.media(s, tune.getString("mp3")));
                tunes.add(tune);
            }
            JSONObject userData = new JSONObject(true);
            userData.put("nickname", u.getString("nickname"));
            userData.put("icon", Routes.media(s, u.getString("icon")));
            JSONObject msg = new JSONObject(true);
            msg.put("canRecord", canRecord(s, u) ? "1" : "0");
            msg.put("noselectImage", Routes.media(s, setup.getString("noselectImage")));
            msg.put("backgroundAudioData", tunes);
            msg.put("userData", userData);
            msg.put("type", setup.getString("type"));
            return msg;
        });
        // the categories a diary is sent under, each with the medal it gives and how many of the
        // user's diaries won it
        s.route("/huhushare/diary/getMedalData", r -> {
            JSONObject u = Routes.user(s, r);
            JSONArray medals = new JSONArray();
            for (Object o : s.data.getJSONArray("diary_medals")) {
                JSONObject medal = new JSONObject(true);
                medal.putAll((JSONObject) o);
                medal.put("image", Routes.media(s, medal.getString("image")));
                int num = 0;
                for (JSONObject d : diaries(s)) {
                    if (d.getString("sso_id").equals(u.getString("sso_id")) && d.getString("medal_id").equals(medal.getString("id"))) {
                        num++;
                    }
                }
                medal.put("num", String.valueOf(num));
                medals.add(medal);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("medalData", medals);
            return msg;
        });
        // the plaza: the user's flowers and medal news, the user's diaries, the published ones
        // newest first and most praised first
        s.route("/huhushare/diary/getPiazzaData", r -> {
            JSONObject u = Routes.user(s, r);
            String me = u.getString("sso_id");
            JSONObject setup = s.data.getJSONObject("diary_setup");
            JSONArray mine = new JSONArray();
            List<JSONObject> published = new ArrayList<>();
            int flowers = 0;
            List<JSONObject> all = diaries(s);
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject d = all.get(i);
                if (d.getString("sso_id").equals(me)) {
                    mine.add(view(s, d, me));
                    flowers += d.getIntValue("praise");
                }
                if ("1".equals(d.getString("topiazza"))) {
                    published.add(d);
                }
            }
            JSONArray newest = new JSONArray();
            for (JSONObject d : published) {
                newest.add(view(s, d, me));
            }
            List<JSONObject> hot = new ArrayList<>(published);
            hot.sort((a, b) -> b.getIntValue("praise") - a.getIntValue("praise"));
            JSONArray hottest = new JSONArray();
            for (JSONObject d : hot) {
                hottest.add(view(s, d, me));
            }
            JSONObject userData = new JSONObject(true);
            userData.put("praise", String.valueOf(flowers));
            JSONObject remind = s.data.getJSONObject("diary_medal_remind");
            JSONObject medal = remind == null ? null : medal(s, remind.getString(me));
            userData.put("medal_remind", medal == null ? "0" : "1");
            if (medal != null) {
                userData.put("medalimage", Routes.media(s, medal.getString("image")));
                userData.put("medaltitle", medal.getString("title"));
                remind.remove(me);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("userData", userData);
            msg.put("mydiaryData", mine);
            msg.put("diaryHotData", hottest);
            msg.put("diaryData", newest);
            msg.put("diaryRule", setup.getString("rule"));
            msg.put("nodataRemind", published.isEmpty() ? "还没有人发布日记哦～" : "");
            msg.put("type", setup.getString("type"));
            return msg;
        });
        // the users whose published diaries won the most flowers
        s.route("/huhushare/diary/getDiaryRank", r -> {
            Routes.user(s, r);
            JSONObject totals = new JSONObject(true);
            for (JSONObject d : diaries(s)) {
                if ("1".equals(d.getString("topiazza")) && d.getIntValue("praise") > 0) {
                    totals.put(d.getString("sso_id"), totals.getIntValue(d.getString("sso_id")) + d.getIntValue("praise"));
                }
            }
            List<String> ranked = new ArrayList<>(totals.keySet());
            ranked.sort((a, b) -> totals.getIntValue(b) - totals.getIntValue(a));
            JSONArray rank = new JSONArray();
            for (String ssoId : ranked) {
                JSONObject author = author(s, ssoId);
                JSONObject row = new JSONObject(true);
                row.put("icon", Routes.media(s, author.getString("icon")));
                row.put("nickname", author.getString("nickname"));
                row.put("praise", String.valueOf(totals.getIntValue(ssoId)));
                rank.add(row);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("diaryData", rank);
            return msg;
        });
        // a flower for a diary, once per user
        s.route("/huhushare/diary/addPraise", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject d = find(s, r.param("diary_id"));
            JSONArray by = d.getJSONArray("praised_by");
            if (by.contains(u.getString("sso_id"))) {
                throw new StubServer.Fail("已经送过小红花了");
            }
            by.add(u.getString("sso_id"));
            d.put("praise", d.getIntValue("praise") + 1);
            JSONObject msg = new JSONObject(true);
            msg.put("praise", String.valueOf(d.getIntValue("praise")));
            return msg;
        });
        // publishes one of the user's diaries on the plaza
        s.route("/huhushare/diary/toPiazza", r -> {
            JSONObject d = own(s, r);
            d.put("topiazza", "1");
            return "发布成功";
        });
        // deletes one of the user's diaries
        s.route("/huhushare/diary/delDiary", r -> {
            JSONObject d = own(s, r);
            s.data.getJSONArray("diaries").remove(d);
            return "删除成功";
        });
        // reports someone else's diary, once per user
        s.route("/huhushare/diary/addReport", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject d = find(s, r.param("diary_id"));
            if (d.getString("sso_id").equals(u.getString("sso_id"))) {
                throw new StubServer.Fail("不能举报自己的日记");
            }
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Fail("请选择举报原因");
            }
            JSONArray by = d.getJSONArray("reported_by");
            if (by.contains(u.getString("sso_id"))) {
                throw new StubServer.Fail("您已举报过该日记，不可重复举报哦～");
            }
            by.add(u.getString("sso_id"));
            return "举报成功";
        });
        // a new diary of the signed-in user from an uploaded recording, in a category
        s.route("/huhushare/diary/postDiary", r -> {
            JSONObject u = Routes.user(s, r);
            if (!canRecord(s, u)) {
                throw new StubServer.Fail("今天的日记数量已达到上限，明天再来吧～");
            }
            JSONObject medal = medal(s, r.param("medal_id"));
            if (medal == null) {
                throw new StubServer.Fail("请先选择一个分类");
            }
            String mp3 = r.param("mp3");
            if (mp3 == null || mp3.isEmpty()) {
                throw new StubServer.Fail("录音上传失败");
            }
            String me = u.getString("sso_id");
            boolean firstOfMedal = true;
            int next = Routes.nextId(s.data.getJSONArray("diaries"));
            for (JSONObject d : diaries(s)) {
                if (d.getString("sso_id").equals(me) && d.getString("medal_id").equals(medal.getString("id"))) {
                    firstOfMedal = false;
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("id", String.valueOf(next));
            d.put("sso_id", me);
            d.put("medal_id", medal.getString("id"));
            d.put("background_id", r.param("background_id") == null ? "" : r.param("background_id"));
            d.put("mp3", mp3);
            d.put("second", r.param("second") == null ? "0" : r.param("second"));
            d.put("praise", 0);
            d.put("praised_by", new JSONArray());
            d.put("reported_by", new JSONArray());
            d.put("topiazza", "0");
            d.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            s.data.getJSONArray("diaries").add(d);
            if (firstOfMedal) {
                JSONObject remind = s.data.getJSONObject("diary_medal_remind");
                if (remind == null) {
                    remind = new JSONObject();
                    s.data.put("diary_medal_remind", remind);
                }
                remind.put(me, medal.getString("id"));
            }
            JSONObject msg = new JSONObject(true);
            msg.put("diary_id", d.getString("id"));
            return msg;
        });
    }

    private static List<JSONObject> diaries(StubServer s) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.data.getJSONArray("diaries")) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static JSONObject find(StubServer s, String id) {
        JSONObject d = Routes.find(s.data.getJSONArray("diaries"), "id", id);
        if (d == null) {
            throw new StubServer.Fail("日记不存在");
        }
        return d;
    }

    /** The request's diary, when it is the signed-in user's own. */
    private static JSONObject own(StubServer s, StubServer.Request r) {
        JSONObject u = Routes.user(s, r);
        JSONObject d = find(s, r.param("diary_id"));
        if (!d.getString("sso_id").equals(u.getString("sso_id"))) {
            throw new StubServer.Fail("只能操作自己的日记");
        }
        return d;
    }

    private static JSONObject medal(StubServer s, String id) {
        return Routes.find(s.data.getJSONArray("diary_medals"), "id", id);
    }

    private static JSONObject author(StubServer s, String ssoId) {
        JSONObject author = Routes.find(s.data.getJSONArray("users"), "sso_id", ssoId);
        if (author == null) {
            throw new StubServer.Fail("用户不存在");
        }
        return author;
    }

    /** Fewer diaries today than the daily limit. */
    private static boolean canRecord(StubServer s, JSONObject u) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int count = 0;
        for (JSONObject d : diaries(s)) {
            if (d.getString("sso_id").equals(u.getString("sso_id")) && d.getString("create_date").startsWith(today)) {
                count++;
            }
        }
        return count < s.data.getJSONObject("diary_setup").getIntValue("daily_limit");
    }

    /** A diary as the app reads it, for the user who asks. */
    private static JSONObject view(StubServer s, JSONObject d, String me) {
        JSONObject author = author(s, d.getString("sso_id"));
        JSONObject medal = medal(s, d.getString("medal_id"));
        String background = Routes.media(s, s.data.getJSONObject("diary_setup").getString("noselectImage"));
        for (Object o : s.data.getJSONArray("diary_backgrounds")) {
            if (((JSONObject) o).getString("id").equals(d.getString("background_id"))) {
                background = Routes.media(s, ((JSONObject) o).getString("image"));
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("id", d.getString("id"));
        out.put("sso_id", d.getString("sso_id"));
        out.put("icon", Routes.media(s, author.getString("icon")));
        out.put("nickname", author.getString("nickname"));
        out.put("backgroundimage", background);
        out.put("medalname", medal == null ? "" : medal.getString("name"));
        out.put("medaltitle", medal == null ? "" : medal.getString("title"));
        out.put("mp3", Routes.media(s, d.getString("mp3")));
        out.put("second", d.getString("second"));
        out.put("praise", String.valueOf(d.getIntValue("praise")));
        out.put("canpraise", d.getJSONArray("praised_by").contains(me) ? "0" : "1");
        out.put("canreport", d.getJSONArray("reported_by").contains(me) ? "0" : "1");
        out.put("topiazza", d.getString("topiazza"));
        out.put("create_date", d.getString("create_date"));
        return out;
    }
}
