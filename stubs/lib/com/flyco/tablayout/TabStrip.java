// Part of the FlycoTabLayout stand-in (com.flyco.tablayout), not a class of the library: the row of
// tab labels that CommonTabLayout, SegmentTabLayout and SlidingTabLayout show, built in code.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The library's tab layouts draw an indicator and take their colours and text size from XML
 * attributes; this strip draws no indicator and uses the fixed colours below.
 */
class TabStrip extends LinearLayout {
    interface OnTap {
        void onTap(int position);
    }

    private static final int BLUE = 0xFF1976D2, GREY = 0xFF777777, WHITE = 0xFFFFFFFF;
    private final boolean segment;
    private final boolean fill;
    private final OnTap onTap;
    private int[][] icons;
    private int current;

    /** segment: the selected tab is filled; fill: tabs share the width equally. */
    TabStrip(Context context, boolean segment, boolean fill, OnTap onTap) {
        super(context);
        this.segment = segment;
        this.fill = fill;
        this.onTap = onTap;
    }

    /** icons: per tab {selected, unselected} drawable ids, or null. */
    void setTabs(List<String> titles, int[][] icons) {
        removeAllViews();
        this.icons = icons;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            final int position = i;
            tab.setOnClickListener(v -> onTap.onTap(position));
            addView(tab, fill ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(Math.max(0, Math.min(current, titles.size() - 1)));
    }

    void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? (segment ? WHITE : BLUE) : (segment ? BLUE : GREY));
            tab.setBackgroundColor(selected && segment ? BLUE : Color.TRANSPARENT);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (icons != null) tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i][selected ? 0 : 1], 0, 0);
        }
    }

    int getCurrent() {
        return current;
    }
}
