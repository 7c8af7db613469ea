/*
 * Binds an empty View contract to an abstract Presenter typed on that View through BasePresenter.
 */
package org.sylavik.diancifawork.shop.pay;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface ShopPayActivityContract {

    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<ShopPayActivityContract.View> {

    }
}
