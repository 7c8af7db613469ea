package org.sylavik.diancifawork.home;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface HomeActivityContract {

    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Starts ChatService with state 0, which connects the chat socket of the stored user.
         */
        abstract void startChatService();
    }
}
