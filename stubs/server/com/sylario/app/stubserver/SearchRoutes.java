/* Part of the stub API server (see StubServer): search (P14). A search finds the albums and the
 * stories whose names hold the word. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(StubServer s) {
        s.route("/huhuapi/stories/searchStoryCateList", r -> {
            String word = r.param("keyword") == null ? "" : r.param("keyword").trim();
            if (word.isEmpty()) {
                throw new StubServer.Fail("请输入搜索内容");
            }
            JSONObject u = Routes.signedIn(s, r);
            JSONArray albums = s.data.getJSONArray("albums");
            JSONArray cates = new JSONArray();
            for (int i = 0; i < albums.size(); i++) {
                JSONObject a = albums.getJSONObject(i);
                if (a.getString("name").contains(word)) {
                    int views = 0;
                    List<JSONObject> stories = AlbumRoutes.storiesOf(s, a.getIntValue("id"));
                    for (JSONObject st : stories) {
                        views += st.getIntValue("views");
                    }
                    JSONObject row = new JSONObject(true);
                    row.put("id", a.getIntValue("id"));
                    row.put("name", a.getString("name"));
                    row.put("image", Routes.media(s, a.getString("image")));
                    row.put("introduction", a.getString("intro"));
                    row.put("story_num", stories.size());
                    row.put("views", String.valueOf(views));
                    row.put("isvideo", a.getString("isvideo"));
                    cates.add(row);
                }
            }
            JSONArray stories = s.data.getJSONArray("stories");
            JSONArray found = new JSONArray();
            for (int i = 0; i < stories.size(); i++) {
                JSONObject st = stories.getJSONObject(i);
                if (st.getString("name").contains(word)) {
                    found.add(AlbumRoutes.story(s, st, u));
                }
            }
            JSONObject msg = new JSONObject(true);
            msg.put("cate_story", cates);
            msg.put("story_list", found);
            return msg;
        });
    }
}
