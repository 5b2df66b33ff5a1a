/*
 * Requests coupon data when the view is set up and shows the result in a recycler view. If the
 * returned list is null or empty, a placeholder layout is shown instead. The fields rv_coupon and
 * layout_default are filled by the companion binding class. The load callback toggles the
 * placeholder, then builds the list on its first result or swaps the new data into the existing
 * adapter on later ones.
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
import java.util.HashMap;

public class CouponUsableFrgment extends BaseFragment {

    public RecyclerView rv_coupon;
    public RelativeLayout layout_default;
    public CouponAdapter couponAdapter;

    @Override
    public int rootLayout() {
        return R.layout.fragment_coupon_usable;
    }

    @Override
    public void initView() {
        CouponModel couponModel = new CouponModel(getContext());
        // The result list arrives in the listener as the event's first object. A failed load
        // reaches onException, which leaves the views as they are.
        couponModel.loadCouponData("1", "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

                ArrayList<HashMap<String, Object>> cateLs = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                if (cateLs != null && cateLs.size() > 0) {
                    layout_default.setVisibility(View.GONE);
                } else {
                    layout_default.setVisibility(View.VISIBLE);
                }

                // Only the first result configures the recycler view, so the spacing decoration is
                // added once instead of stacking on each reload.
                if (couponAdapter == null) {
                    rv_coupon.setVisibility(View.VISIBLE);
                    rv_coupon.addItemDecoration(new LinearSpacingItemDecoration(0));

                    rv_coupon.setHasFixedSize(true);
                    rv_coupon.setLayoutManager(new LinearLayoutManager(getContext()));
                    couponAdapter = new CouponAdapter(cateLs, "已失效");
                    rv_coupon.setAdapter(couponAdapter);
                } else {
                    // Later results replace the adapter's list in place and redraw it. A null list
                    // is stored as it is.
                    couponAdapter.data = cateLs;
                    couponAdapter.notifyDataSetChanged();

                    L.i("1刷新拉！！！！");
                }
            }

            @Override
            public void onException(String msg) {

            }
        });

    }

}
