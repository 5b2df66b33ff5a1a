/* Part of the stub API server (see StubServer): settings, update and feedback.
 * Releases ("releases": new_version, is_force, image, show_ratio, url): the update check offers the
 * newest. Feedback ("feedbacks": id, sso_id, content, uploads, create_time, is_read, report,
 * report_nickname, report_avatar, report_time, report_images) belongs to the user who sent it;
 * opening its reply marks it read. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SettingRoutes {
    private SettingRoutes() {
    }

    static void register(StubServer s) {
        // the newest release; none at all gives no upgrade
        s.route("/huhuapi/Startup/getPopupnew", r -> {
            JSONArray releases = s.data.getJSONArray("releases");
            JSONObject newest = null;
            for (int i = 0; i < releases.size(); i++) {
                JSONObject release = releases.getJSONObject(i);
                if (newest == null || compare(release.getString("new_version"), newest.getString("new_version")) > 0) {
                    newest = release;
                }
            }
            JSONObject msg = new JSONObject(true);
            if (newest != null) {
                JSONObject upgrade = new JSONObject(true);
                upgrade.putAll(newest);
                upgrade.put("image", Routes.media(s, newest.getString("image")));
                upgrade.put("url", Routes.media(s, newest.getString("url")));
                msg.put("upgrade", upgrade);
            }
            return msg;
        });
        // the signed-in user's feedback, newest first
        s.route("/huhuapi/helper/getFeedback", r -> {
            JSONObject u = Routes.user(s, r);
            JSONArray feedbacks = s.data.getJSONArray("feedbacks");
            JSONArray rows = new JSONArray();
            for (int i = feedbacks.size() - 1; i >= 0; i--) {
                JSONObject f = feedbacks.getJSONObject(i);
                if (u.getString("sso_id").equals(f.getString("sso_id"))) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(f);
                    row.remove("sso_id");
                    row.put("report_avatar", Routes.media(s, f.getString("report_avatar")));
                    rows.add(row);
                }
            }
            return rows;
        });
        s.route("/huhuapi/helper/setIsReadFeedback", r -> {
            JSONObject u = Routes.user(s, r);
            JSONArray feedbacks = s.data.getJSONArray("feedbacks");
            for (int i = 0; i < feedbacks.size(); i++) {
                JSONObject f = feedbacks.getJSONObject(i);
                if (f.getString("id").equals(r.param("feedback_id")) && u.getString("sso_id").equals(f.getString("sso_id"))) {
                    f.put("is_read", "1");
                    return "";
                }
            }
            throw new StubServer.Fail("反馈不存在");
        });
    }

    /** Versions compared part by part as numbers ("1.10.0" is newer than "1.9.0"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
