package org.sylavik.diancifawork.home.data;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseFragment;

/**
 * Data bank page: one tab per category over a pager of item lists; the load view shows when there
 * is nothing to show.
 */
public class DataFragment extends BaseFragment<DataFragmentPresenter> implements DataFragmentContract.View {
    SlidingTabLayout mTabLayout;
    ViewPager mVp;
    FrameLayout mLoadFl;

    @Override
    protected void initPresenter() {
        mPresenter.setView(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mPresenter.bindViewPager(mVp, this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data;
    }

    @Override
    public void loadVisible() {
        mLoadFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitles(String[] mTitles) {
        mTabLayout.setViewPager(mVp, mTitles);
    }
}
