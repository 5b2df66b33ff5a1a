/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): only the members this app calls. */
package com.chad.library.adapter.base.entity;

/** A row of a multi-type list; its type picks the row layout in BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
