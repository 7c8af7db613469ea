package org.sylavik.diancifawork.shop.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a caller-supplied fragment list. It takes each page's title from that
 * fragment's own arguments rather than from a separate title array.
 */
public class ShopHomeViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list show up after the adapter is
     * notified.
     */
    private List<Fragment> data ;

    public ShopHomeViewPagerAdapter(@NonNull FragmentManager fm,List<Fragment> data) {
        super(fm);
        this.data=data;

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

       // Each fragment must carry arguments holding a char sequence under "param1"; that value
       // becomes the tab title.
       return  data.get(position).getArguments().getCharSequence("param1");

    }


}
