/*
 * Pairs an empty View interface for the test fragment with an abstract Presenter typed to that
 * View.
 */
package org.sylavik.diancifawork.home.home.test2.test;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface TestFragmentContract {
    interface View extends BaseView {

    }
    abstract class Presenter extends BasePresenter<View> {

    }
}
