/*
 * Pairs the tool list's view with a presenter whose one task is to fill a given RecyclerView with
 * tool entries.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.fragment;

import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface ToolFragmentContract {


    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract  void bindRecycler(RecyclerView rv);
    }

}
