package org.sylavik.diancifawork.shop.home;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.List;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;
import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.common.BannerViewHolder;

public interface ShopHomeActivityContract {

    /**
     * Implemented by the shop home screen; each setter receives data fetched by the presenter.
     */
    interface View extends BaseView {

        /**
         * 设置 Banner
         * @param banners           集合
         * @param viewHolderCreator 构造器
         */
        void setShopBannerPager(List<BannerBean> banners, MZHolderCreator<BannerViewHolder> viewHolderCreator);


        /**
         * 设置标题
         * @param titles 文字数组
         */
        void setTitles(String[] titles);

        /**
         * 设置购物车商品数量
         * @param s     str
         */
        void setCartCount(String s);


    }

    /**
     * bindRecycler must run before getNewGoodsData, and bindTab before getTabData, because those
     * fetch callbacks notify adapters that the bind calls create.
     */
    abstract class Presenter extends BasePresenter<View>{

        /**
         * 获取商城 Banner 数据
         */
        public abstract void getHomeBanner();

        /**
         * 获取 商城顶部热门商品数据
         */
        public abstract void getNewGoodsData();

        /**
         * 获取商城首页 数据
         */
        public abstract void getShopHomeData();

        /**
         * 绑定 顶部 热门商品 列表View
         */
        public abstract void bindRecycler(RecyclerView rcv);

        /**
         * 绑定 Sliding Tab
         */
        public abstract void bindTab(FragmentActivity activity, SlidingTabLayout tab, ViewPager viewPager);


        /**
         * 获取Tab数据
         */
        public abstract void getTabData();


        /**
         * 获取购物车 数据（执行 获取购物车的 商品数量）
         */
        public abstract void getCartData();
    }

}
