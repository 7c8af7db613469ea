package org.sylavik.diancifawork.shop.home;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.base.BaseResponse;
import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.common.BannerViewHolder;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.model.CartShopInfo;
import org.sylavik.diancifawork.model.GoodInfo;
import org.sylavik.diancifawork.model.GoodTabInfo;
import org.sylavik.diancifawork.shop.home.tab.TabFragment;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Backs the shop home screen. Each get method sends one Retrofit request through UserApi. When the
 * response code is 0, the result goes to the view or into lists that adapters read; any other code
 * shows the server's message as a toast. bindRecycler and bindTab create the adapters that
 * getNewGoodsData and getTabData later notify, so the bind calls must come first. The tab pager
 * adapter reads mFragments and mTitles, which getTabData rebuilds together.
 */
public class ShopHomeActivityPresenter extends ShopHomeActivityContract.Presenter {


    /**
     * Shared by reference with hotGoodAdapter, so filling it in place and then notifying the
     * adapter is enough to show new rows.
     */
    private List<GoodInfo> hotGoods = new ArrayList<>();
    /**
     * Created in bindRecycler; it is null until that call.
     */
    private ShopHomeTopHotGoodAdapter hotGoodAdapter;
    /**
     * Created in bindTab and notified by getTabData.
     */
    private MyPagerAdapter mAdapter;
    private ShopHomeViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab pages, one per goods category, rebuilt by getTabData and read by MyPagerAdapter.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Parallel to mFragments: mTitles[i] is the category name whose page is mFragments.get(i).
     */
    private String[] mTitles;


    public ShopHomeActivityPresenter() {


    }
    @Override
    public void getShopHomeData() {

    }
    @Override
    public void getHomeBanner() {

        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .shopBanner()
                .enqueue(new BaseCallBack<BaseResponse<List<BannerBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<BannerBean>>> call, Response<BaseResponse<List<BannerBean>>> response) {

                        // Code 0 marks success; the entity is copied into a fresh list before it
                        // reaches the view.
                        if (response.body().getCode() == 0) {

                            List<BannerBean> list = new ArrayList<>();

                            list.addAll(response.body().getEntity());

                            // The creator lambda builds a new BannerViewHolder each time the
                            // banner asks for one.
                            mView.setShopBannerPager(list, () -> new BannerViewHolder());

                        } else {
                            ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                        }


                    }
                });





    }

    @Override
    public void getNewGoodsData() {


        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .hotGoods()
                .enqueue(new BaseCallBack<BaseResponse<List<GoodInfo>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<GoodInfo>>> call, Response<BaseResponse<List<GoodInfo>>> response) {

                        if (response.body().getCode() == 0) {

                            // Appends to whatever hotGoods already holds; nothing is cleared
                            // first.
                            hotGoods.addAll(response.body().getEntity());

                            // hotGoodAdapter is set in bindRecycler, so that call must have run
                            // before this response arrives.
                            hotGoodAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                        }

                    }
                });


    }

    @Override
    public void bindRecycler(RecyclerView rcv) {

        // Lays the top hot goods out four per row.
        rcv.setLayoutManager(new GridLayoutManager(mContext, 4));
        hotGoodAdapter = new ShopHomeTopHotGoodAdapter(R.layout.item_shop_good_img, hotGoods);
        hotGoodAdapter.bindToRecyclerView(rcv);

    }

    @Override
    public void bindTab(FragmentActivity activity, SlidingTabLayout tab, ViewPager viewPager) {

        // Uses the activity's support FragmentManager, so the tab pages are hosted by that
        // activity.
        mAdapter = new MyPagerAdapter(activity.getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);


    }

    @Override
    public void getTabData() {
        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .goodsClassify()
                .enqueue(new BaseCallBack<BaseResponse<List<GoodTabInfo>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<GoodTabInfo>>> call, Response<BaseResponse<List<GoodTabInfo>>> response) {
                        if (response.body().getCode() == 0) {

                            // Old pages are dropped first, so each successful response replaces
                            // the whole tab set.
                            mFragments.clear();

                            int size = response.body().getEntity().size();

                            mTitles = new String[size];

                            for (int i = 0; i < size; i++) {
                                // Each category yields one TabFragment built from its name and id.
                                // For example, three categories give pages 0 to 2 and titles 0 to
                                // 2 in the same order.
                                mFragments.add(TabFragment.newInstance(response.body().getEntity().get(i).getName(), response.body().getEntity().get(i).getId()));
                                mTitles[i] = response.body().getEntity().get(i).getName();

                            }

                            // With an empty category list, mFragments has already been cleared,
                            // but the adapter is not notified and the view gets no titles.
                            if (mTitles.length <= 0)
                                return;

                            // mAdapter is set in bindTab, which must have run first.
                            mAdapter.notifyDataSetChanged();

                            mView.setTitles(mTitles);


                        } else {
                            ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    @Override
    public void getCartData() {

        // Reads the user name stored in preferences under ConstantsUtil.USER_NAME and uses it as
        // the key for the cart request.
        String userName = RxSPTool.getContent(mContext, ConstantsUtil.USER_NAME);

        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .goodsCarById(userName)
                .enqueue(new BaseCallBack<BaseResponse<List<CartShopInfo>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<CartShopInfo>>> call, Response<BaseResponse<List<CartShopInfo>>> response) {

                                            if(response.body().getCode() ==0){
                                                // The count is the number of entries in the returned
                                                // list; for example, three records give "3".
                                                mView.setCartCount(String.valueOf(response.body().getEntity().size()));
                                            }else{
                                                ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                                            }

                    }
                });

    }


    /**
     * Keeps no list of its own: count, pages and titles come straight from mFragments and mTitles,
     * so those two must stay the same length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Indexes mTitles with the same position used for mFragments.
            return mTitles[position];

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
