package org.sylavik.diancifawork.shop.home.tab;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseFragment;

/**
 * The goods of one shop category.
 */
public class TabFragment extends BaseFragment<TabFragmentPresenter> implements TabFragmentContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * @param name category name, read back as "param1" for the page title
     * @param id   category id whose goods are loaded
     */
    public static TabFragment newInstance(String name, String id) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, name);
        args.putString(ARG_PARAM2, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setView(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = getView().findViewById(R.id.tab_rv);
        mPresenter.bindRecycler(recyclerView);
        mPresenter.getData(getArguments().getString(ARG_PARAM2));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_shop_tab;
    }

    @Override
    public void onFinish() {
        // The shop page has its refresh switched off, so there is nothing to end.
    }
}
