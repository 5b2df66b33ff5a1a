/* Part of the stub API server (see StubServer): video playback. Video albums are albums
 * (AlbumRoutes) whose "isvideo" is not "0", with their episodes among the stories (data/video.json);
 * a story with "is_put_on" "0" is not on show yet. Favourites (stories/collection) and the play
 * statistics (huhucount/index/program, playStatisics) are the ones of AlbumRoutes and PlayRoutes. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StubServer s) {
        // the episodes of a (video) album with the album's trial and download terms; is_put_on "1"
        // keeps the episodes on show, pg a page of them (none: the whole album)
        s.route("/huhuapi/stories/cateStoryList", r -> {
            JSONObject album = AlbumRoutes.album(s, r.param("cate_id"));
            JSONObject u = Routes.signedIn(s, r);
            String isVideo = r.param("is_video");
            boolean video = !"0".equals(album.getString("isvideo"));
            List<JSONObject> stories = new ArrayList<>();
            if (isVideo == null || isVideo.isEmpty() || video == !"0".equals(isVideo)) {
                for (JSONObject st : AlbumRoutes.storiesOf(s, album.getIntValue("id"))) {
                    if (!"1".equals(r.param("is_put_on")) || !"0".equals(st.getString("is_put_on"))) {
                        stories.add(st);
                    }
                }
            }
            int pg = 0;
            try {
                pg = r.param("pg") == null || r.param("pg").isEmpty() ? 0 : Integer.parseInt(r.param("pg"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("参数错误");
            }
            JSONArray rows = new JSONArray();
            for (int i = 0; i < stories.size(); i++) {
                if (pg <= 0 || (i >= (pg - 1) * AlbumRoutes.PAGE && i < pg * AlbumRoutes.PAGE)) {
                    JSONObject row = AlbumRoutes.story(s, stories.get(i), u);
                    row.put("is_try", row.getIntValue("istry"));
                    row.put("is_put_on", "0".equals(stories.get(i).getString("is_put_on")) ? "0" : "1");
                    rows.add(row);
                }
            }
            boolean paid = Double.parseDouble(album.getString("price")) > 0;
            JSONObject cate = new JSONObject(true);
            cate.put("id", album.getIntValue("id"));
            cate.put("name", album.getString("name"));
            cate.put("isvideo", album.getIntValue("isvideo"));
            cate.put("try_num", paid ? album.getIntValue("try_num") : stories.size());
            cate.put("allow_download", "0");
            JSONObject msg = new JSONObject(true);
            msg.put("story", rows);
            msg.put("StoryCate", cate);
            return msg;
        });
    }
}
