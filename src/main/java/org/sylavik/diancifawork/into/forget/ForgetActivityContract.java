/*
 * Pairs an empty View interface for the forget screen with an abstract Presenter typed to that
 * View.
 */
package org.sylavik.diancifawork.into.forget;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface ForgetActivityContract {
    interface View extends BaseView {
    }
    abstract class Presenter extends BasePresenter<View> {

    }
}
