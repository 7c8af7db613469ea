/*
 * Loads the category list over Retrofit and turns it into ViewPager pages, with one ItemFragment
 * and one title per category kept in two parallel collections in the same order. The request runs
 * asynchronously, so the pager stays empty until onSuccess sets the adapter. A nonzero code, an
 * onError callback and an onFailure callback each end with mView.loadVisible() instead.
 */
package org.sylavik.diancifawork.home.data;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.base.BaseResponse;
import org.sylavik.diancifawork.bean.DataBean;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.home.data.item.ItemFragment;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

public class DataFragmentPresenter extends DataFragmentContract.Presenter {
    /**
     * Filled in the same loop as mFragments, so title i names page i.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;


    @Override
    void bindViewPager(ViewPager mVp, Fragment fragment) {
        RetrofitHelper.getRetrofit().create(UserApi.class).classification()
                .enqueue(new BaseCallBack<BaseResponse<List<DataBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<DataBean>>> call, Response<BaseResponse<List<DataBean>>> response) {
                        if (response.body().getCode() == 0) {
                            List<DataBean> data = response.body().getEntity();
                            // For three categories, size is 3: three fragments are built from each
                            // category's name and id, mTitles gets the three names, and the pager
                            // shows three tabs.
                            int size = data.size();
                            mTitles = new String[size];
                            for (int i = 0; i < size; i++) {
                                mFragments.add(ItemFragment.newInstance(data.get(i).getName(), data.get(i).getId()));
                                mTitles[i] = data.get(i).getName();
                            }

                            // An empty entity list leaves mTitles at length 0, so no adapter is
                            // set and loadVisible runs instead.
                            if (mTitles.length <= 0) {
                                mView.loadVisible();
                            } else {
                                // The child fragment manager scopes the pages to the hosting
                                // fragment rather than to its Activity.
                                mAdapter = new MyPagerAdapter(fragment.getChildFragmentManager());
                                mVp.setAdapter(mAdapter);
                                mView.setTitles(mTitles);
                            }
                        } else {
                            ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                            mView.loadVisible();

                        }
                    }

                    @Override
                    public void onError(Call<BaseResponse<List<DataBean>>> call, Response<BaseResponse<List<DataBean>>> response) {
                        // The base class's own handling runs before loadVisible.
                        super.onError(call, response);
                        mView.loadVisible();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<DataBean>>> call, Throwable t) {
                        super.onFailure(call, t);
                        mView.loadVisible();

                    }
                });
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * 构造
         * @param fm fm
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from getCount, which counts mFragments, so mTitles must be at least
            // that long.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
