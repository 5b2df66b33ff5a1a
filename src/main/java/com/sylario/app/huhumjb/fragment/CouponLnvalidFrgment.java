/*
 * Lists the user's invalid coupons. initView requests coupon data through CouponModel. On
 * completion it either builds the RecyclerView with a CouponAdapter labelled "已失效" (invalid) or
 * swaps the new list into the existing adapter. The default layout is hidden when the result has
 * items and shown otherwise. rv_coupon and layout_default must already be set by
 * CouponLnvalidFrgment_ViewBinding before a response arrives.
 */
package com.sylario.app.huhumjb.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.LinearSpacingItemDecoration;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.CouponAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CouponModel;

import java.util.ArrayList;

/**
 * 已失效优惠券
 */
public class CouponLnvalidFrgment extends BaseFragment {

    public RecyclerView rv_coupon;
    public RelativeLayout layout_default;
    /**
     * Null until the first response; after that it is reused, so later loads only replace its
     * data.
     */
    public CouponAdapter couponAdapter;

    @Override
    public int rootLayout() {
        return R.layout.fragment_coupon_usable;
    }

    @Override
    public void initView() {
        CouponModel couponModel = new CouponModel(getContext());
        couponModel.loadCouponData("1", "0", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                ArrayList data = (ArrayList) event.getmObj1();
                // Example: a null list or a size of 0 shows layout_default, and a size of 3 hides
                // it. The adapter step below runs in both cases, with the same list.
                if (data != null && data.size() > 0) {
                    //隐藏默认布局
                    layout_default.setVisibility(View.GONE);
                } else {
                    //显示默认布局
                    layout_default.setVisibility(View.VISIBLE);
                }
                if (couponAdapter == null) {
                    rv_coupon.setVisibility(View.VISIBLE);
                    // The spacing decoration is added only along with the first adapter, so
                    // repeated loads do not stack decorations.
                    rv_coupon.addItemDecoration(new LinearSpacingItemDecoration(0));
                    rv_coupon.setHasFixedSize(true);
                    rv_coupon.setLayoutManager(new LinearLayoutManager(getContext()));
                    couponAdapter = new CouponAdapter(data,"已失效");
                    rv_coupon.setAdapter(couponAdapter);
                } else {
                    // Sets the adapter's public data field directly, then redraws every row.
                    couponAdapter.data = data;
                    couponAdapter.notifyDataSetChanged();
                    L.i("1刷新拉！！！！");
                }

            }

            @Override
            public void onException(String message) {

            }
        });

    }
}
