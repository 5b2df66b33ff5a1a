package com.sylario.app.base.Glide;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a grid (a linear list counts as one column): leftEdge before the first column,
 * rightEdge after the last, hSpace between columns and topEdge above the first row, all in px.
 * The horizontal space is shared out so that every column keeps the same width.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftEdge;
    private final int rightEdge;
    private final int topEdge;
    private final int hSpace;

    private SpaceItemDecoration(Builder builder) {
        this.leftEdge = builder.leftEdge;
        this.rightEdge = builder.rightEdge;
        this.topEdge = builder.topEdge;
        this.hSpace = builder.hSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, and its offsets are left unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        int row = position;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            // The span index and group index follow the span sizes, so a wide item gets its true
            // column and row. In a linear list, each item is its own row in column 0.
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Each item takes the same share of all horizontal space; column c then starts at
        // leftEdge + c * (hSpace - share), which leaves hSpace between neighbours and rightEdge
        // after the last column.
        int share = (leftEdge + rightEdge + (spanCount - 1) * hSpace) / spanCount;
        // Example: 2 columns, leftEdge 30, rightEdge 30, hSpace 20 give share = 80 / 2 = 40.
        // Column 0 gets 30 left and 10 right, and column 1 gets 10 left and 30 right, leaving 20
        // between them. The division rounds down, so a remainder of pixels is dropped.
        int left = leftEdge + column * (hSpace - share);
        outRect.left = left;
        outRect.right = share - left;
        // Only the first row gets topEdge. There is no spacing between rows or below the last row.
        outRect.top = row == 0 ? topEdge : 0;
        outRect.bottom = 0;
    }

    public static class Builder {
        private int leftEdge;
        private int rightEdge;
        private int topEdge;
        private int hSpace;

        public Builder setLeftEdge(int leftEdge) {
            this.leftEdge = leftEdge;
            return this;
        }

        public Builder setRightEdge(int rightEdge) {
            this.rightEdge = rightEdge;
            return this;
        }

        public Builder setTopEdge(int topEdge) {
            this.topEdge = topEdge;
            return this;
        }

        public Builder setHSpace(int hSpace) {
            this.hSpace = hSpace;
            return this;
        }

        public SpaceItemDecoration build() {
            return new SpaceItemDecoration(this);
        }
    }
}
