/*
 * Binds sign-in detail rows, showing each map's score, content and update_time as text.
 */
package com.sylario.app.huhumjb.adapter;

import android.widget.TextView;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SignInDetailAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public SignInDetailAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.sign_in_detail_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        // The casts assume these three ids are TextViews in the item layout.
        TextView sign_in_detail_item_score = (TextView) helper.getView(R.id.sign_in_detail_item_score);
        TextView sign_in_detail_item_title = (TextView) helper.getView(R.id.sign_in_detail_item_title);
        TextView sign_in_detail_item_date = (TextView) helper.getView(R.id.sign_in_detail_item_date);

        // A missing key throws on toString and is only logged; fields set before it keep their new
        // text, while later ones keep what the recycled view last showed.
        try {
            sign_in_detail_item_score.setText(item.get("score").toString());
            sign_in_detail_item_title.setText(item.get("content").toString());
            sign_in_detail_item_date.setText(item.get("update_time").toString());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
