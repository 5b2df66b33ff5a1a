/* Part of the stub API server (see StubServer): push taps, popups, statistics and traces, from
 * the "pushes" list of its data (data/push.json). State it adds at run time: each push's "opened"
 * count, "statistics" entries for buyer reports, and "play_mission" on the user who completed it. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register(StubServer s) {
        // a push the app opened: its payload comes back; the push counts one more opening
        s.route("/huhuapi/notify/callback", r -> {
            JSONArray pushes = s.data.getJSONArray("pushes");
            for (int i = 0; i < pushes.size(); i++) {
                JSONObject push = pushes.getJSONObject(i);
                if (push.getString("id").equals(r.param("id"))) {
                    push.put("opened", push.getIntValue("opened") + 1);
                    return "";
                }
            }
            throw new StubServer.Fail("推送不存在");
        });
        // what the buy screens report
        s.route("/huhucount/index/buyer", r -> {
            JSONObject entry = new JSONObject(true);
            entry.put("report", "buyer");
            entry.putAll(r.params);
            s.data.getJSONArray("statistics").add(entry);
            return "";
        });
        // the signed-in user's listening mission, done once
        s.route("/huhushare/Fissionmission/completePlayMission", r -> {
            JSONObject u = Routes.user(s, r);
            if (u.getBooleanValue("play_mission")) {
                throw new StubServer.Fail("任务已完成");
            }
            u.put("play_mission", true);
            return "ok";
        });
    }
}
