/*
 * Retrofit callback base that can show a blocking progress dialog for the request and dismisses it
 * whenever a response or failure arrives. HTTP 200 goes to the abstract onSuccess, and any other
 * code goes to onError, which can be overridden and by default toasts and logs.
 */
package org.sylavik.diancifawork.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import org.sylavik.diancifawork.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调
 */
public abstract class BaseCallBack<T> implements Callback<T> {
    private ProgressDialog dialog;

    public BaseCallBack(){

    }
    /**
     * The dialog appears as soon as this callback is constructed and cannot be cancelled by the
     * user; the no-argument constructor shows none.
     */
    public BaseCallBack(Context context) {
       showDialog(context);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onFinish();
        // Only exactly 200 counts as success, so a 201 or a 204 goes to onError.
        if (response.code() == 200) {
            onSuccess(call, response);
        } else {
            onError(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFinish();
        ToastUtil.mackToastSHORT("网络异常");
        Log.i("onFailure", t.toString());
    }

    public void onError(Call<T> call, Response<T> response) {
        ToastUtil.mackToastSHORT("网络异常");
        Log.i("onError", response.message());
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    private void showDialog(Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void onFinish() {
        hideDialog();
    }
}
