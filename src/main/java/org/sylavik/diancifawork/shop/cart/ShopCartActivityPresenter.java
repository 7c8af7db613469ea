package org.sylavik.diancifawork.shop.cart;

/**
 * Concrete presenter for the cart screen; it adds nothing to the contract's Presenter.
 */
public class ShopCartActivityPresenter extends ShopCartActivityContract.Presenter {


}
