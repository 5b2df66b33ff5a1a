/* Part of the stub API server (see StubServer): the start: launch statistics, start-up configuration and what the first screen loads. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONObject;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(StubServer s) {
        // a statistic the app reports (start, banner and card taps ...): kept in the server's state
        s.route("/huhucount/index/advert", r -> {
            JSONObject entry = new JSONObject(true);
            entry.put("operate", r.param("operate"));
            entry.put("label", r.param("label"));
            entry.put("islogin", r.param("islogin"));
            s.data.getJSONArray("statistics").add(entry);
            return "";
        });
        // per-launch configuration; wxbind follows the signed-in user, if any
        s.route("/huhuapi/NewStartup/memberStartUp", r -> {
            JSONObject startup = s.data.getJSONObject("startup");
            JSONObject msg = (JSONObject) startup.getJSONObject("msg").clone();
            JSONObject u = Routes.signedIn(s, r);
            msg.put("wxbind", u == null ? "0" : u.getString("wxbind"));
            StubServer.Envelope envelope = new StubServer.Envelope(msg);
            for (String key : startup.keySet()) {
                if (!key.equals("msg")) {
                    envelope.with(key, startup.get(key));
                }
            }
            return envelope;
        });
    }
}
