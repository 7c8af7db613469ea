/*
 * Adapts a fixed list of fragments to a ViewPager: page n is the list's n-th fragment, and the
 * page count is the list size.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the chat screen's tool panels.
 */
public class ChatViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ChatViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list itself is kept, so later changes to it change what getItem and
        // getCount report.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
