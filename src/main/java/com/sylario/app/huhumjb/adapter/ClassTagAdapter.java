/*
 * Lays out category tags as a three-column grid. It hides the right divider in the last column and
 * the bottom divider in the last row. Tapping a cell marks the item with opentype "cate" and opens
 * it through GoActivity.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassTagAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public ClassTagAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_class_tag, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // Positions 2, 5, 8… are in the third column, where (position + 1) % 3 == 0.
        if ((position + 1) % 3 == 0) {
            helper.getView(R.id.xian_right).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.xian_right).setVisibility(View.VISIBLE);
        }
        // With 9 items, positions 6–8 form the full last row. With 8 items, 8 - 8 % 3 = 6, so
        // positions 6–7 lose the bottom divider.
        if (data.size() % 3 == 0) {
            if (position >= (data.size() - 3)) {
                helper.getView(R.id.xian_bottom).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.xian_bottom).setVisibility(View.VISIBLE);
            }
        } else {
            if (position >= (data.size() - data.size() % 3)) {
                helper.getView(R.id.xian_bottom).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.xian_bottom).setVisibility(View.VISIBLE);
            }

        }
        helper.setText(R.id.text_title, item.get("name").toString());
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This writes opentype into the list item itself, so the key stays on the data.
                item.put("opentype", "cate");
                GoActivity.startActivity(context, item);
            }
        });
    }
}
