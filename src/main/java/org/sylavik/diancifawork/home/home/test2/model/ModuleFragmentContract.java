package org.sylavik.diancifawork.home.home.test2.model;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

/**
 * MVP contract for the module settings (模块设置) fragment. View and Presenter add nothing to their base types.
 */
public interface ModuleFragmentContract {
    interface View extends BaseView {

    }
    abstract class Presenter extends BasePresenter<View> {

    }
}
