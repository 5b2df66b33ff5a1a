/*
 * Holds one bought category record as plain fields with getters and setters and no logic.
 * Accessors do no validation or conversion, so unset int fields read 0 and unset strings read
 * null. Prices, times and several counts are strings, so callers must parse them before comparing
 * them or doing arithmetic.
 */
package com.sylario.app.huhumjb.beans;

public class BoughtCateBean {

    /**
     * Record id, separate from cate_id below; both are int here, while CateDetailBean uses a long
     * id.
     */
    private int id;
    private int cate_id;
    /**
     * Start time and validity are stored as plain strings; nothing here parses or checks them.
     */
    private String start_time;
    private String validity;
    /**
     * Money values are strings, so "9.9" must be parsed before it can be compared with another
     * price.
     */
    private String sale_price;
    private String coupon_price;
    /**
     * coin is a string while hhxb is an int, so the two are read differently.
     */
    private String coin;
    private int hhxb;
    private String total_free;
    private String cate_name;
    private String introduction;
    private String cate_image;
    /**
     * Flag-like values are ints, not booleans; when unset they read 0.
     */
    private int isvideo;
    private int story_num;
    private int vip;
    private String vip_price;
    /**
     * vip_type and vip_discount are ints; no range is enforced here.
     */
    private int vip_type;
    private int vip_discount;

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getHhxb() {
        return hhxb;
    }

    public void setHhxb(int hhxb) {
        this.hhxb = hhxb;
    }

    public String getTotal_free() {
        return total_free;
    }

    public void setTotal_free(String total_free) {
        this.total_free = total_free;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCate_image() {
        return cate_image;
    }

    public void setCate_image(String cate_image) {
        this.cate_image = cate_image;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getStory_num() {
        return story_num;
    }

    public void setStory_num(int story_num) {
        this.story_num = story_num;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public int getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(int vip_discount) {
        this.vip_discount = vip_discount;
    }
}
