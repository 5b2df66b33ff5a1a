/* Part of the stub API server (see StubServer): web pages and H5 commands, from the "pages"
 * and "audio_questions" lists of its data (data/web.json). State it adds at run time:
 * "audio_replies" [{reply_id, audio_id, sso_id, mp3, second}] (one answer per user and question). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(StubServer s) {
        // a plain H5 page of the data, by its id
        s.route("/h5/page", r -> {
            JSONObject page = Routes.find(s.data.getJSONArray("pages"), "id", r.param("id"));
            if (page == null) {
                throw new StubServer.Fail("页面不存在");
            }
            return ("<html><head><title>" + page.getString("title") + "</title></head><body>"
                    + page.getString("body") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        });
        // the signed-in user's recorded answer to a question: a new answer replaces the user's
        // earlier one; the first answer earns the question's medal
        s.route("/huhushare/Audio/postAudioReply", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject question = Routes.find(s.data.getJSONArray("audio_questions"), "id", r.param("audio_id"));
            if (question == null) {
                throw new StubServer.Fail("问题不存在");
            }
            String mp3 = r.param("mp3");
            if (mp3 == null || mp3.isEmpty()) {
                throw new StubServer.Fail("请先录音");
            }
            JSONArray replies = Routes.list(s.data, "audio_replies");
            boolean first = true;
            for (int i = replies.size() - 1; i >= 0; i--) {
                JSONObject old = replies.getJSONObject(i);
                if (old.getString("audio_id").equals(question.getString("id")) && old.getString("sso_id").equals(u.getString("sso_id"))) {
                    replies.remove(i);
                    first = false;
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("reply_id", String.valueOf(s.data.getIntValue("audio_reply_next") + 1));
            s.data.put("audio_reply_next", s.data.getIntValue("audio_reply_next") + 1);
            reply.put("audio_id", question.getString("id"));
            reply.put("sso_id", u.getString("sso_id"));
            reply.put("mp3", mp3);
            reply.put("second", r.param("second"));
            replies.add(reply);
            JSONObject medal = new JSONObject(true);
            medal.put("alert_image", first ? Routes.media(s, question.getString("medal_image")) : "");
            JSONObject msg = new JSONObject(true);
            msg.put("reply_id", reply.getString("reply_id"));
            msg.put("medal", medal);
            return msg;
        });
    }
}
