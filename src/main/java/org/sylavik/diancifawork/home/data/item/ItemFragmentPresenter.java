/*
 * Presenter that owns the DataItemBean list behind an ItemAdapter and fills it from the querydata
 * request. bindRecyclerView must run before getData, because getData notifies mAdapter, which only
 * bindRecyclerView creates. The response arrives asynchronously through a BaseCallBack, whose
 * onFinish passes the end of loading on to the view.
 */
package org.sylavik.diancifawork.home.data.item;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.base.BaseResponse;
import org.sylavik.diancifawork.bean.DataItemBean;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

public class ItemFragmentPresenter extends ItemFragmentContract.Presenter {
    private ItemAdapter mAdapter;
    /**
     * Passed to ItemAdapter's constructor; rows change by mutating this list and then notifying
     * the adapter.
     */
    private List<DataItemBean> data = new ArrayList<>();
    @Override
    void bindRecyclerView(RecyclerView recyclerView) {
        mAdapter = new ItemAdapter(R.layout.item_data_item,data);
        mAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    void getData(String id) {
        // Emptied before the request, so a non-zero response code leaves the list empty; the
        // adapter is told at once, so the list never shows rows that are gone.
        data.clear();
        mAdapter.notifyDataSetChanged();
        RetrofitHelper.getRetrofit().create(UserApi.class).querydata(id)
                .enqueue(new BaseCallBack<BaseResponse<List<DataItemBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<DataItemBean>>> call, Response<BaseResponse<List<DataItemBean>>> response) {
                        // Code 0 means success and the list is replaced with the entity. Otherwise
                        // the server's message is toasted and the list stays as the earlier clear
                        // left it.
                        if (response.body().getCode() == 0){
                            // Cleared again because a second getData may run before this response
                            // arrives; without it, two responses would be appended together.
                            data.clear();
                            data.addAll(response.body().getEntity());
                            mAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.mackToastSHORT(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.onLoadFinish();
                    }
                });
    }
}
