/*
 * Pairs the chat screen's view callbacks with the presenter operations it drives. ChatActivity
 * implements View, and a Presenter subclass supplies the abstract methods and calls back through
 * View.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface ChatActivityContract {

    interface View extends BaseView {
        void onFinish();

        void scrollButtom();

        void onFinishActivity();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getData(Intent intent);

        public abstract void bindRecycler(RecyclerView rv);

        public abstract void sendMsg(String msg);

        public abstract void bindViewPager(ViewPager vp);

        /**
         * ChatActivity calls this only for results that came back with RESULT_OK.
         */
        public abstract void chatResult(int requestCode, @Nullable Intent data);

        public abstract void receiver();

        public abstract void gotoHomePage(Intent intent);

    }
}
