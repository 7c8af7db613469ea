/*
 * MVP contract for a data item list screen: the presenter binds a RecyclerView and loads items by
 * id, and the view is told when loading ends.
 */
package org.sylavik.diancifawork.home.data.item;

import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface ItemFragmentContract {

    interface View extends BaseView{
        void onLoadFinish();
    }

    abstract class Presenter extends BasePresenter<View>{
        abstract void bindRecyclerView(RecyclerView recyclerView);
        abstract void getData(String id);
    }

}
