/*
 * Describes one story collection together with its paging data and the list of stories inside it.
 * It extends BasePagingBean typed on the top-level StoryBean, yet its own story list uses a nested
 * StoryBean with fewer fields. As a result, two different story shapes travel in one object. Apart
 * from fields and accessors the class holds no logic: values go in through setters and come out
 * unchanged.
 */
package com.sylario.app.huhumjb.beans;

import com.sylario.app.common.beans.BasePagingBean;

import java.util.List;

/**
 * The type argument is written fully qualified because inside this class body the simple name
 * StoryBean resolves to the nested class declared below, not to
 * com.sylario.app.huhumjb.beans.StoryBean.
 */
public class StoryPagingBean extends BasePagingBean<com.sylario.app.huhumjb.beans.StoryBean> {
    private long id;
    private String name;
    private String introduction;
    private String content;
    private String content_url;
    private String image;
    /**
     * vip, sale, isvideo, vip_type, invite and the is_/can flags further down are stored as raw
     * ints. Nothing here gives them a meaning or a range, and unset ones read as 0.
     */
    private int vip;
    private int sale;
    /**
     * story_num, story_new_num and try_num are separate int counters. No code here relates them to
     * the size of the story list, so they can disagree with story.size().
     */
    private int story_num;
    private int try_num;
    /**
     * views and the three price fields (market_price, needcoins, vip_price) are Strings. They hold
     * text as given and must be parsed before any comparison or sum.
     */
    private String views;
    private String market_price;
    private String needcoins;
    private int isvideo;
    private int vip_type;
    /**
     * List<StoryBean> here means the nested StoryPagingBean.StoryBean, because a member class
     * shadows the same-named class of the package. The list is null until setStory is called.
     */
    private List<StoryBean> story;
    private int invite;
    private String vip_price;
    /**
     * editorValue is a separate String from content and content_url; the class keeps all three
     * without deriving one from another.
     */
    private String editorValue;
    private int story_new_num;
    private int is_favorite;
    private int is_buy;
    private int canbuy;
    private int ispresent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getStory_num() {
        return story_num;
    }

    public void setStory_num(int story_num) {
        this.story_num = story_num;
    }

    public int getTry_num() {
        return try_num;
    }

    public void setTry_num(int try_num) {
        this.try_num = try_num;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getNeedcoins() {
        return needcoins;
    }

    public void setNeedcoins(String needcoins) {
        this.needcoins = needcoins;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getEditorValue() {
        return editorValue;
    }

    public void setEditorValue(String editorValue) {
        this.editorValue = editorValue;
    }

    public int getStory_new_num() {
        return story_new_num;
    }

    public void setStory_new_num(int story_new_num) {
        this.story_new_num = story_new_num;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getCanbuy() {
        return canbuy;
    }

    public void setCanbuy(int canbuy) {
        this.canbuy = canbuy;
    }

    public int getIspresent() {
        return ispresent;
    }

    public void setIspresent(int ispresent) {
        this.ispresent = ispresent;
    }

    /**
     * getStory returns the stored list reference itself and setStory keeps the caller's list, so
     * changes made through either side show up in this bean.
     */
    public List<StoryBean> getStory() {
        return story;
    }

    public void setStory(List<StoryBean> story) {
        this.story = story;
    }

    /**
     * The nested StoryBean is static, so it can be created without an outer StoryPagingBean. It
     * carries a subset of the top-level StoryBean's fields, with no purchase flags, category
     * fields or tags. Because the two types are unrelated, values moving between them must be
     * copied field by field.
     */
    public static class StoryBean {
        /**
         * id and cate_id are int here, so a long id from the top-level StoryBean needs a cast,
         * which keeps only its low 32 bits.
         */
        private int id;
        private int cate_id;
        private String title;
        private String introduction;
        private int vip;
        private int vip_type;
        private int isvideo;
        private String filename;
        private String outfilename;
        private String image;
        private String content;
        private String size;
        private String view_num;
        private String duration;
        /**
         * istry, islogin and no share names with the commented fields of the top-level StoryBean;
         * as plain ints they start at 0.
         */
        private int istry;
        private int islogin;
        private int no;
        private String broadcast_link;

        /**
         * Each nested accessor reads or overwrites its field directly, with no checks.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }

        public int getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(int isvideo) {
            this.isvideo = isvideo;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getOutfilename() {
            return outfilename;
        }

        public void setOutfilename(String outfilename) {
            this.outfilename = outfilename;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getIstry() {
            return istry;
        }

        public void setIstry(int istry) {
            this.istry = istry;
        }

        public int getIslogin() {
            return islogin;
        }

        public void setIslogin(int islogin) {
            this.islogin = islogin;
        }

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public String getBroadcast_link() {
            return broadcast_link;
        }

        public void setBroadcast_link(String broadcast_link) {
            this.broadcast_link = broadcast_link;
        }
    }
}
