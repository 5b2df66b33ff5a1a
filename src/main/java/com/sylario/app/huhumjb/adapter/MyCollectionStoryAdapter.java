/*
 * Binds a mixed list of collected stories, advert banners and a placeholder row, choosing the kind
 * from the layout resource id in each entry's "View" value. The constructor passes no layout and
 * stores the context itself, which the bind code and click handlers use for dimensions and for
 * starting GoActivity. Story clicks write the target type and id into the item map before it is
 * handed to GoActivity, while banner clicks hand it over unchanged.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectionStoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public MyCollectionStoryAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // The kind is read from data at this position, while fields come from item. The three
        // checks are separate ifs, so an entry of another kind gets no binding.
        if (Integer.valueOf(data.get(position).get("View").toString()) == R.layout.collection_advert) {
            helper.getView(R.id.layout_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_item).setLayoutParams(getAdvertLayoutParams());
            // Uses the same sizing as the category list: width is the screen width less x60, and
            // height is width divided by show_ratio. For example, 1000 px and a ratio of 2.0 give
            // 500 px.
            double allwi = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x60);
            double showratio = Double.valueOf(item.get("show_ratio").toString());
            double hei = allwi / showratio;
            RelativeLayout.LayoutParams paramsad = new RelativeLayout.LayoutParams((int) allwi, (int) hei);
            helper.getView(R.id.img_title).setLayoutParams(paramsad);
            helper.asBitmap(R.id.img_title, 0, item.get("image").toString());

            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoActivity.startActivity(context, item);

                }
            });
        }
        if (Integer.valueOf(data.get(position).get("View").toString()) == R.layout.item_story) {

            helper.getView(R.id.layout_item).setVisibility(View.VISIBLE);

            // Only the entry whose "position" value is "0" shows the top divider, so the line
            // appears once, above the first story.
            if (item.get("position").toString().equals(0 + ""))
                helper.getView(R.id.xian_top).setVisibility(View.VISIBLE);
            else
                helper.getView(R.id.xian_top).setVisibility(View.GONE);

            helper.getView(R.id.img_down).setVisibility(View.GONE);

            //加入图片
            helper.setImageUrl(R.id.img_title, item.get("image") == null ? "" : item.get("image").toString(), 0, 4);

            helper.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
            helper.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());
            helper.setText(R.id.text_duration, item.get("duration") == null ? "" : item.get("duration").toString());

            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.put("opentype", "story");
                    // Writes into the shared item map, so these keys remain on the entry after the
                    // click.
                    item.put("openvar", item.get("story_id").toString());
                    GoActivity.startActivity(context, item);
                }
            });
        }

        if (Integer.valueOf(data.get(position).get("View").toString()) == R.layout.item_bg_default) {

            // The placeholder row shows its layout only when "Visible" is exactly "Visible"; any
            // other value hides it.
            if (item.get("Visible").toString().equals("Visible")) {
                helper.setVisible(R.id.layout_item, true);

            } else {
                helper.setVisible(R.id.layout_item, false);
            }
        }
    }


    /**
     * Same as the category list's banner params, but with an x20 bottom margin as well.
     */
    public RelativeLayout.LayoutParams getAdvertLayoutParams() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
        return params;
    }

}
