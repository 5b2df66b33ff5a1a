/*
 * Maps one row of tb_down to an object whose column names match its field names, with every column
 * except the generated key held as a String. ORMLite reads and writes the public annotated fields
 * directly, while other code uses the getters and setters for the same values. The set of columns
 * is the same as Listen's, column for column. No constructor is declared, so the implicit no-arg
 * one is what ORMLite uses to build objects from query results; adding a constructor with
 * parameters would also need an explicit no-arg one beside it.
 */
package com.sylario.app.base.Ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/***
 * 下载表的对象
 *
 */
@DatabaseTable(tableName = "tb_down")
public class Down implements Serializable {
    /**
     * 数据库主键id
     */
    @DatabaseField(generatedId = true)
    public int generatedId;

    @DatabaseField(columnName = "broadcast_link")
    public String broadcast_link;//后缀地址,不判断是否能播放?
    @DatabaseField(columnName = "canbuy")
    public String canbuy;//是否可以单独购买,也就是vip价格
    @DatabaseField(columnName = "cate_id")
    public String cate_id;//音频所属专辑的id
    @DatabaseField(columnName = "cate_image")
    public String cate_image;//专辑封面图
    @DatabaseField(columnName = "cate_introduction")
    public String cate_introduction;//专辑介绍 不判断
    @DatabaseField(columnName = "cate_name")
    public String cate_name;//专辑名字
    @DatabaseField(columnName = "content")
    public String content;//音频介绍表述
    /**
     * Duration, size and view_num are all stored as text, so ordering by them in a query compares
     * strings: "9" sorts after "10".
     */
    @DatabaseField(columnName = "duration")
    public String duration;//时长
    @DatabaseField(columnName = "filename")
    public String filename;//文件名字
    /**
     * This text column is separate from generatedId and is not the key, and nothing here makes it
     * unique, so two rows can hold the same id.
     */
    @DatabaseField(columnName = "id")
    public String id;//音频文件id
    @DatabaseField(columnName = "image")
    public String image;//音频封面图link
    @DatabaseField(columnName = "introduction")
    public String introduction;//音频简介
    @DatabaseField(columnName = "islogin")
    public String islogin;//是否需要登陆才能播放
    @DatabaseField(columnName = "istry")
    public String istry;//是否需要判断如果不登陆只能试听
    @DatabaseField(columnName = "isvideo")
    public String isvideo;// 是否是视频
    @DatabaseField(columnName = "outfilename")
    public String outfilename;
    @DatabaseField(columnName = "size")
    public String size;//大小
    @DatabaseField(columnName = "story_num")
    public String story_num; // 一个目录下 故事总数
    @DatabaseField(columnName = "title")
    public String title;//音频名字
    @DatabaseField(columnName = "view_num")
    public String view_num;//浏览次数
    @DatabaseField(columnName = "vip")
    public String vip ; //音频价格，免费0


    /**
     * These two tags have no fixed format here; any string, or null, is stored exactly as given.
     */
    @DatabaseField(columnName = "listenTag")
    public String listenTag ;
    @DatabaseField(columnName = "downTag")
    public String downTag ;
    /**
     * On databases that began at version 1, onUpgrade adds this column as VARCHAR(12), and rows
     * saved before that point hold null in it.
     */
    @DatabaseField(columnName = "isbuy")
    public String isbuy ;
    /**
     * The database assigns this key on insert and ORMLite writes it back into the field after
     * create; update and delete find the row by it.
     */
    public int getGeneratedId() {
        return generatedId;
    }

    /**
     * Changing this before an update or delete makes the Dao act on whichever row has the new key.
     */
    public void setGeneratedId(int generatedId) {
        this.generatedId = generatedId;
    }

    /**
     * Returns the text id column, not the database key that getGeneratedId returns.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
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

    public String getIstry() {
        return istry;
    }

    public void setIstry(String istry) {
        this.istry = istry;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getCanbuy() {
        return canbuy;
    }

    public void setCanbuy(String canbuy) {
        this.canbuy = canbuy;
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

    public String getStory_num() {
        return story_num;
    }

    public void setStory_num(String story_num) {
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

    public String getListenTag() {
        return listenTag;
    }

    public void setListenTag(String listenTag) {
        this.listenTag = listenTag;
    }

    public String getDownTag() {
        return downTag;
    }

    public void setDownTag(String downTag) {
        this.downTag = downTag;
    }

    public String getIsbuy() {
        return isbuy;
    }

    /**
     * Like every setter here, this only changes the object; nothing reaches tb_down until the
     * object is passed to a Dao create or update.
     */
    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }
}
