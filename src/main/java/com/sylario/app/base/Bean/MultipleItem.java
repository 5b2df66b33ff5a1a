package com.sylario.app.base.Bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

/**
 * One row of the favourites lists (MultipleItemQuickAdapter): its type picks the row layout
 * (1 advert, 2 album card, 3 story), its span size the columns it takes in the 2-column grid, and
 * the map holds the server fields of the row.
 */
public class MultipleItem implements MultiItemEntity {

    /** Advert banner across the whole row. */
    public static final int ADVERT = 1;
    /** Album card, two to a row. */
    public static final int CATE = 2;
    /** Story row across the whole row. */
    public static final int STORY = 3;

    private final int itemType;
    private final int spanSize;
    /**
     * Kept, not copied. MultipleItemQuickAdapter reads it without a null check and writes opentype
     * and openvar into it on a tap, so it must not be null for rows that adapter shows.
     */
    private final HashMap<String, Object> map;

    public MultipleItem(int itemType, int spanSize, HashMap<String, Object> map) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.map = map;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }
}
