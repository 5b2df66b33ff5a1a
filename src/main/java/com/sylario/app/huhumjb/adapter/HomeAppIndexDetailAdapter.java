/*
 * Binds one detail cell inside a home section, choosing between two layouts inside the same item
 * view from the showNum given to the constructor. With 1 it fills and shows layout_one and hides
 * layout_two; with 2 it does the reverse; any other value leaves both as they are. Each cell needs
 * non-null "image" and "introduction", and a tap opens GoActivity with the cell's map.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeAppIndexDetailAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Holds the display mode: 1 selects the single-column views and 2 the two-column views.
     */
    public int showNum;

    public HomeAppIndexDetailAdapter(ArrayList<HashMap<String, Object>> data, int showNum) {
        super(R.layout.item_app_index_detail, data);
        this.showNum = showNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        if (showNum == 1) {
            helper.asBitmap(R.id.img_title_one, 0, item.get("image").toString());
            helper.setText(R.id.text_content_one, item.get("introduction").toString());
            helper.setVisible(R.id.layout_one, true);
            helper.setVisible(R.id.layout_two, false);
        } else if (showNum == 2) {
            helper.asBitmap(R.id.img_title_two, 0, item.get("image").toString());
            helper.setText(R.id.text_content_two, item.get("introduction").toString());
            helper.setVisible(R.id.layout_one, false);
            helper.setVisible(R.id.layout_two, true);
        }
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivity.startActivity(context, item);
                L.i("----------------" + item.toString());
            }
        });
    }
}
