/*
 * Hosts the routine settings layout with no behaviour of its own. The root view is kept in
 * onViewCreated and exposed through getLayoutView, so another screen can reach its widgets.
 * initView is empty, and the presenter only gets the view.
 */
package org.sylavik.diancifawork.home.home.test2.routine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseFragment;

/**
 * The routine settings (常规设置) page of the test instrument. TestActivity looks its fields up through getLayoutView
 * and drives them.
 */
public class RoutineFragment extends BaseFragment<RoutineFragmentPresenter> implements RoutineFragmentContract.View {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Reassigned on every onViewCreated, so after the view is recreated it points at the new root.
     */
    private View layoutView;

    public static RoutineFragment newInstance(String param1, String param2) {
        RoutineFragment fragment = new RoutineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_routine;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned ahead of the base class's onViewCreated, so the root is already set while that
        // call runs.
        layoutView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    /** The root view, null until onViewCreated has run. */
    public View getLayoutView() {
        return layoutView;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initPresenter() {
        mPresenter.setView(this);
    }
}
