/* Part of the stub API server (see StubServer): listening history and favourites.
 * The users' favourites ("favorites": sso_id, cate_id, story_id; story_id "" = the album) are made
 * and toggled by stories/collection (AlbumRoutes); here the user lists them, newest first, with the
 * advert of its kind ("collection_adverts": is_class, image, show_ratio, opentype, openvar), asks
 * whether something is a favourite and deletes favourites by the ids its list shows (cate_id for
 * albums, story_id for stories). */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class CollectRoutes {
    private CollectRoutes() {
    }

    static void register(StubServer s) {
        // the signed-in user's favourite albums (is_class 1) or stories (is_class 2)
        s.route("/huhuapi/center/homeCollection", r -> {
            JSONObject u = Routes.user(s, r);
            boolean albums = "1".equals(r.param("is_class"));
            JSONArray rows = new JSONArray();
            JSONArray favorites = Routes.list(s.data, "favorites");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JSONObject f = favorites.getJSONObject(i);
                if (!mine(f, u) || albums != f.getString("story_id").isEmpty()) {
                    continue;
                }
                JSONObject album = AlbumRoutes.album(s, f.getString("cate_id"));
                List<JSONObject> stories = AlbumRoutes.storiesOf(s, album.getIntValue("id"));
                JSONObject row = new JSONObject(true);
                if (albums) {
                    row.put("cate_id", album.getIntValue("id"));
                    row.put("image", Routes.media(s, album.getString("image")));
                    row.put("story_num", stories.size());
                    row.put("views", String.valueOf(AlbumRoutes.views(stories)));
                    row.put("name", album.getString("name"));
                    row.put("introduction", album.getString("intro"));
                } else {
                    JSONObject st = null;
                    for (JSONObject candidate : stories) {
                        if (candidate.getString("id").equals(f.getString("story_id"))) {
                            st = candidate;
                        }
                    }
                    if (st == null) {
                        continue;
                    }
                    row.put("story_id", st.getIntValue("id"));
                    row.put("cate_id", album.getIntValue("id"));
                    row.put("image", Routes.media(s, album.getString("image")));
                    row.put("title", st.getString("name"));
                    row.put("view_num", st.getString("views") == null ? "0" : st.getString("views"));
                    row.put("duration", st.getString("duration"));
                }
                rows.add(row);
            }
            Object advert = "";
            JSONArray adverts = s.data.getJSONArray("collection_adverts");
            for (int i = 0; adverts != null && i < adverts.size(); i++) {
                JSONObject a = adverts.getJSONObject(i);
                if (a.getString("is_class").equals(r.param("is_class"))) {
                    JSONObject ad = new JSONObject(true);
                    ad.put("image", Routes.media(s, a.getString("image")));
                    ad.put("show_ratio", a.getString("show_ratio"));
                    ad.put("opentype", a.getString("opentype"));
                    ad.put("openvar", a.getString("openvar"));
                    advert = ad;
                    break;
                }
            }
            JSONObject msg = new JSONObject(true);
            msg.put("advert", advert);
            msg.put("result", rows);
            return msg;
        });
        // whether an album (story_id "") or a story is one of the user's favourites
        s.route("/huhuapi/stories/isFavorite", r -> {
            JSONObject u = Routes.user(s, r);
            String storyId = r.param("story_id") == null ? "" : r.param("story_id");
            for (Object o : Routes.list(s.data, "favorites")) {
                JSONObject f = (JSONObject) o;
                if (mine(f, u) && f.getString("cate_id").equals(r.param("cate_id")) && f.getString("story_id").equals(storyId)) {
                    return "已收藏";
                }
            }
            throw new StubServer.Fail("未收藏");
        });
        // deletes the user's favourites whose ids (album cate_id or story story_id) are listed
        s.route("/huhuapi/center/delCollection", r -> {
            JSONObject u = Routes.user(s, r);
            JSONArray ids;
            try {
                ids = JSONArray.parseArray(r.param("ids"));
            } catch (RuntimeException e) {
                ids = null;
            }
            if (ids == null || ids.isEmpty()) {
                throw new StubServer.Fail("请选择要删除的收藏");
            }
            JSONArray favorites = Routes.list(s.data, "favorites");
            int removed = 0;
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JSONObject f = favorites.getJSONObject(i);
                String id = f.getString("story_id").isEmpty() ? f.getString("cate_id") : f.getString("story_id");
                if (mine(f, u) && (ids.contains(id) || ids.contains(Integer.valueOf(id)))) {
                    favorites.remove(i);
                    removed++;
                }
            }
            if (removed == 0) {
                throw new StubServer.Fail("收藏不存在");
            }
            return "删除成功";
        });
    }

    private static boolean mine(JSONObject favorite, JSONObject user) {
        return favorite.getString("sso_id").equals(user.getString("sso_id"));
    }
}
