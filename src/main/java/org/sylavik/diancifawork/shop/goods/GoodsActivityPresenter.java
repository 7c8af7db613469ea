package org.sylavik.diancifawork.shop.goods;

/**
 * Concrete presenter for the goods screen; it adds nothing to the abstract contract Presenter.
 */
public class GoodsActivityPresenter extends GoodsActivityContract.Presenter {

}
