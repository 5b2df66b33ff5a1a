/*
 * Lists VIP credit records, one per row: the amount with a plus sign and VIP suffix, the type name
 * and the update time.
 */
package com.sylario.app.huhumjb.adapter;

import android.widget.TextView;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VipDetailListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public VipDetailListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.vip_detail_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        TextView num = helper.getView(R.id.vip_detail_item_num);
        TextView title = helper.getView(R.id.vip_detail_item_title);
        TextView date = helper.getView(R.id.vip_detail_item_date);

        // The three fields are set in order, so a missing key stops at that field. The error is
        // logged, and the later views keep whatever text their recycled row last held.
        try {
            num.setText("+" + item.get("name").toString() + "VIP");
            title.setText(item.get("type_name").toString());
            date.setText(item.get("updated_at").toString());
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

}
