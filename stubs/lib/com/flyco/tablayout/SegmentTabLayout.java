// Stand-in for FlycoTabLayout (com.flyco.tablayout): SegmentTabLayout, a segmented row of titles;
// a tap selects the segment and tells the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.Arrays;

public class SegmentTabLayout extends FrameLayout {
    private final TabStrip strip;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new TabStrip(context, true, true, this::onTap);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * An empty array gives an empty strip here, while the library throws IllegalStateException for
     * null or empty titles.
     */
    public void setTabData(String[] titles) {
        strip.setTabs(Arrays.asList(titles), null);
    }

    public void setCurrentTab(int position) {
        strip.select(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void onTap(int position) {
        boolean reselect = position == strip.getCurrent();
        strip.select(position);
        if (listener == null) return;
        if (reselect) listener.onTabReselect(position);
        else listener.onTabSelect(position);
    }
}
