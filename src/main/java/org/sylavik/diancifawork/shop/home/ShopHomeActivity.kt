/*
 * Builds the shop home screen. The presenter fetches banners, new goods, tab titles and the cart
 * count, and hands them back through the view callbacks below. initView binds the top list and the
 * tab pager first, then requests the data. The banner carousel and the app-bar offset listener
 * start in onResume and stop in onPause. The cart count is requested on each resume, but only when
 * the user is logged in.
 */
package org.sylavik.diancifawork.shop.home

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.material.appbar.AppBarLayout
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator
import kotlinx.android.synthetic.main.activity_shop_home.*
import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.base.BaseActivity
import org.sylavik.diancifawork.bean.BannerBean
import org.sylavik.diancifawork.common.BannerViewHolder
import org.sylavik.diancifawork.common.UIhelper
import org.sylavik.diancifawork.util.CommonUtil
import org.sylavik.diancifawork.util.ConstantsUtil
import org.sylavik.diancifawork.util.ToastUtil

class ShopHomeActivity : BaseActivity<ShopHomeActivityPresenter>(),
    ShopHomeActivityContract.View, AppBarLayout.OnOffsetChangedListener {

    override fun initPresenter() {
        mPresenter.setView(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mPresenter.bindRecycler(findViewById(R.id.item_shop_home_top_rv))
        mPresenter.bindTab(this, shop_home_tablayout, shop_home_vp)
        mPresenter.getHomeBanner()
        mPresenter.getNewGoodsData()
        mPresenter.getTabData()

        centerBar.setOnClickListener {
            UIhelper.gotoWebActivity(mContext, ConstantsUtil.SEARCH_URL)
        }

        //加载购物车
        shop_cart_rl.setOnClickListener {
            // The cart page opens only for a logged-in user; otherwise a short toast asks the user
            // to log in.
            if (isLogin()) {
                UIhelper.gotoWebActivity(mContext, ConstantsUtil.CART_URL)
            } else {
                ToastUtil.mackToast("请您登录!", Toast.LENGTH_SHORT)
            }
        }

        //刷新取消
        shop_home_srl.setEnabled(false)

    }

    //获取购物车数量
    override fun setCartCount(count: String?) {
        shop_cart_tv.text = count
    }


    // 设置轮播图
    override fun setShopBannerPager(list: List<BannerBean>?, mzHolderCreator: MZHolderCreator<BannerViewHolder>?) {
        // A null list throws IllegalArgumentException instead of leaving the carousel empty.
        var banners = list ?: throw IllegalArgumentException("转换失败")

        item_shop_home_top_banner.setBannerPageClickListener(object : MZBannerView.BannerPageClickListener {
            override fun onPageClick(v: View?, position: Int) {
                // The position indexes the same list that is passed to setPages below; if no jump
                // URL is derived for that banner, the click does nothing.
                CommonUtil.getBannerJumpUrl(banners[position])?.let {
                    UIhelper.gotoWebActivity(mContext, it)
                }
            }
        })
        //设置图片集合
        item_shop_home_top_banner.setPages(banners, mzHolderCreator)
        item_shop_home_top_banner.start();

    }

    /**
     * The titles are laid against the pager that initView bound to the tab layout.
     */
    override fun setTitles(titles: Array<out String>?) {
        shop_home_tablayout.setViewPager(shop_home_vp, titles)
    }

    override fun getlayoutResID(): Int {
        return R.layout.activity_shop_home
    }

    //抬头进度百分比
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

    }

    override fun onResume() {
        super.onResume()
        // The listener is added here and removed in onPause, so offsets arrive only while the
        // screen is in front.
        shop_home_appBar.addOnOffsetChangedListener(this)
        //开始轮播
        item_shop_home_top_banner.start()
        //获取购物车数量
        if (this.isLogin()){
            mPresenter.getCartData()
        }
    }

    override fun onPause() {
        super.onPause()
        shop_home_appBar.removeOnOffsetChangedListener(this)
        //停止轮播
        item_shop_home_top_banner.pause();
    }

}
