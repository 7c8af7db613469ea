package org.sylavik.diancifawork;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;
import org.sylavik.diancifawork.config.CommonConfig;

/**
 * The application: keeps its context for the static helpers and sets what start-up needs.
 */
public class App extends Application {
    private static Context context;
    /**
     * Set after a login or logout, so the next finished web page reloads once with the new user.
     */
    public static boolean isLoadUrl = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        CommonConfig.screenW = getResources().getDisplayMetrics().widthPixels;
        //聊天缓存数据库
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return context;
    }
}
