/*
 * Pairs a data view, which shows tab titles or falls back through loadVisible, with a presenter
 * that fills a ViewPager.
 */
package org.sylavik.diancifawork.home.data;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface DataFragmentContract {
    interface View extends BaseView {
        void loadVisible();

        void setTitles(String[] mTitles);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * This method is package-private, so only classes in this package can call it.
         */
        abstract void bindViewPager(ViewPager mVp, Fragment fragment);
    }
}
