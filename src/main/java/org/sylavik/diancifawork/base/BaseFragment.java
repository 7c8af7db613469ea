/*
 * Fragment counterpart of BaseActivity. onCreate gets the presenter from TUtils, gives it the
 * fragment's context and calls initPresenter. onCreateView inflates and binds the layout, and
 * onViewCreated then calls initView. Views are unbound in onDestroyView, but the presenter is
 * released only in onDestroy, because the fragment can outlive its view.
 */
package org.sylavik.diancifawork.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.TUtils;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    protected Context mContext;
    protected T mPresenter;
    protected Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = TUtils.getT(this, 0);
        mContext = getContext();
        if (mPresenter != null) {
            mPresenter.mContext = mContext;
        }
        initPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(this.getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so the ButterKnife fields are already bound when initView
        // uses them.
        this.initView(savedInstanceState);
    }

    /**
     * 注册View
     */
    protected abstract void initPresenter();

    /**
     * 初始化View
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 布局ID
     */
    protected abstract int getLayoutResource();

    /**
     * 判断是否登录
     */
    protected boolean isLogin() {
        // Only a null stored USER_ID means logged out.
        if (RxSPTool.getString(mContext, ConstantsUtil.USER_ID) == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Each recreated view is bound again in onCreateView, which replaces this unbinder.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

}
