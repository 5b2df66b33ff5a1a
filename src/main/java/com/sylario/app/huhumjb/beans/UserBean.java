/*
 * Holds the logged-in user's record as the server sends it: one private String field per value,
 * each with a plain getter and setter. Nothing here converts, validates, defaults or derives a
 * value, so any parsing or fallback is up to the caller.
 */
package com.sylario.app.huhumjb.beans;

/**
 * The user-center record of the logged-in user. All values are kept as the server's text;
 * unicomOperatorUrl is only present for some users (null otherwise).
 */
public class UserBean {

    /**
     * No field has an initializer, so a value absent from the reply stays null and its getter
     * returns null.
     */
    private String sso_id;
    private String icon;
    private String nickname;
    private String sex_id;
    private String birthday;
    private String login_mobile;
    /**
     * Counts such as coin, coupon_count and unread_num arrive as text. Parse them before any
     * arithmetic, and handle null or non-numeric text, which makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String coin;
    private String coupon_count;
    private String vip_end_date;
    /**
     * This wxbind is a String, unlike the int wxbind in LoginBean.IsSetBean, so compare it as text
     * ("1".equals(...)) rather than as a number.
     */
    private String wxbind;
    private String newcomergift;
    private String unread_num;
    private String invite_url;
    private String unicomOperatorUrl;
    private String jump;

    public String getSso_id() {
        return sso_id;
    }

    /**
     * Setters store the given reference unchanged, with no trimming or null check, so passing null
     * clears a field.
     */
    public void setSso_id(String sso_id) {
        this.sso_id = sso_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex_id() {
        return sex_id;
    }

    public void setSex_id(String sex_id) {
        this.sex_id = sex_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public String getWxbind() {
        return wxbind;
    }

    public void setWxbind(String wxbind) {
        this.wxbind = wxbind;
    }

    public String getNewcomergift() {
        return newcomergift;
    }

    public void setNewcomergift(String newcomergift) {
        this.newcomergift = newcomergift;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getUnicomOperatorUrl() {
        return unicomOperatorUrl;
    }

    public void setUnicomOperatorUrl(String unicomOperatorUrl) {
        this.unicomOperatorUrl = unicomOperatorUrl;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }
}
