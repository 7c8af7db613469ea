/*
 * Defines the MVP contract between WebActivity and WebActivityPresenter. View exposes the download
 * and close actions that the presenter triggers. Presenter takes the WebView events the activity
 * forwards to it. The Presenter methods are package-private and abstract, so any implementation
 * must sit in this package.
 */
package org.sylavik.diancifawork.web;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface WebActivityContarct {


    interface View extends BaseView {
        /**
         * 下载
         * @param fileUrl 地址
         * @param name 名字
         */
        void downView(String fileUrl,String name);

        /**
         * 关闭Activity
         */
        void onActivityFinish();
    }


    abstract class Presenter extends BasePresenter<View>{
        /**
         * 页面加载结束时调用js
         */
        abstract void onFinish(AgentWeb mAgentWeb, String url);


        /**
         * 调用js方法updateHtml
         */
        abstract void quickCallJs(AgentWeb mAgentWeb);

        /**
         * 跳转url
         */
        abstract boolean shouldOverrideUrl(WebView view, String url);

        /**
         * Moves back through WebView history, or asks the view to close when there is nothing to
         * go back to.
         */
        abstract void back(WebView webView);

        abstract WebChromeClient getWebChromeClient();

        /**
         * Delivers the result of the chooser this presenter launched to whichever WebView upload
         * callback is waiting.
         */
        abstract void onFileChooserResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
