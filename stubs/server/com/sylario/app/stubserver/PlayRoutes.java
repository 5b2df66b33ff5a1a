/* Part of the stub API server (see StubServer): playback and its statistics.
 * Every report the app sends about playing (program, playStatisics; advert is in StartRoutes) is
 * kept in the server's "statistics" with its fields and "report" naming the path; a "click" report
 * on a story (sent when it starts playing) adds one to the story's "views", which the album and
 * story lists show. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class PlayRoutes {
    private PlayRoutes() {
    }

    static void register(StubServer s) {
        // a story or page opened or played
        s.route("/huhucount/index/program", r -> {
            record(s, "program", r);
            if ("click".equals(r.param("operate"))) {
                JSONArray stories = s.data.getJSONArray("stories");
                for (int i = 0; i < stories.size(); i++) {
                    JSONObject story = stories.getJSONObject(i);
                    if (story.getString("id").equals(r.param("story_id"))) {
                        story.put("views", story.getIntValue("views") + 1);
                    }
                }
            }
            return "";
        });
        // how long a story was listened to, sent when the player leaves it
        s.route("/huhucount/index/playStatisics", r -> {
            record(s, "playStatisics", r);
            return "";
        });
    }

    /** Keeps one report with its fields in the server's state. */
    private static void record(StubServer s, String report, StubServer.Request r) {
        JSONObject entry = new JSONObject(true);
        entry.put("report", report);
        entry.putAll(r.params);
        s.data.getJSONArray("statistics").add(entry);
    }
}
