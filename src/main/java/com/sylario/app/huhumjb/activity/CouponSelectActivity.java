/*
 * Lists coupons for selection, using a list that other code has stored in Data under the key
 * "CouponSelectActivity-List". It titles the header, makes the back arrow finish, tags the first
 * entry, and shows the rows with a CouponAdapter labeled "未使用".
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Glide.LinearSpacingItemDecoration;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponSelectActivity extends BaseActivity {
    public ImageView header_back;
    public TextView header_title;
    public RecyclerView recyclerView;
    public CouponAdapter couponAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_title.setText("优惠券");
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unchecked cast of the stored list. A missing list stays null and still reaches the
        // adapter.
        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) Data.getList("CouponSelectActivity-List");
        if (list != null && list.size() > 0) {
            // Only the first map receives this marker, and only when the list has at least one
            // entry.
            list.get(0).put("CouponSelectActivity", "CouponSelectActivity");
        }
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(0));
        recyclerView.setHasFixedSize(true);
        // The layout manager and adapter are set once here. No reload path is shown.
        recyclerView.setLayoutManager(new LinearLayoutManager(CouponSelectActivity.this));
        couponAdapter = new CouponAdapter(list,"未使用");
        recyclerView.setAdapter(couponAdapter);

    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_coupon_select;
    }
}
