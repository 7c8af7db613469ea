package org.sylavik.diancifawork.home.home.test2.routine;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

/**
 * MVP contract for the routine settings (常规设置) fragment. View and Presenter add nothing to their base types.
 */
public interface RoutineFragmentContract {
    interface View extends BaseView {

    }
    abstract class Presenter extends BasePresenter<View> {

    }
}
