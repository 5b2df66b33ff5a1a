/* Part of the stub API server (see StubServer): share content, from the "shares" list (one
 * card per share type) and the "shareSetup" object of its data (data/share.json). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ShareRoutes {
    private ShareRoutes() {
    }

    static void register(StubServer s) {
        // the card for a share type: its link and picture made absolute
        s.route("/huhushare/Share/getShareContent", r -> {
            JSONArray shares = s.data.getJSONArray("shares");
            for (int i = 0; i < shares.size(); i++) {
                JSONObject share = shares.getJSONObject(i);
                if (share.getString("type").equals(r.param("type"))) {
                    JSONObject msg = new JSONObject(true);
                    msg.putAll(share);
                    msg.put("url", Routes.media(s, share.getString("url")));
                    msg.put("image", Routes.media(s, share.getString("image")));
                    msg.put("groupbuyCate", OrderRoutes.groupbuyCate(s, r.param("specid")));
                    return msg;
                }
            }
            throw new StubServer.Fail("没有该类型的分享");
        });
        // whether sharing goes to the mini program (its user name) or to the web page
        s.route("/huhuapi/Activity/getShareSetup", r -> {
            JSONObject setup = new JSONObject(true);
            setup.putAll(s.data.getJSONObject("shareSetup"));
            setup.put("imagUrl", Routes.media(s, setup.getString("imagUrl")));
            setup.put("webUrl", Routes.media(s, setup.getString("webUrl")));
            return setup;
        });
    }
}
