/* Part of the stub API server (see StubServer): albums, story lists, categories and reviews.
 * Albums ("albums": id, cate, name, intro, image, price, isvideo[, try_num, vip, vip_type (2, 3: for
 * VIP members only), sale, invite, ispresent, content_url, broadcast_link]) hold the stories
 * ("stories": id, album, name, duration, date). A free album lets every story be tried, a paid one
 * its first try_num. Keyword categories ("keywords": id, name, cates) group the categories
 * ("categories"); reviews ("reviews": id, album, story, sso_id, content, create_time, praised_by);
 * the users' favourites ("favorites": sso_id, cate_id, story_id; story_id "" = the album) and
 * shares ("album_shares": sso_id, cate_id; "shares" holds ShareRoutes' share contents) are kept as
 * they are made. Paged lists have PAGE rows a page (reviews REVIEW_PAGE);
 * storyList without a page (pg 0, what the app sends) gives the whole album. */
package com.sylario.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class AlbumRoutes {
    static final int PAGE = 5;
    static final int REVIEW_PAGE = 10;

    private AlbumRoutes() {
    }

    static void register(StubServer s) {
        // an album with the signed-in user's purchase and favourite state
        s.route("/huhuapi/stories/cateDetail", r -> {
            JSONObject album = album(s, r.param("cate_id"));
            JSONObject u = Routes.signedIn(s, r);
            int id = album.getIntValue("id");
            List<JSONObject> stories = storiesOf(s, id);
            JSONObject cate = new JSONObject(true);
            cate.put("id", id);
            cate.put("name", album.getString("name"));
            cate.put("introduction", album.getString("intro"));
            cate.put("content", album.getString("intro"));
            cate.put("image", Routes.media(s, album.getString("image")));
            cate.put("content_url", album.getString("content_url") == null ? "" : Routes.media(s, album.getString("content_url")));
            cate.put("content_html", "<p>" + album.getString("intro") + "</p>");
            cate.put("market_price", album.getString("price"));
            cate.put("needcoins", album.getString("price"));
            cate.put("vip_price", album.getString("price"));
            cate.put("vip", album.getIntValue("vip"));
            cate.put("vip_type", album.getIntValue("vip_type"));
            cate.put("story_num", stories.size());
            cate.put("story_new_num", stories.size());
            cate.put("try_num", tryNum(album, stories.size()));
            cate.put("views", String.valueOf(views(stories)));
            cate.put("sale", album.getIntValue("sale"));
            cate.put("isvideo", album.getIntValue("isvideo"));
            cate.put("invite", album.getIntValue("invite"));
            cate.put("shareUnlock", u != null && shared(s, u, String.valueOf(id)) ? 1 : 0);
            cate.put("is_favorite", u != null && favorite(s, u, String.valueOf(id), "") != null ? 1 : 0);
            cate.put("is_buy", u != null && PayRoutes.bought(s, u, id) ? 1 : 0);
            cate.put("canbuy", price(album) > 0 ? 1 : 0);
            cate.put("ispresent", album.getIntValue("ispresent"));
            // a VIP album is the member's until their VIP ends
            cate.put("end_time", Routes.member(u) && album.getIntValue("vip_type") >= 2 ? u.getString("vip_end_date") : "");
            return cate;
        });
        // the stories of an album in order; pg 0 (or none) is the whole album
        s.route("/huhuapi/stories/storyList", r -> {
            JSONObject album = album(s, r.param("cate_id"));
            JSONObject u = Routes.signedIn(s, r);
            List<JSONObject> stories = storiesOf(s, album.getIntValue("id"));
            int pg = intParam(r, "pg", 0);
            JSONArray rows = new JSONArray();
            for (int i = 0; i < stories.size(); i++) {
                if (pg <= 0 || (i >= (pg - 1) * PAGE && i < pg * PAGE)) {
                    rows.add(story(s, stories.get(i), u));
                }
            }
            JSONObject msg = new JSONObject(true);
            msg.put("id", album.getIntValue("id"));
            msg.put("name", album.getString("name"));
            msg.put("story", rows);
            msg.put("pg", Math.max(pg, 1));
            msg.put("page_num", pg <= 0 ? 1 : (stories.size() + PAGE - 1) / PAGE);
            return msg;
        });
        // today's updates: the stories of the latest day that has any
        s.route("/huhuapi/firstnew/todayUpdate", r -> {
            JSONObject u = Routes.signedIn(s, r);
            List<JSONObject> all = allStories(s);
            String latest = "";
            for (JSONObject st : all) {
                if (st.getString("date").compareTo(latest) > 0) {
                    latest = st.getString("date");
                }
            }
            JSONArray rows = new JSONArray();
            for (JSONObject st : all) {
                if (st.getString("date").equals(latest)) {
                    rows.add(story(s, st, u));
                }
            }
            return rows;
        });
        // the daily list of an album: its stories oldest first, a page at a time
        s.route("/huhuapi/stories/getDailyStoryList", r -> {
            JSONObject album = album(s, r.param("cate_id"));
            JSONObject u = Routes.signedIn(s, r);
            JSONObject msg = new JSONObject(true);
            msg.put("story", page(s, storiesOf(s, album.getIntValue("id")), intParam(r, "pg", 1), u));
            msg.put("top_image", Routes.media(s, album.getString("image")));
            return msg;
        });
        s.route("/huhuapi/stories/storyDetail", r -> {
            JSONObject st = Routes.find(s.data.getJSONArray("stories"), "id", r.param("story_id"));
            if (st == null) {
                throw new StubServer.Fail("故事不存在");
            }
            return story(s, st, Routes.signedIn(s, r));
        });
        // every story, newest first, a page at a time
        s.route("/huhuapi/firstnew/moreStories", r -> {
            List<JSONObject> all = allStories(s);
            List<JSONObject> newest = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                newest.add(all.get(i));
            }
            JSONObject msg = new JSONObject(true);
            msg.put("result", page(s, newest, intParam(r, "pg", 1), Routes.signedIn(s, r)));
            return msg;
        });

        // keyword categories with their tags (the categories they group)
        s.route("/huhuapi/stories/getKeywordCateList", r -> {
            JSONArray rows = new JSONArray();
            JSONArray keywords = s.data.getJSONArray("keywords");
            for (int i = 0; i < keywords.size(); i++) {
                JSONObject k = keywords.getJSONObject(i);
                JSONArray spec = new JSONArray();
                for (Object cateId : k.getJSONArray("cates")) {
                    JSONObject c = Routes.find(s.data.getJSONArray("categories"), "id", String.valueOf(cateId));
                    JSONObject tag = new JSONObject(true);
                    tag.put("id", c.getIntValue("id"));
                    tag.put("name", c.getString("name"));
                    spec.add(tag);
                }
                JSONObject row = new JSONObject(true);
                row.put("id", k.getIntValue("id"));
                row.put("name", k.getString("name"));
                row.put("spec", spec);
                rows.add(row);
            }
            return rows;
        });
        // the albums of a category (or of every category of a keyword category)
        s.route("/huhuapi/stories/getKeywordSpecList", r -> {
            List<String> cates = catesOf(s, r.param("cate_id"));
            JSONArray rows = new JSONArray();
            JSONArray albums = s.data.getJSONArray("albums");
            for (int i = 0; i < albums.size(); i++) {
                JSONObject a = albums.getJSONObject(i);
                if (cates.contains(a.getString("cate"))) {
                    rows.add(Routes.albumRow(s, a));
                }
            }
            return rows;
        });
        // the stories of the albums of a category
        s.route("/huhuapi/stories/getKeywordSpecStory", r -> {
            List<String> cates = catesOf(s, r.param("cate_id"));
            JSONObject u = Routes.signedIn(s, r);
            JSONArray rows = new JSONArray();
            for (JSONObject st : allStories(s)) {
                JSONObject a = Routes.find(s.data.getJSONArray("albums"), "id", st.getString("album"));
                if (a != null && cates.contains(a.getString("cate"))) {
                    rows.add(story(s, st, u));
                }
            }
            return rows;
        });

        // the reviews of an album (or of one of its stories), newest first, with the user's flags
        s.route("/huhuapi/stories/reviewList", r -> {
            JSONObject u = Routes.signedIn(s, r);
            String storyId = r.param("story_id");
            JSONArray reviews = s.data.getJSONArray("reviews");
            List<JSONObject> matching = new ArrayList<>();
            for (int i = reviews.size() - 1; i >= 0; i--) {
                JSONObject rv = reviews.getJSONObject(i);
                if (rv.getString("album").equals(r.param("cate_id"))
                        && (storyId == null || storyId.isEmpty() || storyId.equals(rv.getString("story")))) {
                    matching.add(rv);
                }
            }
            JSONArray rows = new JSONArray();
            for (Object rv : Routes.page(matching, intParam(r, "pg", 1), REVIEW_PAGE)) {
                rows.add(review(s, (JSONObject) rv, u));
            }
            JSONObject msg = new JSONObject(true);
            msg.put("result", rows);
            return msg;
        });
        s.route("/huhuapi/stories/review", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject album = album(s, r.param("cate_id"));
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Fail("评论内容不能为空");
            }
            JSONArray reviews = s.data.getJSONArray("reviews");
            int id = Routes.nextId(reviews);
            JSONObject rv = new JSONObject(true);
            rv.put("id", id);
            rv.put("album", album.getIntValue("id"));
            rv.put("story", r.param("story_id") == null ? "" : r.param("story_id"));
            rv.put("sso_id", u.getString("sso_id"));
            rv.put("content", content);
            rv.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            rv.put("praised_by", new JSONArray());
            reviews.add(rv);
            return "评论成功";
        });
        // a user deletes one of their own reviews
        s.route("/huhuapi/stories/deleteReview", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject rv = Routes.find(s.data.getJSONArray("reviews"), "id", r.param("review_id"));
            if (rv == null) {
                throw new StubServer.Fail("评论不存在");
            }
            if (!rv.getString("sso_id").equals(u.getString("sso_id"))) {
                throw new StubServer.Fail("只能删除自己的评论");
            }
            s.data.getJSONArray("reviews").remove(rv);
            return "删除成功";
        });
        // a user praises a review once
        s.route("/huhuapi/stories/isPraise", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject rv = Routes.find(s.data.getJSONArray("reviews"), "id", r.param("review_id"));
            if (rv == null) {
                throw new StubServer.Fail("评论不存在");
            }
            JSONArray praisedBy = rv.getJSONArray("praised_by");
            if (praisedBy.contains(u.getString("sso_id"))) {
                throw new StubServer.Fail("已经赞过了");
            }
            praisedBy.add(u.getString("sso_id"));
            return "点赞成功";
        });

        // favourite / unfavourite an album (story_id "") or a story
        s.route("/huhuapi/stories/collection", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject album = album(s, r.param("cate_id"));
            String storyId = r.param("story_id") == null ? "" : r.param("story_id");
            JSONObject fav = favorite(s, u, album.getString("id"), storyId);
            if (fav != null) {
                Routes.list(s.data, "favorites").remove(fav);
                return "取消收藏成功";
            }
            fav = new JSONObject(true);
            fav.put("sso_id", u.getString("sso_id"));
            fav.put("cate_id", album.getString("id"));
            fav.put("story_id", storyId);
            Routes.list(s.data, "favorites").add(fav);
            return "收藏成功~";
        });
        // a share of an album unlocks its stories for the user
        s.route("/huhuapi/stories/saveShareData", r -> {
            JSONObject u = Routes.user(s, r);
            JSONObject album = album(s, r.param("cate_id"));
            if (!shared(s, u, album.getString("id"))) {
                JSONObject share = new JSONObject(true);
                share.put("sso_id", u.getString("sso_id"));
                share.put("cate_id", album.getString("id"));
                Routes.list(s.data, "album_shares").add(share);
            }
            return "分享成功";
        });
        s.route("/huhuapi/stories/checkShareUnlock", r -> {
            JSONObject u = Routes.signedIn(s, r);
            JSONObject album = album(s, r.param("cate_id"));
            JSONObject msg = new JSONObject(true);
            msg.put("islock", u != null && shared(s, u, album.getString("id")) ? "0" : "1");
            msg.put("cate_id", album.getString("id"));
            msg.put("story_id", r.param("story_id"));
            return msg;
        });
    }

    /** A story as the app reads it, with the album's fields its screens show. */
    static JSONObject story(StubServer s, JSONObject st, JSONObject user) {
        JSONObject album = Routes.find(s.data.getJSONArray("albums"), "id", st.getString("album"));
        List<JSONObject> siblings = storiesOf(s, album.getIntValue("id"));
        int no = 0;
        while (!siblings.get(no).getString("id").equals(st.getString("id"))) {
            no++;
        }
        boolean paid = price(album) > 0;
        JSONObject row = new JSONObject(true);
        row.put("id", st.getIntValue("id"));
        row.put("cate_id", album.getIntValue("id"));
        row.put("title", st.getString("name"));
        row.put("introduction", album.getString("intro"));
        row.put("image", Routes.media(s, album.getString("image")));
        row.put("cate_image", Routes.media(s, album.getString("image")));
        row.put("cate_name", album.getString("name"));
        row.put("filename", Routes.media(s, "/media/story" + st.getString("id") + ".mp3"));
        row.put("duration", st.getString("duration"));
        row.put("view_num", st.getString("views") == null ? "0" : st.getString("views"));
        row.put("create_time", st.getString("date"));
        row.put("isvideo", album.getIntValue("isvideo"));
        row.put("vip", album.getIntValue("vip"));
        row.put("vip_type", album.getIntValue("vip_type"));
        row.put("no", no + 1);
        row.put("istry", no < tryNum(album, siblings.size()) ? 1 : 0);
        row.put("islogin", paid ? 1 : 0);
        row.put("broadcast_link", album.getString("broadcast_link") == null ? "" : Routes.media(s, album.getString("broadcast_link")));
        row.put("is_favorite", user != null && favorite(s, user, album.getString("id"), st.getString("id")) != null ? "1" : "0");
        return row;
    }

    /** An album by id; an unknown one is refused. */
    static JSONObject album(StubServer s, String id) {
        JSONObject album = Routes.find(s.data.getJSONArray("albums"), "id", id);
        if (album == null) {
            throw new StubServer.Fail("专辑不存在");
        }
        return album;
    }

    /** The stories of an album by date, then id. */
    static List<JSONObject> storiesOf(StubServer s, int albumId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject st : allStories(s)) {
            if (st.getIntValue("album") == albumId) {
                list.add(st);
            }
        }
        return list;
    }

    private static List<JSONObject> allStories(StubServer s) {
        JSONArray stories = s.data.getJSONArray("stories");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < stories.size(); i++) {
            list.add(stories.getJSONObject(i));
        }
        list.sort((a, b) -> {
            int byDate = a.getString("date").compareTo(b.getString("date"));
            return byDate != 0 ? byDate : Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
        });
        return list;
    }

    private static JSONArray page(StubServer s, List<JSONObject> stories, int pg, JSONObject user) {
        JSONArray rows = new JSONArray();
        for (Object st : Routes.page(stories, pg, PAGE)) {
            rows.add(story(s, (JSONObject) st, user));
        }
        return rows;
    }

    /** A free album can be tried whole, a paid one for its first try_num stories. */
    private static int tryNum(JSONObject album, int storyNum) {
        return price(album) > 0 ? album.getIntValue("try_num") : storyNum;
    }

    private static double price(JSONObject album) {
        return Double.parseDouble(album.getString("price"));
    }

    static int views(List<JSONObject> stories) {
        int n = 0;
        for (JSONObject st : stories) {
            n += st.getIntValue("views");
        }
        return n;
    }

    /** The category ids a cate_id stands for: a keyword category's, or the category itself. */
    private static List<String> catesOf(StubServer s, String cateId) {
        List<String> cates = new ArrayList<>();
        JSONObject keyword = Routes.find(s.data.getJSONArray("keywords"), "id", cateId);
        if (keyword != null) {
            for (Object c : keyword.getJSONArray("cates")) {
                cates.add(String.valueOf(c));
            }
        } else {
            cates.add(cateId);
        }
        return cates;
    }

    private static JSONObject review(StubServer s, JSONObject rv, JSONObject user) {
        JSONObject author = Routes.find(s.data.getJSONArray("users"), "sso_id", rv.getString("sso_id"));
        JSONObject album = Routes.find(s.data.getJSONArray("albums"), "id", rv.getString("album"));
        JSONObject story = Routes.find(s.data.getJSONArray("stories"), "id", rv.getString("story"));
        JSONArray praisedBy = rv.getJSONArray("praised_by");
        JSONObject row = new JSONObject(true);
        row.put("id", rv.getIntValue("id"));
        row.put("username", author == null ? "" : author.getString("nickname"));
        row.put("icon", author == null ? "" : Routes.media(s, author.getString("icon")));
        row.put("create_time", rv.getString("create_time"));
        row.put("praise", praisedBy.size());
        row.put("content", rv.getString("content"));
        row.put("title", story != null ? story.getString("name") : album.getString("name"));
        row.put("is_delete", user != null && user.getString("sso_id").equals(rv.getString("sso_id")) ? "1" : "0");
        row.put("is_praise", user != null && praisedBy.contains(user.getString("sso_id")) ? "1" : "0");
        return row;
    }

    private static JSONObject favorite(StubServer s, JSONObject user, String cateId, String storyId) {
        JSONArray favorites = Routes.list(s.data, "favorites");
        for (int i = 0; i < favorites.size(); i++) {
            JSONObject f = favorites.getJSONObject(i);
            if (f.getString("sso_id").equals(user.getString("sso_id")) && f.getString("cate_id").equals(cateId)
                    && f.getString("story_id").equals(storyId)) {
                return f;
            }
        }
        return null;
    }

    private static boolean shared(StubServer s, JSONObject user, String cateId) {
        JSONArray shares = Routes.list(s.data, "album_shares");
        for (int i = 0; i < shares.size(); i++) {
            JSONObject sh = shares.getJSONObject(i);
            if (sh.getString("sso_id").equals(user.getString("sso_id")) && sh.getString("cate_id").equals(cateId)) {
                return true;
            }
        }
        return false;
    }

    private static int intParam(StubServer.Request r, String name, int fallback) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("参数错误");
        }
    }
}
