/*
 * Lists bought albums with the delete icon hidden, optionally showing each album's validity text.
 * Tapping a row writes opening fields into the row's map and passes it to GoActivity, which opens
 * the album marked as bought.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPayAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    public MyPayAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_class_theme, data);
    }

    /**
     * False unless the two-argument constructor is used; the field initializer runs before that
     * constructor's body, so the passed value wins.
     */
    private boolean mShowDate = false;

    public MyPayAdapter(ArrayList<HashMap<String, Object>> data, boolean showDate) {
        super(R.layout.item_class_theme, data);
        mShowDate = showDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        helper.setVisible(R.id.img_delete,false);

        // Only the last row gets its own params: full width, x225 high, x25 side margins and x20
        // top and bottom margins.
        if (position == data.size() - 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.x225));
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            helper.getView(R.id.layout_item).setLayoutParams(layoutParams);
        }

        // cate_image, cate_name, introduction and story_num are read without null checks, so each
        // must be present.
        helper.asBitmap(R.id.img_title, 0, item.get("cate_image").toString());
        helper.setText(R.id.text_title, item.get("cate_name").toString());
        helper.setText(R.id.text_introduction, item.get("introduction").toString());
        helper.setText(R.id.text_story_num, "集数：" + item.get("story_num").toString());

        // When the flag is off, rv_bg and the date text are not touched here and keep the state
        // they already have.
        if (mShowDate) {//显示时间
            helper.setVisible(R.id.rv_bg, true);
            helper.setText(R.id.text_story_date_time, item.get("validity").toString());
        }

        //专辑详情
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map itself is changed, so these keys remain on the item after the tap.
                item.put("opentype", "theme");
                item.put("openvar", item.get("cate_id").toString());
                item.put(Contexts.IS_BUY, "1");
                GoActivity.startActivity(context, item);
            }
        });
    }

}
