/*
 * Base for activities driven by a presenter. onCreate sets the subclass layout, which also styles
 * the status bar, and binds the ButterKnife fields. It then gets a presenter from TUtils, gives it
 * this activity as context, registers the activity with RxActivityTool, and calls initPresenter,
 * initTitlebar and initView in that order, so initView sees every field already set. onDestroy
 * releases the presenter before unbinding the views.
 */
package org.sylavik.diancifawork.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxActivityTool;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.TUtils;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    public Context mContext;
    public T mPresenter;
    protected Unbinder unbinder;

    protected TextView leftBar;
    protected TextView centerBar;
    protected TextView rightBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout goes through the overridden setContentView below, which styles the status
        // bar. ButterKnife binding has to come after it, because it looks up views in that layout.
        super.onCreate(savedInstanceState);
        //绑定布局
        setContentView(this.getlayoutResID());
        //获取上下文
        mContext = this;
        //绑定ButterKnife框架
        unbinder = ButterKnife.bind(this);
        //获取mPresenter中对象
        mPresenter = TUtils.getT(this, 0);
        // TUtils may return no presenter, so every use of mPresenter in this class checks for null
        // first.
        if (mPresenter != null) {
            //设置上下文
            mPresenter.mContext = this;
        }
        //加入RxActivityTool
        RxActivityTool.addActivity(this);
        //注册view到Presenter
        this.initPresenter();
        //初始标体栏
        initTitlebar();
        //初始化View
        initView(savedInstanceState);
    }

    /**
     * 设置标体栏
     */
    protected void initTitlebar() {
        leftBar = this.findViewById(R.id.toolbar_tv_left);
        centerBar = this.findViewById(R.id.toolbar_tv_center);
        rightBar = this.findViewById(R.id.toolbar_tv_right);

        // A layout without the shared toolbar leaves these fields null. Only the left view gets a
        // listener, and it closes the activity.
        if (leftBar != null) {
            leftBar.setOnClickListener(view -> finish());
        }
    }


    /**
     * 初始化状态栏
     */
    protected void initStatusBar(){
        int colorId = ContextCompat.getColor(this, R.color.colorWhite);
        // From API 23 the white bar gets alpha 0; older versions get a partial alpha of 50.
        // setLightMode then requests the light status bar style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, colorId, 0);
        } else  {
            StatusBarUtil.setColor(this, colorId, 50);
        }
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initStatusBar();
    }

    /**
     * 初始化布局
     *
     * @param savedInstanceState savedInstanceState
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 加载布局
     *
     * @return 布局ID
     */
    protected abstract int getlayoutResID();

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    /**
     * 判断是否登录
     */
    protected boolean isLogin() {
        // Only a null stored USER_ID means logged out; an empty string still counts as logged in.
        if (RxSPTool.getString(mContext, ConstantsUtil.USER_ID) == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        unbinder.unbind();
        super.onDestroy();
    }

}
