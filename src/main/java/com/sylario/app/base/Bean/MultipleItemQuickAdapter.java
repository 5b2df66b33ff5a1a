/*
 * Binds each favourites row from its server map by item type, which the constructor ties to one
 * layout each; convert hands the row to one of three binders. Each binder sets the row's margins
 * through setMargins, loads its image with Glide, fills its texts and sets a tap listener that
 * passes the map to GoActivity. The album and story binders scan the whole adapter list (mData) on
 * every bind, finding the card's place among the album cards or whether the story comes first.
 * Their listeners write opentype and openvar into the row's own map before starting GoActivity.
 */
package com.sylario.app.base.Bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhumjb.R;

import java.util.HashMap;
import java.util.List;

/**
 * The favourites list (CollectionFragment) on a 2-column grid: an advert banner (type 1,
 * collection_advert), album cards two to a row (type 2, home_app_index_two) and story rows
 * (type 3, item_story). Tapping a row opens it through GoActivity.
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * Used for dimension lookups, the screen width, Glide requests and starting GoActivity.
     */
    private final Context context;

    public MultipleItemQuickAdapter(Context context, List<MultipleItem> data) {
        super(data);
        this.context = context;
        addItemType(MultipleItem.ADVERT, R.layout.collection_advert);
        addItemType(MultipleItem.CATE, R.layout.home_app_index_two);
        addItemType(MultipleItem.STORY, R.layout.item_story);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (item.getItemType()) {
            case MultipleItem.ADVERT:
                convertAdvert(helper, item.getMap());
                break;
            case MultipleItem.CATE:
                convertCate(helper, item);
                break;
            case MultipleItem.STORY:
                convertStory(helper, item);
                break;
        }
    }

    /**
     * A missing key gives "", so the ratio parse, Glide and setText never receive null.
     */
    private static String text(HashMap<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * Turns a dimension resource into whole pixels.
     */
    private int px(int dimen) {
        return context.getResources().getDimensionPixelSize(dimen);
    }

    /**
     * Banner as wide as the screen less the x30 margins on both sides, as high as that width
     * divided by show_ratio; an openvar of "0" makes it not clickable.
     */
    private void convertAdvert(BaseViewHolder helper, final HashMap<String, Object> map) {
        setMargins(helper.itemView, px(R.dimen.x30), px(R.dimen.x20), px(R.dimen.x30), px(R.dimen.x20));
        ImageView image = helper.getView(R.id.img_title);
        // Subtracts x60 to match the two x30 side margins; e.g. a 1080 px screen with x60 = 80 px
        // gives a 1000 px wide banner.
        int width = ScreenUtils.getScreenWidth(context) - px(R.dimen.x60);
        // Stays 0 when show_ratio is missing or not a number, and then the layout's own height is
        // kept.
        double ratio = 0;
        try {
            ratio = Double.parseDouble(text(map, "show_ratio"));
        } catch (NumberFormatException ignored) {
        }
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        if (ratio > 0) {
            // A show_ratio of "2" on the 1000 px banner gives a height of 500 px.
            params.height = (int) (width / ratio);
        }
        image.setLayoutParams(params);
        Glide.with(context).asBitmap().load(text(map, "image")).into(image);
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is read at tap time, so this sees the current openvar.
                if (text(map, "openvar").equals("0")) {
                    return;
                }
                GoActivity.startActivity(context, map);
            }
        });
    }

    /**
     * Album card; the cards alternate left and right column in their own order, the first row
     * closer to the top and the last row with a bottom margin.
     */
    private void convertCate(BaseViewHolder helper, MultipleItem item) {
        final HashMap<String, Object> map = item.getMap();
        // Counts all album cards and finds this card's place among them by identity, so adverts
        // and stories between cards do not shift the columns.
        int index = 0;
        int count = 0;
        for (MultipleItem other : mData) {
            if (other.getItemType() == MultipleItem.CATE) {
                if (other == item) {
                    index = count;
                }
                count++;
            }
        }
        // With five cards, index 2 is left and not in the first row, and 2 / 2 == (5 - 1) / 2 puts
        // it in the last row; index 1 is right and in the first row.
        boolean left = index % 2 == 0;
        boolean firstRow = index < 2;
        boolean lastRow = index / 2 == (count - 1) / 2;
        // The outer side gets x30 and the inner side x15, so two neighbouring cards are x30 apart.
        setMargins(helper.itemView,
                left ? px(R.dimen.x30) : px(R.dimen.x15),
                firstRow ? px(R.dimen.x20) : px(R.dimen.x30),
                left ? px(R.dimen.x15) : px(R.dimen.x30),
                lastRow ? px(R.dimen.x30) : 0);

        ImageView image = helper.getView(R.id.img_title);
        Glide.with(context).asBitmap().load(text(map, "image")).into(image);
        helper.setText(R.id.text_story_num, "集数：" + text(map, "story_num"));
        helper.setText(R.id.text_story_listen, "收听量：" + text(map, "views"));
        helper.setText(R.id.text_content, text(map, "name"));
        helper.setText(R.id.text_introduction, text(map, "introduction"));
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into the row's own map, so these keys stay in the list's data after the
                // tap.
                map.put("opentype", "theme");
                map.put("openvar", text(map, "cate_id"));
                GoActivity.startActivity(context, map);
            }
        });
    }

    /**
     * Story row; the first story of the list shows the top line. The download button of the
     * shared row layout is hidden here.
     */
    private void convertStory(BaseViewHolder helper, MultipleItem item) {
        final HashMap<String, Object> map = item.getMap();
        // Stops at this item; any story met earlier clears the flag, so only the first story row
        // shows the top line.
        boolean firstStory = true;
        for (MultipleItem other : mData) {
            if (other == item) {
                break;
            }
            if (other.getItemType() == MultipleItem.STORY) {
                firstStory = false;
                break;
            }
        }
        helper.getView(R.id.layout_item).setVisibility(View.VISIBLE);
        helper.getView(R.id.xian_top).setVisibility(firstStory ? View.VISIBLE : View.GONE);
        helper.getView(R.id.img_down).setVisibility(View.GONE);

        ImageView image = helper.getView(R.id.img_title);
        // The corner radius of 4 is in pixels.
        Glide.with(context).load(text(map, "image")).apply(new RequestOptions().transform(new RoundedCorners(4))).into(image);
        helper.setText(R.id.text_title, text(map, "title"));
        helper.setText(R.id.text_view_num, text(map, "view_num"));
        helper.setText(R.id.text_duration, text(map, "duration"));
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("opentype", "story");
                map.put("openvar", text(map, "story_id"));
                GoActivity.startActivity(context, map);
            }
        });
    }

    private static void setMargins(View itemView, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams current = itemView.getLayoutParams();
        // Reuses the row's RecyclerView layout params, or makes full-width, wrap-height ones, so
        // the margins can be set.
        RecyclerView.LayoutParams params = current instanceof RecyclerView.LayoutParams
                ? (RecyclerView.LayoutParams) current
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        itemView.setLayoutParams(params);
    }
}
