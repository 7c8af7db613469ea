/*
 * Holds the view and context for one screen. setView stores the view and fires the onStrat hook,
 * and onDestroy drops both references.
 */
package org.sylavik.diancifawork.base;

import android.content.Context;

/**
 * 主Presenter
 */

public class BasePresenter<V extends BaseView> {
    public V mView;
    public Context mContext;

    /**
     * 设置View
     *
     * @param mView
     */
    public void setView(V mView) {
        this.mView = mView;
        onStrat();
    }

    public void onStrat() {}

    public void onDestroy() {
        mView = null;
        mContext = null;
    }

}
