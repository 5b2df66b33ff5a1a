/*
 * Holds the details of one category as plain fields with direct getters and setters and no logic.
 * The id is a long, counts and yes/no style values are ints, and prices, views and the end time
 * are strings that callers parse themselves. Unset ints read 0 and unset strings read null.
 */
package com.sylario.app.huhumjb.beans;

public class CateDetailBean {

    private int vip_type;
    private int vip;
    private String name;
    private String introduction;
    private String content;
    private String image;
    private String content_url;
    private String market_price;
    /**
     * Declared long, unlike the int ids of BoughtCateBean and PayStoryBean.StoryCateBean, so
     * copying this id into either of them needs a narrowing cast.
     */
    private long id;
    private int story_num;
    private int try_num;
    /**
     * views is a String here but an int in PayStoryBean.StoryCateBean.
     */
    private String views;
    private int sale;
    private int isvideo;
    private int invite;
    private String vip_price;
    private int shareUnlock;

    private String content_html;//	详情链接的html

    /**
     * A separate count from story_num; nothing here links the two.
     */
    private int story_new_num;

    /**
     * These four are ints, so callers test for specific values rather than true or false; when
     * unset they read 0.
     */
    private int is_favorite;
    private int is_buy;
    private int canbuy;
    private int ispresent;
    /**
     * end_time is kept as a string with no parsing.
     */
    private String end_time;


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

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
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

    /**
     * Backed by the needcoins field, which is declared further down among the accessors rather
     * than with the other fields.
     */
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

    /**
     * This is the field behind getNeedcoins and setNeedcoins; its position among the methods has
     * no effect in Java.
     */
    private String needcoins;

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    /**
     * shareUnlock is an int like the other flags; no value range is checked.
     */
    public int getShareUnlock() {
        return shareUnlock;
    }

    public void setShareUnlock(int shareUnlock) {
        this.shareUnlock = shareUnlock;
    }

    /**
     * Returns the stored HTML string unchanged.
     */
    public String getContent_html() {
        return content_html;
    }

    public void setContent_html(String content_html) {
        this.content_html = content_html;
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

    public String getEnd_time() {
        return end_time;
    }

    /**
     * Stores the string as given; no date format is checked.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
