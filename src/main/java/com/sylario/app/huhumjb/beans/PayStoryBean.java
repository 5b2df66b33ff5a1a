/*
 * Wraps a story category, as StoryCateBean, together with a coupon list whose element type is not
 * fixed. StoryCateBean is a static nested class of plain fields with direct getters and setters,
 * so it can be created and used without a PayStoryBean. Unset ints read 0 and unset strings read
 * null; no accessor validates or converts.
 */
package com.sylario.app.huhumjb.beans;

import java.util.List;

public class PayStoryBean {

    private StoryCateBean story_cate;
    /**
     * Declared List<?>, so elements can be read only as Object, and nothing but null can be added
     * through this reference.
     */
    private List<?> coupon;

    public StoryCateBean getStory_cate() {
        return story_cate;
    }

    public void setStory_cate(StoryCateBean story_cate) {
        this.story_cate = story_cate;
    }

    public List<?> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<?> coupon) {
        this.coupon = coupon;
    }

    /**
     * Static, so it holds no reference to an enclosing PayStoryBean.
     */
    public static class StoryCateBean {

        /**
         * id is an int here, while CateDetailBean uses a long id.
         */
        private int id;
        private String name;
        private String introduction;
        private String content;
        private String image;
        private String content_url;
        private int vip;
        private int vip_type;
        private int story_num;
        /**
         * views is an int here but a String in CateDetailBean, so the two are not directly
         * interchangeable.
         */
        private int views;
        private int sale;
        /**
         * market_price, needcoins and vip_price are strings, so a price such as "19.9" must be
         * parsed before any arithmetic.
         */
        private String market_price;
        private String needcoins;
        private String vip_price;
        private int isvideo;
        private int invite;
        /**
         * image_discount is a string; no format is checked.
         */
        private String image_discount;

        /**
         * The member_ values mix ints (coin, score, hhxb) with a String for member_rmb, so they
         * are read differently.
         */
        private int member_coin;
        private int member_score;
        private String member_rmb;
        private int member_hhxb;
        /**
         * vipBuyAd is camelCase, unlike the other fields, and its accessors follow that spelling.
         */
        private String vipBuyAd;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        /**
         * Returns the int count, which is 0 when unset.
         */
        public int getViews() {
            return views;
        }

        public void setViews(int views) {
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

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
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


        public String getImage_discount() {
            return image_discount;
        }

        public void setImage_discount(String image_discount) {
            this.image_discount = image_discount;
        }

        public int getMember_coin() {
            return member_coin;
        }

        public void setMember_coin(int member_coin) {
            this.member_coin = member_coin;
        }

        public int getMember_score() {
            return member_score;
        }

        public void setMember_score(int member_score) {
            this.member_score = member_score;
        }

        public String getMember_rmb() {
            return member_rmb;
        }

        /**
         * Stores the string as given; no amount format is checked.
         */
        public void setMember_rmb(String member_rmb) {
            this.member_rmb = member_rmb;
        }

        public int getMember_hhxb() {
            return member_hhxb;
        }

        public void setMember_hhxb(int member_hhxb) {
            this.member_hhxb = member_hhxb;
        }

        /**
         * Returns the stored string unchanged; null until set.
         */
        public String getVipBuyAd() {
            return vipBuyAd;
        }

        public void setVipBuyAd(String vipBuyAd) {
            this.vipBuyAd = vipBuyAd;
        }
    }
}
