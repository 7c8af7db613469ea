/*
 * Holds what one tool row shows and does: an icon drawable id, a label and a tap listener.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.fragment;

import android.view.View;

public class ToolModel {
    /**
     * 工具drawable
     */
    private int drawableResId;
    /**
     * 工具名称
     */
    private String name;

    public ToolModel(int drawableResId, String name, View.OnClickListener onClickListener) {
        this.drawableResId = drawableResId;
        this.name = name;
        this.onClickListener = onClickListener;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * The adapter reads these fields only when it binds a row, so changes made through the setters
     * show only after the adapter is notified.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private View.OnClickListener onClickListener;
}
