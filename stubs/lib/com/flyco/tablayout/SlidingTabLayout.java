// Stand-in for FlycoTabLayout (com.flyco.tablayout): SlidingTabLayout, a scrollable row of titles
// bound to a ViewPager: a tap turns the pager to that page, and the selected tab follows the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener follow = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context, false, false, position -> viewPager.setCurrentItem(position));
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub makes no checks. The library throws IllegalStateException when the pager or its
     * adapter is null, when titles are empty, or when their count differs from the page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        bind(vp, Arrays.asList(titles));
    }

    private void bind(ViewPager vp, List<String> titles) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(follow);
        viewPager = vp;
        vp.addOnPageChangeListener(follow);
        strip.setTabs(titles, null);
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        strip.select(position);
        View tab = strip.getChildAt(position);
        if (tab != null) post(() -> smoothScrollTo(tab.getLeft(), 0));
    }
}
