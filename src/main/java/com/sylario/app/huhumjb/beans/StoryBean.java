/*
 * Holds the fields of one story item together with the category it belongs to, as a plain mutable
 * bean with no behaviour of its own. Every member is a private field paired with a getter and
 * setter. Nothing is computed, validated or shared between instances, so the object simply carries
 * whatever values a caller puts into it.
 */
package com.sylario.app.huhumjb.beans;

public class StoryBean {
    /**
     * id and cate_id are long here, whereas the nested StoryBean inside StoryPagingBean declares
     * the same names as int. Copying from this class into that one needs an explicit (int) cast,
     * which keeps only the low 32 bits.
     */
    private long id;
    private long cate_id;
    private String title;
    private String introduction;
    /**
     * vip, vip_type and isvideo are raw ints with no mapping to named states in this class. Any
     * number received is stored unchanged, and interpreting it is left to whoever reads the bean.
     */
    private int vip;
    private int vip_type;
    private int isvideo;
    private String filename;
    private String outfilename;
    private String image;
    private String content;
    /**
     * size, view_num and duration are Strings rather than numbers, so they keep the exact text
     * they were given. Any caller doing arithmetic on them must parse them first and handle null.
     */
    private String size;
    private String view_num;
    private String duration;
    private int istry;//是否试听
    private int islogin;//是否登录
    private int no;//序号
    private int is_buy;//是否购买
    /**
     * canbuy and ispresent are int flags like is_buy. The bean does not restrict them to 0 or 1,
     * and an unset one reads as 0.
     */
    private int canbuy;
    private int ispresent;

    /**
     * The cate_ fields, story_num and broadcast_link let one object describe the category a story
     * sits in as well as the story itself. They stay null or 0 until set.
     */
    private String cate_name;
    private String cate_introduction;
    private int story_num;
    private String cate_image;
    private String broadcast_link;

    /**
     * listenTag and downTag are the only camelCase fields; like every primitive here they start at
     * 0.
     */
    private int listenTag;
    private int downTag;

    /**
     * Every accessor below is a direct read or overwrite of one field, with no copying, validation
     * or null check, so a null String set here is returned as null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCate_id() {
        return cate_id;
    }

    public void setCate_id(long cate_id) {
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

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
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

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_introduction() {
        return cate_introduction;
    }

    public void setCate_introduction(String cate_introduction) {
        this.cate_introduction = cate_introduction;
    }

    public int getStory_num() {
        return story_num;
    }

    public void setStory_num(int story_num) {
        this.story_num = story_num;
    }

    public String getCate_image() {
        return cate_image;
    }

    public void setCate_image(String cate_image) {
        this.cate_image = cate_image;
    }

    public String getBroadcast_link() {
        return broadcast_link;
    }

    public void setBroadcast_link(String broadcast_link) {
        this.broadcast_link = broadcast_link;
    }

    public int getListenTag() {
        return listenTag;
    }

    public void setListenTag(int listenTag) {
        this.listenTag = listenTag;
    }

    public int getDownTag() {
        return downTag;
    }

    public void setDownTag(int downTag) {
        this.downTag = downTag;
    }
}
