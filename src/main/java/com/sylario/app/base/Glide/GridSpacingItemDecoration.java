package com.sylario.app.base.Glide;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * 添加分割竖直线
     * @param spanCount 列数
     * @param spacing 大小
     * @param includeEdge 是否允许出现左侧边界
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) { //最左侧有间距
            // With includeEdge, left plus right is always spacing, and adjacent columns share it.
            // Example spanCount 3, spacing 30: column 0 gets 30/10, column 1 gets 20/20.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Top and bottom are only ever set to 0, so rows get no vertical gap.
            if (position < spanCount) { // top edge
                outRect.top = 0;
            }
            outRect.bottom = 0; // item bottom
        } else {//最左侧无间距
            // Without includeEdge the outer edges get 0 and inner gaps are split. Example
            // spanCount 3, spacing 30: column 0 gets 0/20, column 1 gets 10/10, column 2 gets
            // 20/0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = 0; // item top
            }
        }
    }
}
