package com.sylario.app.base.RecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylario.app.base.Utils.L;

/**
 * Vertical LinearLayoutManager for lists whose data is replaced while a layout pass is pending:
 * the RecyclerView "Inconsistency detected" IndexOutOfBoundsException of such a pass is logged
 * instead of ending the app; the next pass lays the rows out from the new data.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught. Any other failure of the layout pass still
        // propagates to the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            L.e(e.getMessage());
        }
    }
}
