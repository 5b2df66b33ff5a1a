/* Part of the stub API server (see StubServer): the home tab. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
        // The home layout (data "home"): banners and sections whose entries name albums ("theme")
        // and stories ("story") of the data by id; each entry is answered with the record it names,
        // and entries naming nothing are left out. Both the home tab and the start's
        // HomeModel.loadHomeIndex read it. With no banners, banner_list is absent (the app then
        // shows its empty view).
        s.route("/huhuapi/firstnew/indexnew", r -> {
            JSONObject home = s.data.getJSONObject("home");
            if (home == null) {
                throw new StubServer.Fail("首页暂未开放");
            }
            JSONObject msg = new JSONObject(true);
            JSONArray banners = new JSONArray();
            for (Object o : array(home, "banners")) {
                JSONObject banner = item(s, (JSONObject) o);
                if (banner != null) {
                    banner.put("group_label", ((JSONObject) o).getString("group_label"));
                    banners.add(banner);
                }
            }
            if (!banners.isEmpty()) {
                msg.put("banner_list", banners);
            }
            JSONArray sections = new JSONArray();
            for (Object o : array(home, "sections")) {
                JSONObject section = (JSONObject) o;
                JSONObject out = new JSONObject(true);
                for (String key : section.keySet()) {
                    if (!key.equals("items")) {
                        out.put(key, section.get(key));
                    }
                }
                out.put("image", Routes.media(s, section.getString("image")));
                JSONArray detail = new JSONArray();
                for (Object entry : array(section, "items")) {
                    JSONObject item = item(s, (JSONObject) entry);
                    if (item != null) {
                        detail.add(item);
                    }
                }
                out.put("app_index_detail", detail);
                sections.add(out);
            }
            msg.put("app_index", sections);
            return msg;
        });
    }

    private static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** An entry {opentype, openvar[, image]} as the app's home item, or null if it names nothing. */
    static JSONObject item(StubServer s, JSONObject entry) {
        String type = entry.getString("opentype");
        String id = entry.getString("openvar");
        JSONObject story = null;
        JSONObject album;
        if ("story".equals(type)) {
            story = Routes.find(s.data.getJSONArray("stories"), "id", id);
            if (story == null) {
                return null;
            }
            album = Routes.find(s.data.getJSONArray("albums"), "id", story.getString("album"));
        } else if ("theme".equals(type)) {
            album = Routes.find(s.data.getJSONArray("albums"), "id", id);
        } else {
            return null;
        }
        if (album == null) {
            return null;
        }
        JSONObject item = new JSONObject(true);
        item.put("id", Long.parseLong(id));
        item.put("name", story != null ? story.getString("name") : album.getString("name"));
        String image = entry.getString("image");
        item.put("image", Routes.media(s, image != null ? image : album.getString("image")));
        item.put("introduction", story != null ? album.getString("name") : album.getString("intro"));
        item.put("opentype", type);
        item.put("openvar", id);
        item.put("cate_id", album.getLongValue("id"));
        item.put("isvideo", album.getIntValue("isvideo"));
        // a paid album's stories are played signed in
        item.put("islogin", Double.parseDouble(album.getString("price")) > 0 ? 1 : 0);
        item.put("views", album.getString("views") == null ? "0" : album.getString("views"));
        if (story == null) {
            int count = 0;
            for (Object o : s.data.getJSONArray("stories")) {
                if (album.getString("id").equals(((JSONObject) o).getString("album"))) {
                    count++;
                }
            }
            item.put("story_num", count);
        }
        return item;
    }
}
