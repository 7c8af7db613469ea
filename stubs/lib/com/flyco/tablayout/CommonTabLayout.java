// Stand-in for FlycoTabLayout (com.flyco.tablayout): CommonTabLayout, a row of tabs (title and icon
// from CustomTabEntity). A tap selects the tab and tells the OnTabSelectListener; given a fragment
// container, the selected tab's fragment is the one shown in it.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The library reads its tl_* XML attributes (indicator, colours, text size) and draws a tab
 * indicator; this stub reads none of them, draws no indicator and gives the tabs TabStrip's fixed
 * look.
 */
public class CommonTabLayout extends FrameLayout {
    private final TabStrip strip;
    private OnTabSelectListener listener;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new TabStrip(context, false, true, this::onTap);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This method is private here and makes no check, so an empty list just leaves no tabs. The
     * library's public one-argument setTabData throws IllegalStateException on a null or empty
     * list.
     */
    private void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        List<String> titles = new ArrayList<>();
        int[][] icons = new int[tabEntities.size()][];
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity tab = tabEntities.get(i);
            titles.add(tab.getTabTitle());
            icons[i] = new int[]{tab.getTabSelectedIcon(), tab.getTabUnselectedIcon()};
        }
        strip.setTabs(titles, icons);
        setCurrentTab(strip.getCurrent());
    }

    /** Adds the fragments to the container containerId of activity; tab i shows fragment i. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerId,
                           ArrayList<Fragment> fragments) {
        fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerId, fragment).hide(fragment);
        }
        transaction.commit();
        setTabData(tabEntities);
    }

    public void setCurrentTab(int position) {
        strip.select(position);
        if (fragmentManager == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) transaction.show(fragments.get(i));
            else transaction.hide(fragments.get(i));
        }
        transaction.commit();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void onTap(int position) {
        if (position == strip.getCurrent()) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        setCurrentTab(position);
        if (listener != null) listener.onTabSelect(position);
    }
}
