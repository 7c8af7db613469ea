/*
 * Each call reads the value fresh through RxSPTool with the held context, so a page sees a login
 * or logout without a new interface object. Only the two annotated methods are callable from
 * JavaScript, and the WebView invokes them off the main thread.
 */
package org.sylavik.diancifawork.common;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;

/**
 * The pages' "Android" object: tells them the logged-in user (null when logged out).
 */
public class AndroidInterface {
    private Context context;

    public AndroidInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getUserId() {
        return RxSPTool.getString(context, ConstantsUtil.USER_ID);
    }

    @JavascriptInterface
    public String getUserName() {
        return RxSPTool.getString(context, ConstantsUtil.USER_NAME);
    }
}
