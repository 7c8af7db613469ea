/*
 * Wraps xUtils HttpUtils for form-style requests to the app server and for file downloads to
 * external storage, with an optional progress dialog and toast feedback. toConntectServer adds a
 * fixed appCode body field and a Cookie header built from the stored preference value, then adds
 * the caller's fields. It sends to CommonConfig.MAIN_PATH plus the relative url and reports
 * through CallBack before closing the dialog. Each instance has a single ProgressDialog, created
 * lazily and shared by every request, so any request that finishes dismisses it even while another
 * is still loading.
 */
package org.sylavik.diancifawork.util.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.util.SHPUtils;
import org.sylavik.diancifawork.util.ToastUtil;

public class ConnectUtil {

    private String msg;
    private Context context;
    private int showPro;
    /**
     * Created on the first showProgressDialog call and then kept; its message is set only at
     * creation, so later calls with a different text still show the first message.
     */
    private ProgressDialog progressDialog;
    /**
     * Result channel for toConntectServer; success gets the raw response body string, failure gets
     * the xUtils error and message unchanged.
     */
    public interface CallBack{
        void onSuccessCallBack(String result);
        void onFailureCallBack(HttpException e,String s);
    }

    /**
     * proFlag 1 shows the shared dialog before sending, and any other value sends without it. The
     * callback must be non-null, since both outcomes call it without a check.
     */
    public void toConntectServer(HttpRequest.HttpMethod method, String url, Context context, Map<String,String> map,final CallBack callback,int proFlag,String proMsg) {
        msg=proMsg;
        this.context = context;
        if (proFlag ==1){
            // Avoids a second show while a dialog is already up, e.g. a second request started
            // during the first; passing 0 makes it cancelable by the user.
            if (progressDialog!=null&&progressDialog.isShowing()){}else {
                showProgressDialog(context,proMsg,0);
            }
        }
        Log.v("httpgogogo",url+"||"+map);
        RequestParams params=new RequestParams();
        params.addBodyParameter("appCode","DCF_APP");
        params.addHeader("Cookie","ticket="+SHPUtils.getParame(context,SHPUtils.COOKIE));
        // A null map sends only the appCode field and the Cookie header.
        if (map!=null){
            Iterator<String> it=map.keySet().iterator();
            while (it.hasNext()){
                String key=it.next();
                params.addBodyParameter(key,map.get(key));
            }
        }
        new HttpUtils().send(method,CommonConfig.MAIN_PATH+url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                // The callback runs before the dismiss, so a callback that starts another request
                // with proFlag 1 finds the dialog still showing and reuses it, and then this line
                // hides it while that request loads.
                callback.onSuccessCallBack(responseInfo.result);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFailureCallBack(error,msg);
                // The code and the message are joined with no separator, e.g. 404 and "Not Found"
                // give "404Not Found".
                ToastUtil.mackToastSHORT(error.getExceptionCode()+msg);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
    /**
     * cancle 1 makes the dialog non-cancelable and any other value cancelable; this flag is
     * reapplied on every call, even to an existing dialog.
     */
    public  void showProgressDialog(Context context, String msg,int cancle) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
        }
        if (cancle==1){
            progressDialog.setCancelable(false);
        }else {
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    public void  progressDismiss(){
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void downloadFile(final Context context, String url, final String name, final ProgressBack callback) {
        int index=url.lastIndexOf(".");
        String postfix=url.substring(index+1);
        new HttpUtils().download(url, Environment.getExternalStorageDirectory()+"/data/com.tsou.diancifawork/" + name+"."+postfix, true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                ToastUtil.mackToastLONG(name+"下载成功");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // This exact xUtils message is reported as an already complete file rather than as
                // a failure.
                if ("maybe the file has downloaded completely".equals(msg)){
                    ToastUtil.mackToastLONG(name+"已经下载成功，无需重新下载");
                }else {
                    ToastUtil.mackToastLONG(name+"下载失败");
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                ToastUtil.mackToastLONG(name+"文件开始下载");
            }

            @Override
            public void onLoading(long total, long current,  boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Forwards raw byte counts; callback must be non-null because every progress event
                // calls it.
                callback.onProgressBack(total,current);
            }
        });
    }
    public interface ProgressBack{
        void onProgressBack(long total,long current);
    }
}
