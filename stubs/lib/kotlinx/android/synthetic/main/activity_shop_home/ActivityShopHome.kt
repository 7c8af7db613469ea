// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic): the views of layout
// activity_shop_home that ShopHomeActivity uses, looked up by id on the Activity.
package kotlinx.android.synthetic.main.activity_shop_home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhouwei.mzbanner.MZBannerView
import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.bean.BannerBean

/**
 * Each access searches the view tree again, while the plugin caches views found by id on the
 * Activity.
 */
val Activity.shop_home_tablayout: SlidingTabLayout get() = findViewById(R.id.shop_home_tablayout)
val Activity.shop_home_vp: ViewPager get() = findViewById(R.id.shop_home_vp)
val Activity.shop_cart_rl: View get() = findViewById(R.id.shop_cart_rl)
val Activity.shop_cart_tv: TextView get() = findViewById(R.id.shop_cart_tv)
val Activity.shop_home_srl: SmartRefreshLayout get() = findViewById(R.id.shop_home_srl)
val Activity.shop_home_appBar: AppBarLayout get() = findViewById(R.id.shop_home_appBar)
val Activity.item_shop_home_top_banner: MZBannerView<BannerBean> get() = findViewById(R.id.item_shop_home_top_banner)
