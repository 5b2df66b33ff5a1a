/* Part of the stub API server (see StubServer): search. A search finds the albums and the
 * stories whose names hold the word. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
                    cates.add(Routes.albumRow(s, a));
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
