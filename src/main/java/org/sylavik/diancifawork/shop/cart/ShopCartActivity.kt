/*
 * Shows the shopping-cart screen: it supplies its layout resource and hands this activity to the
 * presenter as its view.
 */
package org.sylavik.diancifawork.shop.cart

import android.os.Bundle
import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.base.BaseActivity

class ShopCartActivity : BaseActivity<ShopCartActivityPresenter>(),
    ShopCartActivityContract.View {
    override fun initPresenter() {
        // Gives the presenter this activity as the target for its view callbacks.
        mPresenter.setView(this)
    }

    override fun getlayoutResID(): Int {
        return R.layout.activity_shop_cart
    }

    override fun initView(savedInstanceState: Bundle?) {

    }
}
