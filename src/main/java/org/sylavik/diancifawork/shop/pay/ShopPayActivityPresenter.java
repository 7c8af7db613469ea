/*
 * Concrete presenter for the contract; adds no behaviour beyond BasePresenter.
 */
package org.sylavik.diancifawork.shop.pay;

public class ShopPayActivityPresenter extends ShopPayActivityContract.Presenter {

}
