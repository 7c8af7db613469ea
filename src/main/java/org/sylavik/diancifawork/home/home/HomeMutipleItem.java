package org.sylavik.diancifawork.home.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the home list: its type (see HomeAdapter), the data it shows and how many of the
 * two grid columns it spans.
 */
public class HomeMutipleItem<T> implements MultiItemEntity {
    private int itemType;
    private T data;
    private int spanSize;

    public HomeMutipleItem(int itemType, T data, int spanSize) {
        this.itemType = itemType;
        this.data = data;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
