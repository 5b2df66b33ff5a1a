/*
 * Models home page data: a banner list and an index list, each built from HomeItemBean.
 * HomeItemBean implements the library's MultiItemEntity, whose getItemType lets a multi-type list
 * adapter choose a layout per item. setItemType picks one of the three ITEM_TYPE constants, and
 * the default is ITEM_TYPE_TAG. AppIndexBean adds a list of child items, giving a two-level index,
 * and BannerItemBean adds a group label. Both top-level lists stay null until set.
 */
package com.sylario.app.huhumjb.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HomeDataBean {
    /**
     * Banner entries; null until setBanner_list is called.
     */
    private List<BannerItemBean> banner_list;
    private List<AppIndexBean> app_index;

    public List<BannerItemBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerItemBean> banner_list) {
        this.banner_list = banner_list;
    }

    public List<AppIndexBean> getApp_index() {
        return app_index;
    }

    public void setApp_index(List<AppIndexBean> app_index) {
        this.app_index = app_index;
    }

    public static class HomeItemBean implements MultiItemEntity {

        /**
         * Three item types with the values 0x400, 0x401 and 0x402 (1024 to 1026); getItemType
         * returns one of them unless setItemType was given another int.
         */
        public static final int ITEM_TYPE_TAG = 0x400;
        public static final int ITEM_TYPE_FULL = 0x401;
        public static final int ITEM_TYPE_HALF = 0x402;

        /**
         * Kept only in source, this empty annotation marks itemType and setItemType's parameter;
         * it lists no values, so nothing limits the int passed in.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {

        }

        private long id;
        private String name;
        private String image;
        private String introduction;
        private String opentype;
        private String openvar;
        private int shownum;
        /**
         * show_ratio is a double; nothing here bounds it.
         */
        private double show_ratio;
        private String label;
        private int islogin;
        private long cate_id;

        /**
         * Defaults to "0" instead of null, so getViews returns "0" until a value is set.
         */
        private String views = "0";
        private int shownew;

        /**
         * Starts as ITEM_TYPE_TAG, so items that never call setItemType report the tag type.
         */
        @ItemType
        private int itemType = ITEM_TYPE_TAG;


        private int vip_type;
        private int vip;
        private int story_num;

        private int isvideo;

        /**
         * Implements MultiItemEntity by returning the stored itemType.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(@ItemType int itemType) {
            this.itemType = itemType;
        }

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getOpentype() {
            return opentype;
        }

        public void setOpentype(String opentype) {
            this.opentype = opentype;
        }

        public String getOpenvar() {
            return openvar;
        }

        public void setOpenvar(String openvar) {
            this.openvar = openvar;
        }

        public int getShownum() {
            return shownum;
        }

        public void setShownum(int shownum) {
            this.shownum = shownum;
        }

        public double getShow_ratio() {
            return show_ratio;
        }

        public void setShow_ratio(double show_ratio) {
            this.show_ratio = show_ratio;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIslogin() {
            return islogin;
        }

        public void setIslogin(int islogin) {
            this.islogin = islogin;
        }

        public long getCate_id() {
            return cate_id;
        }

        public void setCate_id(long cate_id) {
            this.cate_id = cate_id;
        }

        public int getShownew() {
            return shownew;
        }

        public void setShownew(int shownew) {
            this.shownew = shownew;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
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

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public int getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(int isvideo) {
            this.isvideo = isvideo;
        }
    }

    /**
     * An index entry is itself a HomeItemBean with all of its fields, plus children. The children
     * are plain HomeItemBean, not AppIndexBean, so nesting stops at two levels.
     */
    public static class AppIndexBean extends HomeItemBean {

        /**
         * Child items of this entry; null until set.
         */
        private List<HomeItemBean> app_index_detail;

        public List<HomeItemBean> getApp_index_detail() {
            return app_index_detail;
        }

        public void setApp_index_detail(List<HomeItemBean> app_index_detail) {
            this.app_index_detail = app_index_detail;
        }

    }

    /**
     * A banner item has every HomeItemBean field plus group_label.
     */
    public static class BannerItemBean extends HomeItemBean {

        private String group_label;

        public String getGroup_label() {
            return group_label;
        }

        public void setGroup_label(String group_label) {
            this.group_label = group_label;
        }
    }
}
