/*
 * Declares the view and abstract presenter pair for the goods screen; neither side adds any
 * methods.
 */
package org.sylavik.diancifawork.shop.goods;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface GoodsActivityContract {

    interface View extends BaseView {



    }

    abstract class Presenter extends BasePresenter<GoodsActivityContract.View>{


    }
}
