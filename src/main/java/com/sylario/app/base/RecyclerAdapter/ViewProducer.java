package com.sylario.app.base.RecyclerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills an extra row of BaseExpandableRecyclerViewAdapter, e.g. the one shown while the
 * list has no group (setEmptyViewProducer).
 */
public interface ViewProducer {

    /**
     * Creates the holder of the extra row inside parent.
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Fills vh, a holder this producer made in onCreateViewHolder, each time the row is bound.
     */
    void onBindViewHolder(RecyclerView.ViewHolder vh);

    /** Holder for a row that only shows its view. */
    class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {
        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
