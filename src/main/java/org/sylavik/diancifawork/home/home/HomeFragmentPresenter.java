/*
 * Builds and maintains the item list behind HomeAdapter. getHomeData first adds local rows (a
 * placeholder banner, five shortcut buttons and an industry-news entry) and then starts the banner
 * and news requests. refresh repeats only the requests. The requests depend on positions: index 0
 * is the banner, which getBanner replaces in place, and rows from index 7 on are news, which
 * getDynamic replaces. The class is also the adapter's SpanSizeLookup, and bindRecyclerView must
 * run before getHomeData because model notifies the adapter.
 */
package org.sylavik.diancifawork.home.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.base.BaseResponse;
import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.bean.DynamicBean;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragmentPresenter extends HomeFragmentContract.Presenter implements BaseQuickAdapter.SpanSizeLookup {
    private HomeAdapter adapter;
    private List<HomeMutipleItem> datas = new ArrayList<>();

    @Override
    void bindRecyclerView(RecyclerView recyclerView) {
        adapter = new HomeAdapter(datas);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setSpanSizeLookup(this);

    }

    @Override
    void getHomeData() {
        // model runs synchronously and fills indices 0 to 6 before either enqueued response
        // arrives. getBanner relies on this because it sets index 0, and set throws on an empty
        // list; getDynamic relies on it because it keeps the first seven rows.
        model();
        getBanner();
        getDynamic();
    }

    @Override
    void refresh() {
        //刷新时只刷新网络请求部分
        getBanner();
        getDynamic();
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        //设置跨度
        return datas.get(i).getSpanSize();
    }

    private void model() {
        //banner
        BannerBean bean = new BannerBean();
        // One bean with a null image URL, added three times, fills the carousel until getBanner
        // supplies real banners.
        bean.setImgurl(null);
        List<BannerBean> list = new ArrayList<>();
        list.add(bean);
        list.add(bean);
        list.add(bean);
        datas.add(new HomeMutipleItem(0, list, 2));
        adapter.notifyDataSetChanged();

        //按钮
        List<TwoAdapter.TwoEntity> typeButton = new ArrayList<>();


        typeButton.add(new TwoAdapter.TwoEntity("测试仪器", "多功能", "0", R.drawable.bg_blue_corners_7, R.drawable.ic_test_ico));
        typeButton.add(new TwoAdapter.TwoEntity("在线", "测试查询", "1", R.drawable.bg_yellow_corners_7, R.drawable.ic_online_ico));
        typeButton.add(new TwoAdapter.TwoEntity("历史", "测试查询", "2", R.drawable.bg_sky_blue_corners_7, R.drawable.ic_query_ico));
        typeButton.add(new TwoAdapter.TwoEntity("专项", "测试查询", "3", R.drawable.bg_orange_corners_7, R.drawable.ic_vip_ico));
        typeButton.add(new TwoAdapter.TwoEntity("在线商城", "高品质电磁阀与配件、专业测试项目", "4", R.drawable.bg_green_corners_7, R.drawable.ic_shop_ico));


        int size = typeButton.size();
        for (int i = 0; i < size; i++) {
            //做跨度跨两列的样式判断 总数为奇数时 最后一个单独展示
            if (i == size - 1 && size % 2 != 0) {
                datas.add(new HomeMutipleItem(1, typeButton.get(i), 2));

                break;
            }
            datas.add(new HomeMutipleItem(1, typeButton.get(i), 1));

        }




        //行业动态
        datas.add(new HomeMutipleItem(2, Object.class, 2));

        adapter.notifyDataSetChanged();


    }


    private void getBanner() {
        RetrofitHelper.getRetrofit().create(UserApi.class).banner()
                .enqueue(new BaseCallBack<BaseResponse<List<BannerBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<BannerBean>>> call, Response<BaseResponse<List<BannerBean>>> response) {
                        if (response.body().getCode() == 0){

                            // Replaces only the banner row and notifies only position 0, leaving
                            // the buttons and news untouched.
                            datas.set(0,new HomeMutipleItem<>(0,response.body().getEntity(),2));
                            adapter.notifyItemChanged(0);

                        }else {
                            ToastUtil.mackToastSHORT(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // getDynamic also calls refreshFinish, so the view is told twice per load
                        // or refresh, once for each request.
                        mView.refreshFinish();
                    }
                });
    }

    private void getDynamic() {
        RetrofitHelper.getRetrofit().create(UserApi.class).dynamic()
                .enqueue(new BaseCallBack<BaseResponse<List<DynamicBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<DynamicBean>>> call, Response<BaseResponse<List<DynamicBean>>> response) {
                        if (response.body().getCode() == 0){

                            //刷新情况下 移除之前数据
                            int size = datas.size();
                            for (int i = size;i>7;i--){
                                datas.remove(i-1);
                            }

                            for (DynamicBean bean:response.body().getEntity()) {
                                datas.add(new HomeMutipleItem(3,bean,2));
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.mackToastSHORT(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.refreshFinish();
                    }
                });
    }




}
