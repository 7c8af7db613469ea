/*
 * Downloads a file with the system DownloadManager and keeps the download list stored under the
 * USER_DOWN preference key in step with it. Constructing an instance computes the target folder
 * and requests storage permissions; once both are granted the file is enqueued, an entry with its
 * URL and file name is appended through CommonUtil.setUserDown, and a download-complete receiver
 * is registered. Each broadcast re-reads the list and queries the saved downloadId: success writes
 * the file path into the first entry with this URL, failure removes that entry, and either way the
 * list is saved, a toast is shown and the receiver is unregistered.
 */
package org.sylavik.diancifawork.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.model.UserDownModel;

public class DownLoadUtils {

    private Context mContext;
    private String name;
    private String url;
    private long downloadId;
    private DownloadManager downloadManager;
    private String pathstr;
    /**
     * Destination folder ending in "/", so path + name in checkStatus is the same file the request
     * writes to.
     */
    private String path;

    /**
     * Construction alone starts the flow; mContext must be an Activity for the permission cast and
     * is used to register and unregister the receiver.
     */
    public DownLoadUtils(Context mContext, String url, String name) {
        this.mContext = mContext;
        this.name = name;
        this.url = url;
        path = Environment.getExternalStorageDirectory().toString() + "/data/" + mContext.getPackageName() + "/";
        cheackPermissions();
    }

    private final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void cheackPermissions() {
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(PERMISSIONS)
                .subscribe(aBoolean -> {
                    // True only when both permissions are granted; on refusal nothing is enqueued
                    // or recorded.
                    if (aBoolean) {
                        //同意
                        downloadAPK(url, name);
                    } else {
                        //拒绝
                        ToastUtil.mackToastSHORT("请允许权限");
                    }
                });
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires for any download finishing on the device; checkStatus narrows the result to
            // this instance's downloadId.
            checkStatus();
        }
    };

    private void downloadAPK(String url, String name) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //允许漫游时下载
        request.setAllowedOverRoaming(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The notification title is the file name.
        request.setTitle(name);
        request.setDescription("正在下载中...");
        //在系统下载界面中可见
        request.setVisibleInDownloadsUi(true);
        File file = new File(path, name);
        // e.g. name report.pdf resolves to <external storage root>/data/<package>/report.pdf.
        request.setDestinationUri(Uri.fromFile(file));
        pathstr = file.getAbsolutePath();
        if (downloadManager == null) {
            //获取下载管理器
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // The record is added only when a request was actually enqueued; its filePath stays unset
        // until success.
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
            UserDownModel userDownModel = new UserDownModel();
            userDownModel.setDownUrl(url);
            userDownModel.setFileName(name);
            CommonUtil.setUserDown(App.getContext(), userDownModel);
        }
        //注册广播意图状态
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 通过query查询下载状态
     */

    private void checkStatus() {
        // Read on every broadcast so the list includes entries added by other downloads since this
        // one started.
        ArrayList<UserDownModel> userDownModels = CommonUtil.getUserDown(App.getContext());
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        // At most one row matches the id; no row leaves the receiver registered and the list
        // untouched.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                // Non-terminal and unknown states wait for the next broadcast.
                default:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Only the first entry with this URL gets the path; if the URL was recorded
                    // twice, later entries keep no path.
                    for (UserDownModel userDownModel : userDownModels) {
                        if (userDownModel.getDownUrl().equals(url)) {
                            userDownModel.setFilePath(path + name);
                            break;
                        }
                    }
                    // The whole list is written back, replacing the stored one.
                    CommonUtil.setUserDown(App.getContext(), userDownModels);
                    ToastUtil.mackToastSHORT("下载完成");
                    mContext.unregisterReceiver(receiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    int userModelSize = userDownModels.size();
                    for (int i = 0; i < userModelSize; i++) {
                        UserDownModel userDownModel = userDownModels.get(i);
                        if (userDownModel.getDownUrl().equals(url)) {
                            // The break right after remove stops the loop before it indexes past
                            // the shortened list; only the first matching entry is dropped.
                            userDownModels.remove(i);
                            break;
                        }
                    }
                    CommonUtil.setUserDown(App.getContext(), userDownModels);
                    ToastUtil.mackToastSHORT("下载失败");
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        }
        // Closed on every path, including when no row matched.
        c.close();
    }


    /**
     * 安装APK
     */
    private void installAPK() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(pathstr);
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.DIRECTORY_DOWNLOADS, name)),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }
}
