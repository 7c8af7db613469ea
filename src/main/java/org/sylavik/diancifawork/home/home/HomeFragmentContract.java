/*
 * MVP contract for the home screen: the presenter binds the list, loads all home content or
 * refreshes the network parts, and tells the view when refreshing ends.
 */
package org.sylavik.diancifawork.home.home;

import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface HomeFragmentContract {

    interface View extends BaseView {
        void refreshFinish();
    }

    abstract class Presenter extends BasePresenter<View>{
        abstract void bindRecyclerView(RecyclerView recyclerView);
        abstract void getHomeData();
        abstract void refresh();
    }


}
