/*
 * Base for activities that show a web page: it builds an AgentWeb inside the web_fl frame and
 * loads the URL returned by getLoadUrl. BaseActivity.onCreate calls initView only after
 * ButterKnife has bound mLayout, so the web view is created there. initWebView then lets the
 * subclass adjust the web view. Resume, pause and destroy are passed on to AgentWeb's lifecycle.
 */
package org.sylavik.diancifawork.base;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;

import org.sylavik.diancifawork.R;

/**
 * Web基类
 */

public abstract class BaseWebActivity<E extends BasePresenter> extends BaseActivity<E> {
    @BindView(R.id.web_fl)
    protected FrameLayout mLayout;
    @BindView(R.id.web_progress_bar)
    protected ProgressBar mProgress;

    protected AgentWeb mAgentWeb;
    protected WebView mWebView;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // All four abstract getters are called here, during onCreate, so they must not rely on
        // state that a subclass sets after super.onCreate returns.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(android.R.color.transparent)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getLoadUrl());
        // mWebView is taken from the AgentWeb just built and set before initWebView runs, so
        // subclasses can configure it there.
        mWebView = mAgentWeb.getWebCreator().getWebView();
        initWebView(savedInstanceState);
    }

    /**
     * 初始WebView
     * @param savedInstanceState
     */
    protected abstract void initWebView(@Nullable Bundle savedInstanceState);
    /**
     * 获取加载Url
     * @return loadUrl
     */
    protected abstract String getLoadUrl();
    /**
     * 设置WebViewClient
     */
    protected abstract WebViewClient getWebViewClient();

    /**
     * 设置WebChromeClent
     * @return WebChromeClient
     */
    protected abstract WebChromeClient getWebChromeClient();

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb is destroyed after BaseActivity.onDestroy has already released the presenter
        // and unbound the views.
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
    }
}
