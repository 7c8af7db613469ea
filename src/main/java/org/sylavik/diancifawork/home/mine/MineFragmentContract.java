/*
 * Pairs an empty View with an abstract Presenter whose subclasses must implement the
 * package-private loadUserMsg.
 */
package org.sylavik.diancifawork.home.mine;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface MineFragmentContract {

    interface View extends BaseView {
    }
    abstract class Presenter extends BasePresenter<View> {
        abstract void loadUserMsg();

    }
}
