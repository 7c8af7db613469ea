// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): MultiItemEntity, a row that names
// its own item type (the type BaseMultiItemQuickAdapter picks the row layout by).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
