// Stand-in for AgentWeb 4.0 (com.just.agentweb): AgentWeb and its builder chain from with(activity) to
// go(url), over a real android.webkit.WebView placed in the given parent.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class AgentWeb {
    public enum SecurityType {
        /** Any object may be added as a JS interface. */
        DEFAULT_CHECK,
        /** Only objects with at least one @JavascriptInterface method may be added. */
        STRICT_CHECK
    }

    private final WebView webView;
    private final SecurityType securityType;
    private final WebCreator webCreator = new WebCreator();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace();

    private AgentWeb(Builder b) {
        securityType = b.securityType;
        webView = new WebView(b.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebViewClient client = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        webView.setWebViewClient(b.interceptUnknownUrl ? new UnknownUrlInterceptor(client) : client);
        if (b.webChromeClient != null) {
            webView.setWebChromeClient(b.webChromeClient);
        }
        b.parent.addView(webView, b.layoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    /** The whole chain: with(activity).setAgentWebParent(..)...createAgentWeb().ready().go(url). */
    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private boolean interceptUnknownUrl;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The load-progress line in the given colour; the stand-in draws none (the app passes transparent). */
        public Builder useDefaultIndicator(int color) {
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** Links with a scheme the WebView cannot load are swallowed when the client does not handle them. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        /**
         * In the library, createAgentWeb and ready return their own step types, and the chain
         * reads the same; here each returns the Builder, and nothing is built until go.
         */
        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        /** Builds the WebView into the parent and loads the url. */
        public AgentWeb go(String url) {
            AgentWeb web = new AgentWeb(this);
            if (url != null) {
                web.webView.loadUrl(url);
            }
            return web;
        }
    }

    public final class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    /**
     * The library's onResume also calls resumeTimers on the WebView, and its onPause calls
     * pauseTimers; this stub only resumes and pauses the WebView itself.
     */
    public final class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public final class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (securityType == SecurityType.STRICT_CHECK && !hasJsMethod(object)) {
                throw new IllegalArgumentException(object.getClass() + " has no @JavascriptInterface method");
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJsMethod(Object object) {
            for (Method m : object.getClass().getMethods()) {
                if (m.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    public final class JsAccessEntrace {
        /** Runs the script (a leading "javascript:" is dropped) in the current page. */
        public void callJs(String js) {
            webView.evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null);
        }

        /** Calls the page's function with the given strings as arguments. */
        public void quickCallJs(String method, String... params) {
            StringBuilder sb = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                sb.append(i > 0 ? "," : "").append('\'').append(params[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
            }
            callJs(sb.append(')').toString());
        }
    }

    /** Passes everything to the app's client; a link it leaves alone with an unloadable scheme is dropped. */
    private static final class UnknownUrlInterceptor extends WebViewClient {
        private static final List<String> LOADABLE = Arrays.asList("http", "https", "file", "about", "data", "javascript");
        private final WebViewClient client;

        UnknownUrlInterceptor(WebViewClient client) {
            this.client = client;
        }

        private static boolean unknown(String url) {
            String scheme = Uri.parse(url).getScheme();
            return scheme != null && !LOADABLE.contains(scheme.toLowerCase());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url) || unknown(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request) || unknown(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            client.onReceivedError(view, request, error);
        }
    }
}
