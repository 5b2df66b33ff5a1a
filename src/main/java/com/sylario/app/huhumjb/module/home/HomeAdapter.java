/*
 * Renders the home feed in a two-column grid using three row layouts. convert picks a binder from
 * the holder's view type. Cards set their text, size their image from the item's show ratio, then
 * load it. Half cards also get margins that depend on the column they land in. Image resizing
 * relies on a ViewTreeObserver listener attached once per view and fed through the view's tag.
 */
package com.sylario.app.huhumjb.module.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.widget.BaseMultipleRecyclerViewAdapter;
import com.sylario.app.common.widget.BaseRecyclerViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.HomeDataBean.HomeItemBean;

/**
 * View types: ITEM_TYPE_TAG is a tag heading, ITEM_TYPE_FULL a full-width card, ITEM_TYPE_HALF a
 * half-width card. These types must match the span lookup and click handling in HomeFragment.
 */
class HomeAdapter extends BaseMultipleRecyclerViewAdapter<HomeItemBean> {

    HomeAdapter() {
        // Starts with no data; each view type is registered with its layout so the base adapter
        // can inflate the right one.
        super(null);
        addItemType(HomeItemBean.ITEM_TYPE_TAG, R.layout.home_item_tag);
        addItemType(HomeItemBean.ITEM_TYPE_FULL, R.layout.home_item_full);
        addItemType(HomeItemBean.ITEM_TYPE_HALF, R.layout.home_item_half);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, HomeItemBean item) {
        // Any other view type binds nothing.
        switch (helper.getItemViewType()) {
            case HomeItemBean.ITEM_TYPE_TAG:
                showTagItem(helper, item);
                break;
            case HomeItemBean.ITEM_TYPE_FULL:
                showFullItem(helper, item);
                break;
            case HomeItemBean.ITEM_TYPE_HALF:
                showHalfItem(helper, item);
                break;
        }
    }

    private void showTagItem(BaseRecyclerViewHolder helper, HomeItemBean item) {
        //标签
        helper.setText(R.id.tv_name, item.getName());
    }

    private void showFullItem(BaseRecyclerViewHolder helper, HomeItemBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_introduction, item.getIntroduction());

        // The grid's RecyclerView.LayoutParams extend MarginLayoutParams, so the cast holds. Left,
        // top and right are 2 raw pixels, while the bottom is 16 dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        layoutParams.setMargins(2, 2, 2, KotlinExtension.dp2Px(16));

        ImageView ivImage = helper.getView(R.id.iv_image);
        //图片高度动态变化
        dynamicChangeHeight(item.getShow_ratio(), ivImage);
        helper.setImage(R.id.iv_image, item.getImage(), false, false);

    }

    private void showHalfItem(BaseRecyclerViewHolder helper, HomeItemBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_introduction, item.getIntroduction());
        ImageView ivImage = helper.getView(R.id.iv_image);
        dynamicChangeHeight(item.getShow_ratio(), ivImage);
        helper.setImage(R.id.iv_image, item.getImage(), false, false);
        String num = String.valueOf(item.getStory_num());
        helper.setText(R.id.tv_story_num, mContext.getString(R.string.story_num, num));

        // Margins are reset on every bind because a recycled half card may move between columns.
        setMargin(helper);
    }

    /**
     * Acts only under a GridLayoutManager. Span index 0 gets 2 px on the left and 7 dp on the
     * right; any other index gets 7 dp on the left and 2 px on the right. Two half cards are
     * therefore 14 dp apart, with 2 px at each outer edge.
     */
    private void setMargin(BaseRecyclerViewHolder helper) {
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            // With two spans, a tag at position 0 takes both spans, so the half cards at positions
            // 1 and 2 get span indexes 0 and 1.
            int spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(helper.getLayoutPosition(), spanCount);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            // The 15 dp bottom gap is applied to both columns.
            layoutParams.bottomMargin = KotlinExtension.dp2Px(15);
            int half = KotlinExtension.dp2Px(7);
            if (spanIndex == 0) {
                layoutParams.leftMargin = 2;
                layoutParams.rightMargin = half;
            } else {
                layoutParams.leftMargin = half;
                layoutParams.rightMargin = 2;
            }
        }
    }

    /**
     * A ratio of 0 or less keeps the layout height. Height = width / ratio, so a 300 px wide image
     * with ratio 1.5 becomes 200 px. One listener is added per view; it reads the ratio of the
     * latest bind from the view's tag.
     */
    private void dynamicChangeHeight(double ratio, View view) {
        // A non-null tag means a listener is already attached to this view.
        boolean listening = view.getTag(R.id.iv_image) != null;
        // Once listening, every ratio is stored, even one of 0 or less, so a recycled view whose
        // new item has no ratio stops being resized. On a view without a listener, a ratio of 0 or
        // less stores nothing and adds no listener.
        if (listening || ratio > 0) {
            view.setTag(R.id.iv_image, ratio);
        }
        if (ratio > 0 && !listening) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(() -> {
                // Runs on every global layout of the view's tree, not just once.
                double current = (double) view.getTag(R.id.iv_image);
                if (current > 0) {
                    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // The cast truncates: a width of 301 with ratio 1.5 gives 200.67, so the
                    // height becomes 200.
                    layoutParams.height =  (int)(view.getWidth() / current);
                }
            });
        }
    }
}
