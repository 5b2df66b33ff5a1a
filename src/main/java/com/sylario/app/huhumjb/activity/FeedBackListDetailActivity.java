/*
 * Shows one feedback entry read from the app cache, split into two parts. The first part is the
 * signed-in user's avatar, name, feedback text and up to four screenshots. The second is the
 * reply, with its author, time, text and up to four images, or an empty-state layout when there is
 * no reply. onCreate calls initView once; it fills every view inside one try block and stores the
 * split image URL lists in imgs and huhuImgs. onClick later reads those arrays to open a tapped
 * thumbnail full size in feed_back_big_img, and tapping that large image hides it again.
 * FeedBackListDetailActivity_ViewBinding assigns all the view fields.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;

import java.util.HashMap;

/**
 * 反馈列表详情
 */
public class FeedBackListDetailActivity extends BaseActivity {
    /**
     * Empty-state layout, made visible only when the entry has no "report" text.
     */
    public RelativeLayout layout_null;
    /**
     * Full-size overlay that showBigImg fills and that is hidden again when tapped.
     */
    public ImageView feed_back_big_img;
    public TextView header_title;
    public ImageView img_pic;
    public TextView text_name;
    public TextView date;
    public TextView feed_back_content;

    /**
     * Row holding the user's four screenshot slots; set to GONE when "uploads" is missing or
     * empty.
     */
    public LinearLayout img_layout;
    public ImageView user_feed_back_img1;
    public ImageView user_feed_back_img2;
    public ImageView user_feed_back_img3;
    public ImageView user_feed_back_img4;

    /**
     * Fields prefixed huhu_ show the reply half of the entry and are filled only when "report" is
     * non-empty.
     */
    public ImageView huhu_img_pic;
    public TextView huhu_text_name;
    public TextView huhu_date;
    public TextView huhu_feed_back_content;

    public LinearLayout huhu_img_layout;
    public ImageView huhu_user_feed_back_img1;
    public ImageView huhu_user_feed_back_img2;
    public ImageView huhu_user_feed_back_img3;
    public ImageView huhu_user_feed_back_img4;

    /**
     * URL lists split from "uploads" and "report_images". They stay null until initView splits
     * them, and onClick indexes them by slot position, so slot 1 maps to element 0.
     */
    private String[] imgs;
    private String[] huhuImgs;

    @Override
    public int getLayoutResId() {
        return R.layout.feed_back_list_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the bound views at once, so it must run after super.onCreate, and
        // by then the view fields must already be assigned.
        initView();
    }

