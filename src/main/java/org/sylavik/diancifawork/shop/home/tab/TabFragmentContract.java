package org.sylavik.diancifawork.shop.home.tab;

import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

/**
 * Declares one category tab's view and presenter. The presenter loads a category's goods by id
 * into a bound list, and the view is told when loading ends.
 */
public interface TabFragmentContract {


    interface View extends BaseView {

        /**
         * Called when a goods request finishes.
         */
        void onFinish();

    }

    abstract class  Presenter extends BasePresenter<TabFragmentContract.View>{

        /**
         * Loads goods for the category with this id.
         */
        public abstract void  getData(String id);
        /**
         * Must be called before getData so there is an adapter to notify.
         */
        public abstract void  bindRecycler(RecyclerView view);


    }
}
