/*
 * Hosts a WebView page whose address comes from the "url" intent extra and hands page events, URL
 * interception, back navigation and file-chooser results to WebActivityPresenter. It is also the
 * presenter's view: when the presenter asks for a download, it shows a progress dialog and starts
 * DownUitl.downFile with itself as the listener. Its download callbacks update the shared dialog
 * field, then open the saved file or show the error. onDownLoadStart must run before onDownLoading
 * or onDownLoadSucc, because those two use the dialog without a null check.
 */
package org.sylavik.diancifawork.web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseWebActivity;
import org.sylavik.diancifawork.common.AndroidInterface;
import org.sylavik.diancifawork.util.DownUitl;
import org.sylavik.diancifawork.util.OpenFileUtil;
import org.sylavik.diancifawork.util.ToastUtil;

public class WebActivity extends BaseWebActivity<WebActivityPresenter> implements WebActivityContarct.View, DownUitl.OnDownLoadListener {

    /**
     * 下载弹框
     */
    private ProgressDialog dialog;

    /**
     * 初始化WebView
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void initWebView(@Nullable Bundle savedInstanceState) {

        // The page's scripts reach this object as window.Android; the presenter's functionJs
        // script calls its getUserId and getUserName here.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new AndroidInterface(mContext));

        // Turns off the overscroll glow and stretch effect on the underlying WebView.
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);//  隐藏垂直滚动条
        // The on-screen back button uses the same rule as the hardware back key: step back in
        // WebView history, or close the activity when there is none.
        findViewById(R.id.web_left).setOnClickListener(v -> mPresenter.back(mWebView));
    }


    /**
     * 设置自定义WebViewClient
     * 需要复写shouldOverrideUrlLoading方法
     *
     * @return 自定义WebViewClient
     */
    @Override
    protected WebViewClient getWebViewClient() {
        // Each callback defers to the presenter, so navigation rules live there and this client
        // only wires them to the WebView.
        return new WebViewClient() {

            /**
             * 页面加载开始
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 页面加载结束
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every load the presenter copies the user's id and name into the page's
                // localStorage. It may also reload the page once when the App.isLoadUrl flag is
                // set.
                mPresenter.onFinish(mAgentWeb, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL because the presenter has
                // handled it natively; false lets the WebView load it.
                return mPresenter.shouldOverrideUrl(view, url);
            }


            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload, API 21 and up, turns the request into its URL string
                // so both overloads go through the same presenter logic.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

        };
    }

    /**
     * 设置自定义WebChromeClient
     *
     * @return 自定义WebChromeClient
     */
    @Override
    protected WebChromeClient getWebChromeClient() {
        // The presenter's client opens a camera, gallery or file chooser, and its result comes
        // back through onActivityResult.
        return mPresenter.getWebChromeClient();
    }

    @Override
    protected String getLoadUrl() {
        // Null when the launching intent has no "url" extra.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void initPresenter() {
        // Binds this activity as the presenter's view, so the presenter's downView and
        // onActivityFinish calls reach this instance.
        mPresenter.setView(this);
    }

    /**
     * A new dialog is created for each download. Its maximum of 100 means onDownLoading is
     * expected to report progress from 0 to 100, and it cannot be cancelled, so only the success
     * or failure callback removes it.
     */
    public void onDownLoadStart() {
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("下载中..");
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onDownLoading(int progress) {

        dialog.setProgress(progress);
    }

    @Override
    public void onDownLoadSucc(File file) {
        // The toast and the activity start are posted to the main looper, so they run on the UI
        // thread whichever thread delivers this callback.
        dialog.dismiss();
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() -> {
            ToastUtil.mackToast("下载成功", Toast.LENGTH_SHORT);
            Intent openFileIntent = OpenFileUtil.openFile(WebActivity.this, file.getAbsolutePath());
            try {
                // If no installed app can open the file, startActivity throws, and the user is
                // told to install a suitable app instead.
                mContext.startActivity(openFileIntent);
            } catch (Exception e) {
                ToastUtil.mackToastLONG("请安装打开该文件所需的应用");
            }
        });

    }

    @Override
    public void onDownLoadFail(String errMessage) {
        // The dialog is null if failure is reported before any download has started in this
        // activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() -> {
            ToastUtil.mackToast(errMessage, Toast.LENGTH_SHORT);
        });
    }

    @Override
    public void onActivityFinish() {
        // Runs the page's delSocket function before closing.
        mAgentWeb.getJsAccessEntrace().quickCallJs("delSocket");
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the page each time the activity comes back from the stopped state, so its
        // content is refreshed.
        mAgentWeb.getWebCreator().getWebView().reload();
    }

    @Override
    public void downView(String fileUrl, String name) {
        // The dialog is shown before the download begins, so the progress callbacks have a dialog
        // to update.
        onDownLoadStart();
        DownUitl.downFile(fileUrl, name, this);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default behaviour, which would close the activity even when the WebView has
        // history.
        mPresenter.back(mWebView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter ignores any request code other than its own REQUEST_CODE.
        mPresenter.onFileChooserResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
