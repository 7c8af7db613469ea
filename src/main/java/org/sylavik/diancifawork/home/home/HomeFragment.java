/*
 * Runs the home page. initView finds the refresh layout and the two-column list, lets the
 * presenter bind the list and load the first data, and routes pull-to-refresh to the presenter.
 * The presenter calls refreshFinish when a refresh is done, which stops the refresh indicator.
 */
package org.sylavik.diancifawork.home.home;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseFragment;

/**
 * Home page: banner, entry buttons and news in a two-column grid, with pull to refresh.
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements HomeFragmentContract.View {
    private SmartRefreshLayout mRefresh;

    @Override
    protected void initPresenter() {
        mPresenter.setView(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // mRefresh is assigned only here and is read by refreshFinish, so refreshFinish must not
        // be called before initView.
        mRefresh = getView().findViewById(R.id.home_srl);
        RecyclerView recyclerView = getView().findViewById(R.id.home_rv);
        // With two columns, a span size of 2 fills a whole row and 1 fills half of it.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mPresenter.bindRecyclerView(recyclerView);
        mPresenter.getHomeData();
        mRefresh.setOnRefreshListener(refreshLayout -> mPresenter.refresh());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void refreshFinish() {
        mRefresh.finishRefresh();
    }
}
