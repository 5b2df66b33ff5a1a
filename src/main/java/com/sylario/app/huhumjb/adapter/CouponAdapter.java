/*
 * Renders coupon rows. tag picks the used or expired styling, and each row shows the amount,
 * scope, name, threshold and expiry from the item map. Tapping a row stores that coupon through
 * Data.putData under "PayStoryActivity-coupon" and finishes the host activity. This happens only
 * when the first list item carries a "CouponSelectActivity" key.
 */
package com.sylario.app.huhumjb.adapter;

import android.app.Activity;
import android.view.View;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @className : CouponAdapter
 */

public class CouponAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * tag is compared with "已使用" and "已失效". Any other value keeps the default look, and null
     * throws on the first bind.
     */
    public String tag;

    public CouponAdapter(ArrayList<HashMap<String, Object>> data, String tag) {
        super(R.layout.item_coupon, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder holder, final HashMap<String, Object> item, int position) {
        if (tag.equals("已使用")) {
            holder.setVisible(R.id.ic_coupon_bg, false);
            holder.setVisible(R.id.ic_coupon_invalid_bg, true);
            holder.setVisible(R.id.ic_coupon_used_seal,true);
        }else if (tag.equals("已失效")) {
            holder.setVisible(R.id.ic_coupon_bg, false);
            holder.setVisible(R.id.ic_coupon_invalid_bg, true);
            holder.setVisible(R.id.ic_coupon_invalid_seal,true);
        } else {
            L.i("CouponAdapter-未使用");
        }
        holder.setText(R.id.text_coin, "¥" + item.get("coin").toString());
        holder.setText(R.id.text_range, "使用范围：" + item.get("catename").toString());
        holder.setText(R.id.text_title, item.get("name").toString());
        // A minimum of "0" shows the no-threshold text. A minimum of "50" shows "满50可用" before the
        // expiry date.
        if (item.get("minimum").toString().equals("0"))
            holder.setText(R.id.text_date, "无门槛      有效期：" + item.get("expired_time").toString());
        else
            holder.setText(R.id.text_date, "满" + item.get("minimum").toString() + "可用    有效期：" + item.get("expired_time").toString());

        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is read from the first item only, so it governs every row. The cast
                // below requires the adapter's context to be an Activity.
                if (data.get(0).containsKey("CouponSelectActivity")) {
                    Data.putData("PayStoryActivity-coupon", item);
                    ((Activity) context).finish();
                }
            }
        });
    }
}
