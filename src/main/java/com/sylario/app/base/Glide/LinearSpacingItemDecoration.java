package com.sylario.app.base.Glide;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap between the rows of a linear list: every item but the last gets spacing px after it
 * (below it in a vertical list, to its right in a horizontal one).
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Counts from the state, so "last" is judged by the current layout pass.
        int count = state.getItemCount();
        // The last item and a view without an adapter position get no gap. With 3 items, only
        // positions 0 and 1 get spacing.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager is treated as vertical.
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.set(0, 0, spacing, 0);
        } else {
            outRect.set(0, 0, 0, spacing);
        }
    }
}
