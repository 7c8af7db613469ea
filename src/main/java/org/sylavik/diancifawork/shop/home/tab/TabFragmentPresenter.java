package org.sylavik.diancifawork.shop.home.tab;

import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.base.BaseResponse;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.model.GoodInfo;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the goods for one category tab into a two-column grid. bindRecycler creates the adapter
 * over data, and getData replaces data's contents from the server and notifies that adapter, so
 * the bind must come first. A non-zero response code shows the server message as a toast. Whatever
 * the outcome of onSuccess, the callback's onFinish is forwarded to the view.
 */
public class TabFragmentPresenter extends TabFragmentContract.Presenter {


    /**
     * Set in bindRecycler; getData's callback notifies it.
     */
    private TabAdapter tabAdapter;
    /**
     * Shared by reference with tabAdapter, so it is only ever changed in place.
     */
    private List<GoodInfo> data = new ArrayList<>();

    @Override
    public void getData(String id) {

        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .goodByList(id)
                .enqueue(new BaseCallBack<BaseResponse<List<GoodInfo>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<GoodInfo>>> call, Response<BaseResponse<List<GoodInfo>>> response) {

                        if (response.body().getCode() == 0) {
                            // Clearing before adding makes each successful load replace the
                            // previous goods rather than append to them.
                            data.clear();
                            data.addAll(response.body().getEntity());

                            tabAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Forwarded after the base handling so the view learns the request has
                        // ended.
                        mView.onFinish();
                    }
                });

    }

    @Override
    public void bindRecycler(RecyclerView view) {

        // Two goods per row.
        view.setLayoutManager(new GridLayoutManager(mContext, 2));
        tabAdapter = new TabAdapter(R.layout.item_tab_goods, data);
        tabAdapter.bindToRecyclerView(view);


    }
}
