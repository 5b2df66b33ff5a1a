/*
 * Binds the home screen's list rows, each an untyped map whose "View" entry holds a layout
 * resource id that picks which views get filled. Header and category rows are filled first; rows
 * that also carry "shownum" are then laid out as a one-, two- or three-column block of image
 * cards. Card sizes come from the screen width and each row's "show_ratio". Tapping a card or a
 * linked header passes the row map to GoActivity. setList appends story rows, marking each one as
 * a two-column card so that convert takes that path.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeAdapter extends BaseAdapter<Object, BaseViewHolder> {

    /**
     * The constructor passes item_home to BaseAdapter as the layout for every row, whatever the
     * row type.
     */
    public HomeAdapter(List<Object> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o, int position) {
        // Every element must be a HashMap, or this cast throws ClassCastException.
        HashMap<String, Object> map = (HashMap) o;
        // "View" is read as a string through MapUtils.getValue, parsed as an integer and compared
        // with layout ids, so a non-numeric value throws NumberFormatException.
        if (map.containsKey("View") && Integer.parseInt(MapUtils.getValue(map,"View")) == R.layout.vip_new_cate_type) {
            helper.setText(R.id.new_cate_title, MapUtils.getValue(map,"name"));
            RoundedImageView imageTitle = (RoundedImageView) helper.getView(R.id.new_cate_img);
            imageTitle.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon)
                    .loadImage(MapUtils.getValue(map,"image"), imageTitle);
            helper.setText(R.id.new_cate_introduce, MapUtils.getValue(map,"introduction"));
            // The episode count is shown after a fixed Chinese label.
            helper.setText(R.id.new_cate_num, "集数：" + MapUtils.getValue(map,"story_num"));
        } else if (map.containsKey("View") && Integer.parseInt(MapUtils.getValue(map,"View")) == R.layout.home_app_index_title) {
            // An empty name hides the whole header block; the introduction is then left unset.
            if (MapUtils.getValue(map,"name").isEmpty()) {
                helper.setVisible(R.id.layout_header, false);
            } else {
                helper.setVisible(R.id.layout_header, true);
                helper.setText(R.id.text_title, MapUtils.getValue(map,"name"));
                helper.setText(R.id.text_introduction, MapUtils.getValue(map,"introduction"));
            }
            // A header counts as linked only when openvar is non-empty and not "0"; then both the
            // arrow and the introduction open GoActivity with this row map.
            if (!MapUtils.getValue(map,"openvar").equals("0") && !MapUtils.getValue(map,"openvar").isEmpty()) {
                RelativeLayout.LayoutParams introduceParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                introduceParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                introduceParam.addRule(RelativeLayout.CENTER_VERTICAL);
                // The x25 right margin is applied only in the linked case.
                introduceParam.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
                helper.getView(R.id.text_introduction).setLayoutParams(introduceParam);
                helper.setVisible(R.id.img_arrow, false);
                helper.getView(R.id.img_arrow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoActivity.startActivity(context, map);
                    }
                });
                helper.getView(R.id.text_introduction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoActivity.startActivity(context, map);
                    }
                });
            } else {
                // An unlinked header keeps the same right and vertical-center alignment with no
                // margin, and this branch sets no click listeners.
                RelativeLayout.LayoutParams introduceParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                introduceParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                introduceParam.addRule(RelativeLayout.CENTER_VERTICAL);
                helper.getView(R.id.text_introduction).setLayoutParams(introduceParam);
                helper.setVisible(R.id.img_arrow, false);
            }
        }
        // The id is captured as final so the tap handler below can record it.
        final String id = MapUtils.getValue(map,"id");
        // Only rows with "shownum" get card layout and the tap handler; header and category rows
        // without it end after their branch above.
        if (map.containsKey("shownum")) {
            if (Integer.parseInt(MapUtils.getValue(map,"View")) == R.layout.home_app_index_one) {
                String name = MapUtils.getValue(map,"name");
                if (name.isEmpty()) {
                    helper.setVisible(R.id.text_name, false);
                } else {
                    helper.setVisible(R.id.text_name, true);
                    helper.setText(R.id.text_name, name);
                }
                if (MapUtils.getValue(map,"introduction").isEmpty()) {
                    helper.setVisible(R.id.text_content, false);
                } else {
                    helper.setVisible(R.id.text_content, true);
                    helper.setText(R.id.text_content, MapUtils.getValue(map,"introduction"));
                }

                // The one-column banner gets x20 side margins, an x15 top margin and a 1 px bottom
                // margin.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                param.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                param.bottomMargin = 1;
                helper.getView(R.id.layout_image_title).setLayoutParams(param);
                // The image spans the screen minus both x20 margins, and show_ratio is width
                // divided by height. For example, a width of 1040 px and a ratio of 2.0 give a
                // height of 520 px.
                int screenWidth = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x40);
                int screenHeight = (int) (screenWidth / Float.parseFloat(MapUtils.getValue(map,"show_ratio", screenWidth + "")));
                FrameLayout.LayoutParams paramImg = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                helper.getView(R.id.img_title).setLayoutParams(paramImg);
                GifImageView imageTitle = (GifImageView) helper.getView(R.id.img_title);
                imageTitle.setScaleType(ImageView.ScaleType.FIT_XY);
                // An exception from the image load is passed to L.e, and the text already set
                // stays in place.
                try {
                    ImageLoader.getInstance().placeholder(R.drawable.load_default_icon)
                            .loadImage(MapUtils.getValue(map,"image"), imageTitle);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            } else if (Integer.parseInt(MapUtils.getValue(map,"View")) == R.layout.home_app_index_two) {
                helper.setText(R.id.text_content, MapUtils.getValue(map,"name"));
                // In the two-column block an even position is the left column, with x20 outside
                // and x10 inside; an odd position is the right column, with the margins mirrored.
                if (Integer.parseInt(MapUtils.getValue(map,"position")) % 2 == 0) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                    param.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.bottomMargin = 0;
                    helper.getView(R.id.layout_item).setLayoutParams(param);
                } else {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                    param.bottomMargin = 0;
                    helper.getView(R.id.layout_item).setLayoutParams(param);
                }

                // Two cards share the screen minus x60. For example, if the screen is 1080 px and
                // x60 is 60 px, each card is (1080 - 60) / 2 = 510 px wide, and a show_ratio of
                // 1.5 makes it 340 px tall.
                int screenWidth = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x60)) / 2;
                int screenHeight = (int) (screenWidth / (Float.parseFloat(MapUtils.getValue(map,"show_ratio", screenWidth + ""))));
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                helper.getView(R.id.img_title).setLayoutParams(param);
                helper.asBitmap(R.id.img_title, 0, MapUtils.getValue(map,"image"));
                helper.setText(R.id.text_introduction, MapUtils.getValue(map,"introduction"));

                RelativeLayout.LayoutParams listenParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                listenParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                listenParam.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                // The listen count's top margin is the image height minus 75 px, so it sits 75 px
                // above the image's bottom edge; a 340 px image gives a margin of 265.
                listenParam.topMargin = screenHeight - 75;
                helper.getView(R.id.text_story_listen).setLayoutParams(listenParam);
                helper.setVisible(R.id.rv_bg, !(MapUtils.getValue(map,"story_num") == null));
                helper.setVisible(R.id.rv_bg, !(MapUtils.getValue(map,"views") == null));
                // A missing story_num or views value is shown as "0" through the getValue default.
                helper.setText(R.id.text_story_num, context.getString(R.string.story_num, MapUtils.getValue(map,"story_num","0")));
                helper.setText(R.id.text_story_listen, context.getString(R.string.listen_num, MapUtils.getValue(map,"views","0")));
            } else if (Integer.parseInt(MapUtils.getValue(map,"View")) == R.layout.home_app_index_three) {
                helper.setText(R.id.text_content, MapUtils.getValue(map,"name"));
                // In the three-column block, position %3==0 is the left column, %3==2 the right
                // one and the rest the middle; for example, 4 is middle and 5 right.
                if (Integer.parseInt(MapUtils.getValue(map,"position")) % 3 == 0) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                    param.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.rightMargin = 0;
                    param.bottomMargin = 0;
                    try {
                        // An exception while applying these params to the item view is passed to
                        // L.e, and binding goes on.
                        helper.itemView.setLayoutParams(param);
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                } else if (Integer.parseInt(MapUtils.getValue(map,"position")) % 3 == 2) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.leftMargin = 0;
                    param.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                    param.bottomMargin = 0;
                    try {
                        helper.itemView.setLayoutParams(param);
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                } else {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                    param.bottomMargin = 0;
                    try {
                        helper.itemView.setLayoutParams(param);
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }

                // Three cards share the screen minus x80, with integer division. For example, 1080
                // px minus 80 px gives 1000 / 3 = 333 px, and a ratio of 1.0 makes each card 333
                // px tall.
                int screenWidth = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x80)) / 3;
                int screenHeight = (int) (screenWidth / (Float.parseFloat(MapUtils.getValue(map,"show_ratio", screenWidth + ""))));
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                helper.getView(R.id.img_title).setLayoutParams(param);
                helper.asBitmap(R.id.img_title, 0, MapUtils.getValue(map,"image"));
            }
            try {
                // Every card tap clears Data's "PlayMusicActivity-storyList" entry, passes this
                // row's id to SessionUtil.setIsTodayShowNew, opens GoActivity with the row map,
                // and then rebinds every row.
                helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Data.putData("PlayMusicActivity-storyList", null);
                        SessionUtil.setIsTodayShowNew(id);
                        GoActivity.startActivity(context, map);
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

    /**
     * Appends story rows as two-column cards; a null or empty list returns at once and sends no
     * notification.
     */
    public void setList(ArrayList<HashMap<String, Object>> lists) {
        if (lists == null || lists.size() < 1) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {
            // These entries send each row into convert's shownum branch with the two-column
            // layout; openvar is copied from id and name from title.
            lists.get(i).put("View", R.layout.home_app_index_two);
            lists.get(i).put("SpanSize", "1");
            lists.get(i).put("shownum", "2");
            // Position is the index within this batch and restarts at 0 on each call, so in
            // convert the left or right column follows batch order.
            lists.get(i).put("position", i);
            lists.get(i).put("opentype", "story");
            // Each incoming map must hold non-null "id" and "title", since toString is called on
            // both.
            lists.get(i).put("openvar", lists.get(i).get("id").toString());
            lists.get(i).put("name", lists.get(i).get("title").toString());

            data.add(lists.get(i));
        }
        // Notifies the appended range. For example, with 10 existing rows and 4 new ones, data is
        // 14 and the call is (10, 4).
        notifyItemRangeInserted(data.size() - lists.size(), lists.size());
    }
}