    private void initView() {
        header_title.setText("反馈详情");
        // The avatar and the name come from the session, that is the signed-in user, not from the
        // cached entry.
        String icon = SessionUtil.getIcon();
        String nickname = SessionUtil.getNickname();
        String login_mobile = SessionUtil.getLogin_mobile();
        // Unchecked cast of the cached object. If nothing is stored under this key, detail_hash is
        // null and its first use inside the try throws. In that case only the title, the avatar
        // and the name get set.
        HashMap<String, Object> detail_hash = (HashMap<String, Object>) EtxgsApp.cache.getAsObject("feed_back_list_item");
        ImageLoader.getInstance().placeholder(R.mipmap.default_user_icon).cornerRadius().loadImage(icon, img_pic);
        // Everything below shares one catch. The first exception, for example a missing "content"
        // key or a "create_time" shorter than ten characters, is logged, and every view after that
        // point keeps its layout default.
        try {
            // An empty nickname masks the phone number to its first three and last four digits,
            // e.g. "13812345678" becomes "138****5678". A number of 8 to 10 characters shows
            // whatever follows position 7; a shorter one throws, and the catch below stops every
            // later field from being filled.
            text_name.setText(nickname.equals("") ? login_mobile.substring(0, 3) + "****" + login_mobile.toString().substring(7, Math.min(11, login_mobile.length())) : nickname);
            // Keeps only the first ten characters of the timestamp, which is the day part of a
            // value shaped like "yyyy-MM-dd HH:mm:ss"; a null value shows as empty text.
            date.setText(detail_hash.get("create_time") == null ? "" : detail_hash.get("create_time").toString().substring(0, 10));
            feed_back_content.setText(detail_hash.get("content").toString());
            if (detail_hash.get("uploads") == null || detail_hash.get("uploads").toString().isEmpty()) {
                img_layout.setVisibility(View.GONE);//隐藏用户反馈截图区域
            } else {
                img_layout.setVisibility(View.VISIBLE);//显示用户反馈截图区域
                String uploads_str = detail_hash.get("uploads").toString();
                if (uploads_str != null && !uploads_str.isEmpty()) {
                    // Splits on a literal pipe. The backslashes are needed because split takes a
                    // regex, and a bare "|" would split between every character. For
                    // "a.png|b.png|c.png", imgs holds three URLs and initImgs fills the first
                    // three slots.
                    imgs = detail_hash.get("uploads").toString().split("\\|");
                    initImgs();
                }
            }
            if (detail_hash.get("report") == null || detail_hash.get("report").toString().isEmpty()) {//无虎乎回复，显示空布局
                huhu_img_layout.setVisibility(View.GONE);
                layout_null.setVisibility(View.VISIBLE);
            } else {//显示虎乎回复
                // The reply avatar is loaded only when present; otherwise huhu_img_pic keeps what
                // the layout gave it.
                Object report_avatar = detail_hash.get("report_avatar");
                if (report_avatar != null) {
                    ImageLoader.getInstance().placeholder(R.mipmap.default_user_icon).cornerRadius().loadImage(report_avatar.toString(), huhu_img_pic);
                }
                // "report_nickname" is read without a null check, so a reply lacking it ends in
                // the catch before the reply time and text are set.
                huhu_text_name.setText(detail_hash.get("report_nickname").toString());
                huhu_date.setText(detail_hash.get("report_time") == null ? "" : detail_hash.get("report_time").toString().substring(0, 10));
                huhu_feed_back_content.setText(detail_hash.get("report").toString());
                huhu_img_layout.setVisibility(View.VISIBLE);//显示虎乎反馈截图区域
                String report_images_str = detail_hash.get("report_images").toString();
                if (report_images_str != null && !report_images_str.isEmpty()) {
                    huhuImgs = detail_hash.get("report_images").toString().split("\\|");
                    initHuHuImgs();
                } else {
                    // An empty image list hides the reply image row, while the reply text stays
                    // shown.
                    huhu_img_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 显示虎乎截图
     */
    private void initHuHuImgs() {
        // Only indices 0 to 3 have a slot, so a fifth or later URL is skipped. Each filled slot is
        // made visible, and slots without a URL keep their layout visibility.
        for (int i = 0; i < huhuImgs.length; i++) {
            if (i == 0) {//第一张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(huhuImgs[i], huhu_user_feed_back_img1);
                huhu_user_feed_back_img1.setVisibility(View.VISIBLE);
            } else if (i == 1) {//第二张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(huhuImgs[i], huhu_user_feed_back_img2);
                huhu_user_feed_back_img2.setVisibility(View.VISIBLE);
            } else if (i == 2) {//第三张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(huhuImgs[i], huhu_user_feed_back_img3);
                huhu_user_feed_back_img3.setVisibility(View.VISIBLE);
            } else if (i == 3) {//第四张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(huhuImgs[i], huhu_user_feed_back_img4);
                huhu_user_feed_back_img4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示用户截图（最多四张）
     */
    private void initImgs() {
        // Same slot mapping as initHuHuImgs, but for the user's screenshots; with two URLs, only
        // slots one and two are loaded and shown.
        for (int i = 0; i < imgs.length; i++) {
            if (i == 0) {//第一张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(imgs[i], user_feed_back_img1);
                user_feed_back_img1.setVisibility(View.VISIBLE);
            } else if (i == 1) {//第二张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(imgs[i], user_feed_back_img2);
                user_feed_back_img2.setVisibility(View.VISIBLE);
            } else if (i == 2) {//第三张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(imgs[i], user_feed_back_img3);
                user_feed_back_img3.setVisibility(View.VISIBLE);
            } else if (i == 3) {//第四张图片
                ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(imgs[i], user_feed_back_img4);
                user_feed_back_img4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The binding class routes every clickable view here. Each thumbnail id opens the array
     * element at its slot position full size.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.huhu_user_feed_back_img1:
                showBigImg(huhuImgs[0]);
                break;
            case R.id.huhu_user_feed_back_img2:
                showBigImg(huhuImgs[1]);
                break;
            case R.id.huhu_user_feed_back_img3:
                showBigImg(huhuImgs[2]);
                break;
            case R.id.huhu_user_feed_back_img4:
                showBigImg(huhuImgs[3]);
                break;
            case R.id.user_feed_back_img1:
                showBigImg(imgs[0]);
                break;
            case R.id.user_feed_back_img2:
                showBigImg(imgs[1]);
                break;
            case R.id.user_feed_back_img3:
                showBigImg(imgs[2]);
                break;
            case R.id.user_feed_back_img4:
                showBigImg(imgs[3]);
                break;
            // Tapping the enlarged image only hides the overlay.
            case R.id.feed_back_big_img:
                feed_back_big_img.setVisibility(View.GONE);
                break;
        }
    }


    /***
     * 显示用户反馈图片大图片
     */
    private void showBigImg(String url) {
        // Loads into the single shared overlay, so opening another thumbnail replaces the previous
        // picture.
        ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(url, feed_back_big_img);
        feed_back_big_img.setVisibility(View.VISIBLE);
    }
}
