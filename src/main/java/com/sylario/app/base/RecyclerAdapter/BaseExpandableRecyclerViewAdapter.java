package com.sylario.app.base.RecyclerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Two-level RecyclerView adapter: a row per group and, while the group is expanded, a row per
 * child under it. Tapping a group row expands or collapses it. While there is no group, the row
 * of the empty-view producer (if one is set) is shown instead.
 *
 * @param <G>   group item, which knows its children
 * @param <C>   child item
 * @param <GVH> holder of a group row
 * @param <CVH> holder of a child row
 */
public abstract class BaseExpandableRecyclerViewAdapter<G extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<C>, C,
        GVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateGroupViewHolder and onCreateChildViewHolder receive these values as viewType, so a
     * subclass sees one type per level.
     */
    private static final int TYPE_EMPTY = 0x7f000001;
    private static final int TYPE_GROUP = 0x7f000002;
    private static final int TYPE_CHILD = 0x7f000003;

    /**
     * Identity set: a group stays expanded only while the same object is returned. An equal but
     * new group object starts collapsed.
     */
    private final Set<G> expandedGroups = Collections.newSetFromMap(new IdentityHashMap<G, Boolean>());
    private ViewProducer emptyViewProducer;

    public abstract int getGroupCount();

    public abstract G getGroupItem(int groupIndex);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, G groupBean, boolean isExpand);

    public abstract void onBindChildViewHolder(CVH holder, G groupBean, C childBean);

    /** The row shown while the list has no group. */
    public void setEmptyViewProducer(ViewProducer emptyViewProducer) {
        this.emptyViewProducer = emptyViewProducer;
        notifyDataSetChanged();
    }

    /** Expands every group of the list given. */
    public void expandAll(List<G> groups) {
        if (groups != null) {
            expandedGroups.addAll(groups);
        }
        // Full refresh, since several groups may change at once.
        notifyDataSetChanged();
    }

    private boolean isEmptyShown() {
        return emptyViewProducer != null && getGroupCount() == 0;
    }

    /**
     * The group row plus its children while expanded. The child count is read live, so changing an
     * expanded group's children needs a refresh.
     */
    private int rowsOf(G group) {
        return 1 + (expandedGroups.contains(group) ? group.getChildCount() : 0);
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += rowsOf(getGroupItem(i));
        }
        return count;
    }

    /**
     * {group index, child index} of a row; child index -1 for the group row itself.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = rowsOf(getGroupItem(i));
            if (position < start + rows) {
                // position - start - 1 is -1 on the group row. Example: group 0 collapsed (1 row)
                // and group 1 expanded with 3 children (4 rows); position 2 gives start 1 and {1,
                // 0}.
                return new int[]{i, position - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return TYPE_EMPTY;
        }
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // Only reached while isEmptyShown(), so the producer is set.
            return emptyViewProducer.onCreateViewHolder(parent);
        }
        if (viewType == TYPE_GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, because earlier groups expanding or collapsing shift this
                    // row after it was bound.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(holder, position);
                    }
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    private void toggle(GVH holder, int position) {
        G group = getGroupItem(locate(position)[0]);
        // The set is changed before notifying, so getItemCount already matches the inserted or
        // removed range.
        boolean expanding = !expandedGroups.contains(group);
        if (expanding) {
            expandedGroups.add(group);
            // Children go right after the group row, e.g. a group at 4 with 3 children inserts
            // rows 5 to 7.
            notifyItemRangeInserted(position + 1, group.getChildCount());
        } else {
            expandedGroups.remove(group);
            notifyItemRangeRemoved(position + 1, group.getChildCount());
        }
        // Rebinds the group row with its new isExpand.
        notifyItemChanged(position);
        holder.onExpandStatusChanged(this, expanding);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmptyShown()) {
            emptyViewProducer.onBindViewHolder(holder);
            return;
        }
        int[] at = locate(position);
        G group = getGroupItem(at[0]);
        if (at[1] < 0) {
            // The casts hold because group rows come from onCreateGroupViewHolder and child rows
            // from onCreateChildViewHolder.
            onBindGroupViewHolder((GVH) holder, group, expandedGroups.contains(group));
        } else {
            onBindChildViewHolder((CVH) holder, group, group.getChildAt(at[1]));
        }
    }

    /** A group item: its children in order. */
    public interface BaseGroupBean<C> {
        int getChildCount();

        C getChildAt(int childIndex);
    }

    /** Holder of a group row; told when a tap expands or collapses its group. */
    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
