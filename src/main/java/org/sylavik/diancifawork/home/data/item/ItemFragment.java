/*
 * Shows the items of one data bank category in a vertical list. newInstance stores the category
 * name and id in the arguments bundle. initView then builds the list, binds it to the presenter
 * and asks for the items of that id. The presenter reports the end of a load through onLoadFinish.
 */
package org.sylavik.diancifawork.home.data.item;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseFragment;

/**
 * The items of one data bank category.
 */
public class ItemFragment extends BaseFragment<ItemFragmentPresenter> implements ItemFragmentContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * @param name category name
     * @param id   category id whose items are loaded
     */
    public static ItemFragment newInstance(String name, String id) {
        ItemFragment fragment = new ItemFragment();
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
        // getView returns null until the fragment's view exists, so initView has to run after the
        // layout is inflated.
        RecyclerView recyclerView = getView().findViewById(R.id.item_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPresenter.bindRecyclerView(recyclerView);
        // The id is read under ARG_PARAM2. The fragment has to be created through newInstance,
        // since getArguments is null otherwise. The list is bound before the load, so the loaded
        // items have a list to land in.
        mPresenter.getData(getArguments().getString(ARG_PARAM2));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data_item;
    }

    @Override
    public void onLoadFinish() {
        // The list has no refresh of its own to end.
    }
}
