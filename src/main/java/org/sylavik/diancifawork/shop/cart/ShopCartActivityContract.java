/*
 * Declares the view and presenter pair for the shopping cart screen; neither side adds any
 * methods.
 */
package org.sylavik.diancifawork.shop.cart;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface ShopCartActivityContract {

    interface View extends BaseView {


    }

    class  Presenter extends BasePresenter<ShopCartActivityContract.View>{


    }
}
