/*
 * Downloads an installer package with the system DownloadManager and, once complete, opens it for
 * installation if it matches this app. Constructing an instance starts everything: storage
 * permissions are requested, and if all are granted the file is enqueued to <external
 * storage>/data/<package>/<name> and a receiver is registered for download-complete broadcasts.
 * Each broadcast re-queries the status of the saved downloadId; success runs the package-name and
 * signature check and then the installer, failure shows a toast, and both unregister the receiver.
 * downloadId, downloadManager and pathstr are written by downloadAPK and read by the later
 * callbacks.
 */
package org.sylavik.diancifawork.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.Arrays;

import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.R;

public class DownLoad2Utils {

    /**
     * Must be an Activity for the permission request, and is the context the receiver is both
     * registered and unregistered on.
     */
    private Context mContext;
    private String name;
    private String url;
    /**
     * Set by enqueue; stays 0 when no DownloadManager is available.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private String pathstr;

    /**
     * No further call is needed after construction; name is the file name used in the destination
     * folder.
     */
    public DownLoad2Utils(Context mContext, String url, String name) {
        this.mContext = mContext;
        this.name = name;
        this.url = url;
        cheackPermissions();
    }

    private final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void cheackPermissions() {
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(PERMISSIONS)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        //同意
                        downloadAPK(url, name);
                    } else {
                        //拒绝
                        ToastUtil.mackToastSHORT("请允许权限");
                    }
                });
    }


    /**
     * Receives every download-complete broadcast until this download succeeds or fails;
     * checkStatus narrows the result to this instance's downloadId.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    private void downloadAPK(String url, String name) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //允许漫游时下载
        request.setAllowedOverRoaming(true);
        // Keeps a system notification showing progress while the download runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(App.getContext().getResources().getString(R.string.app_name));
        request.setDescription("新版正在下载中...");
        //在系统下载界面中可见
        request.setVisibleInDownloadsUi(true);
        // e.g. name app.apk resolves to <external storage root>/data/<package>/app.apk.
        String dirPath = Environment.getExternalStorageDirectory().toString() + "/data/" + mContext.getPackageName() + "/";
        File file = new File(dirPath, name);
        request.setDestinationUri(Uri.fromFile(file));
        // Saved so installAPK can find the file after the broadcast arrives.
        pathstr = file.getAbsolutePath();
        if (downloadManager == null) {
            //获取下载管理器
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }
        //注册广播意图状态
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * 通过query查询下载状态
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        // A query filtered by id returns at most one row; no row, such as for a download the user
        // removed, leaves the receiver registered.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                // Paused, pending, running and unknown states wait for the next broadcast.
                default:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // The installer is launched before unregistering; both terminal branches
                    // unregister so later broadcasts stop reaching this instance.
                    installAPK();
                    mContext.unregisterReceiver(receiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToastUtil.mackToastSHORT("下载失败");
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        }
        c.close();
    }


    /**
     * 安装APK
     */
    private void installAPK() {

        File file = new File(pathstr);
        // A package that fails the check is deleted and the installer is not opened.
        if (!isSignedLikeThisApp(file)) {
            ToastUtil.mackToastSHORT("安装包校验失败");
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * 检查安装包与当前应用的包名和签名是否一致
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            // Null when the file cannot be parsed as a package; the GET_SIGNATURES flag fills the
            // signatures array.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires the same package name and the same signatures in the same order, compared
            // element by element; e.g. a package signed with a different key returns false.
            return mContext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup counts as a mismatch.
            return false;
        }
    }

}
