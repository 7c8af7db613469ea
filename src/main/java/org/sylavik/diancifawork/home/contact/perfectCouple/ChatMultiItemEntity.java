/*
 * Pairs one chat message with the row type the adapter uses to choose its layout: M_LAYOUT for the
 * user's own messages, H_LAYOUT for the other party's.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatMultiItemEntity implements MultiItemEntity {

    public static final int M_LAYOUT = 0;
    public static final int H_LAYOUT = 1;


    private int itemType;
    private ChatDataInfo data;


    public ChatMultiItemEntity(int itemType, ChatDataInfo data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * The adapter reads this value to pick the layout when it next binds the row.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ChatDataInfo getData() {
        return data;
    }

    public void setData(ChatDataInfo data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


}
