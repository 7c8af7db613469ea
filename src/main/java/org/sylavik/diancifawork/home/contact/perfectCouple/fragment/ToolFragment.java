/*
 * Shows the chat tool panel as a four-column grid whose cells the presenter supplies.
 * initPresenter first hands this view to the presenter. Then initView gives mRv its grid layout
 * and lets the presenter bind the list.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseFragment;

/**
 * The chat tool panel: photo, camera and file buttons.
 */
public class ToolFragment extends BaseFragment<ToolFragmentPresenter> implements ToolFragmentContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    RecyclerView mRv;

    public static ToolFragment newInstance(String param1, String param2) {
        ToolFragment fragment = new ToolFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setView(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The layout manager is set before the presenter binds, so the bound items are laid out
        // four to a row.
        mRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mPresenter.bindRecycler(mRv);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tool;
    }
}
