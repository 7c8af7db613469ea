package org.sylavik.diancifawork.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;

import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.common.UIhelper;
import org.sylavik.diancifawork.home.contact.newContactFragment.ContactInfo;
import org.sylavik.diancifawork.shop.home.ShopHomeActivity;
import org.sylavik.diancifawork.util.CommonUtil;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.OpenFileUtil;
import org.sylavik.diancifawork.util.RxActivityTool;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.wxpay.WxUtils;

public class WebActivityPresenter extends WebActivityContarct.Presenter {


    /**
     * Storage permissions requested before a file is downloaded.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for the file chooser; onFileChooserResult ignores results with any other code.
     */
    public static final int REQUEST_CODE = 1234;

    @Override
    void onFinish(AgentWeb mAgentWeb, String url) {
        mAgentWeb.getJsAccessEntrace().callJs(functionJs());
        // App.isLoadUrl acts as a one-shot flag. It is cleared right after the reload is
        // triggered, so the reload's own onFinish does not reload again.
        if (App.isLoadUrl) {
            mAgentWeb.getWebCreator().getWebView().reload();
            App.isLoadUrl = false;
        }
    }

    @Override
    void quickCallJs(AgentWeb mAgentWeb) {
        mAgentWeb.getJsAccessEntrace().quickCallJs("updateHtml");
    }

    @SuppressLint("CheckResult")
    @Override
    boolean shouldOverrideUrl(WebView view, String url) {
        // An exception while parsing a download URL only shows a toast. Control then falls through
        // to the other scheme checks below instead of returning.
        try {
            if (url.contains("download://")) {
                if (url.equals("download://undefined")) {
                    ToastUtil.mackToastSHORT("下载地址错误");
                    return false;
                }
                // Downloaded files are looked up and saved under external storage in
                // /data/<package name>/.
                String baseUrl = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/data/" + mContext.getPackageName() + "/";
                //获取所传入的Url
                String content = url.replace("download://", "");
                String[] fileUr = content.split("\\|");
                String fileUrl = fileUr[0];
                String fileTitle = fileUr[fileUr.length - 1];
                String[] fileUrlStr = fileUrl.split("/");
                String[] split = fileUrlStr[fileUrlStr.length - 1].split("\\.");
                fileTitle = fileTitle + "." + split[split.length - 1];
                // Rejects a title that resolves outside baseUrl, such as one containing "../".
                if (!isInsideFolder(baseUrl, fileTitle)) {
                    ToastUtil.mackToastSHORT("下载地址错误");
                    return false;
                }
                if (!CommonUtil.traverseFolder(baseUrl, fileTitle)) {
                    // The lambda needs an effectively final copy, because fileTitle was reassigned
                    // above.
                    String finalFileTitle = fileTitle;
                    // The download starts only when the permission result emitted is true;
                    // otherwise the user is asked to grant permission.
                    new RxPermissions((Activity) mContext).request(PERMISSIONS)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    mView.downView(fileUrl, finalFileTitle);
                                } else {
                                    ToastUtil.mackToastSHORT("请允许权限");
                                }
                            });
                } else {
                    ToastUtil.mackToastLONG("文件存在");
                    Intent openFileIntent = OpenFileUtil.openFile(mContext, (baseUrl + fileTitle));
                    try {
                        mContext.startActivity(openFileIntent);
                    } catch (Exception e) {
                        ToastUtil.mackToastLONG("请安装打开该文件所需的应用");
                    }

                }
                return true;
            }

        } catch (Exception e) {
            ToastUtil.mackToastLONG("下载地址错误");
        }

        // The remaining checks match substrings in a fixed order, so the first constant the URL
        // contains decides the action.
        if (url.contains(ConstantsUtil.REGISTER_URL)) {
            UIhelper.gotoLoginPage(mContext);
            return true;
        }

        if (url.contains(ConstantsUtil.CHAT) || url.contains(ConstantsUtil.CHAT_PERSON)) {
            try {
                // 跳转到IM聊天界面
                String[] msg = URLDecoder.decode(url, "utf-8").split("\\|");
                String sendId = msg[1];
                String chatName = msg[2];
                String chatImg = msg[3];
                ContactInfo info = new ContactInfo();
                info.setId(sendId);
                // The peer id serves as both the chat id and the receiving user; the sender is the
                // user id stored in preferences.
                info.setAcceptUserName(sendId);
                info.setSendUserName(RxSPTool.getString(mContext, ConstantsUtil.USER_ID));
                info.setChatName(chatName);
                info.setChatImgUrl(chatImg);
                // A URL containing CHAT_PERSON gets chat type 1, and a plain CHAT URL gets 2.
                info.setChatType(url.contains(ConstantsUtil.CHAT_PERSON) ? 1 : 2);
                UIhelper.gotoChatActivity(mContext, info);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Returns true even if decoding failed, so the URL is still not loaded.
            return true;
        }

        if (url.contains(ConstantsUtil.EXCHANGE_URL)) {
            mView.onActivityFinish();
            return true;
        }

        if (url.contains(ConstantsUtil.HOME_URL)) {
            // Finishes any open ShopHomeActivity and WebActivity through RxActivityTool, then
            // closes this view too.
            RxActivityTool.finishActivity2(ShopHomeActivity.class);
            RxActivityTool.finishActivity2(WebActivity.class);
            mView.onActivityFinish();
            return true;
        }

        if (url.contains("pay://")) {
            url = url.replaceAll("pay://", "");
            String[] pay = url.split("\\|");
            // A URL with other than two parts is consumed without paying.
            if (pay.length!= 2) {
                return true;
            }
            // The amount is kept in preferences and removed again in onDestroy.
            RxSPTool.putString(mContext, ConstantsUtil.USER_MONEY, pay[1]);
            // Converts the amount to hundredths and truncates: "12.34" gives 1234, and "12.345"
            // also gives 1234. The first part goes to WxUtils.pay unchanged.
            int money =new BigDecimal(pay[1]).multiply(new BigDecimal("100")).intValue();
            WxUtils.pay(money, pay[0]);
            return true;
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Adding the separator means "/x/pkgX/f" is
     * not counted as inside "/x/pkg/", and an empty name that resolves to the folder itself is
     * rejected.
     */
    private static boolean isInsideFolder(String folder, String name) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(folder, name).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    @Override
    void back(WebView mWebView) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mView.onActivityFinish();
        }
    }

    @Override
    WebChromeClient getWebChromeClient() {
        // The three openFileChooser methods are not overrides of WebChromeClient methods. They all
        // feed the single-Uri callback, while onShowFileChooser uses the Uri[] callback.
        return new WebChromeClient() {

            private void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.e("FileChooser", "运行方法 openFileChooser-1");
                mUploadCallbackBelow = uploadMsg;
                takePhoto();
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.e("FileChooser", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                openFileChooser(uploadMsg);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                Log.e("FileChooser",
                        "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture
                                + ")");
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("FileChooser", "运行方法 onShowFileChooser");
                // Returning true means this code takes charge of the callback and must call
                // onReceiveValue later, which chooseAbove does. fileChooserParams are not used, so
                // the same chooser appears for every input.
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }
        };
    }

    @Override
    void onFileChooserResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The single-Uri callback is checked first. If neither callback is set, there is no
        // pending request to answer.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(mContext, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set only while a chooser is open and cleared after its result is delivered; at most one of
     * the two callback fields is expected to be set.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * The file the camera is told to write to; chooseBelow and chooseAbove return it when the
     * result carries no data.
     */
    private Uri imageUri;

    /**
     * 通知相册更新
     */
    private void updatePhotos() {
        // 该广播即使多发(即选取照片成功时也发送)也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        mContext.sendBroadcast(intent);
    }


    /**
     * 本地或相机图库
     */
    private void takePhoto() {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        // The name comes from the current time to the second, with a 12-hour "hh" hour field.
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        imageUri = Uri.fromFile(new File(dirPath + fileName));

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A camera given EXTRA_OUTPUT writes the photo to imageUri instead of returning it in the
        // result data.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.setType("*/*");
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // The gallery pick is the chooser's main intent; the camera and any-file pickers are
        // offered beside it as initial intents.
        Intent chooserIntent = Intent.createChooser(pickIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent, fileIntent});

        ((Activity) mContext).startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    @Override
    public void onDestroy() {
        RxSPTool.remove(mContext, ConstantsUtil.USER_MONEY);
        super.onDestroy();
    }

    /**
     * ValueCallback<Uri>的选择结果回调
     *
     * @param resultCode int
     * @param data       Intent
     */
    private void chooseBelow(int resultCode, Intent data) {
        Log.e("FileChooser", "返回调用方法--chooseBelow");
        // Outcomes: a non-OK result sends null, which cancels the input. OK with a data Uri sends
        // that Uri. OK with data but no Uri sends null. OK with no data sends the camera's
        // imageUri.
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Log.e("FileChooser", "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Log.e("FileChooser", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared so the next result is sent to a fresh callback and onFileChooserResult picks the
        // right branch.
        mUploadCallbackBelow = null;
    }

    /**
     * ValueCallback<Uri[]>的选择结果回调
     *
     * @param resultCode int
     * @param data       Intent
     */
    private void chooseAbove(int resultCode, Intent data) {
        Log.e("FileChooser", "返回调用方法--chooseAbove");
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    // Only data.getData() is used, so at most one Uri is ever returned.
                    Uri[] results = new Uri[]{result};
                    for (Uri uri : results) {
                        Log.e("FileChooser", "系统返回URI：" + uri.toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                Log.e("FileChooser", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }

        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared once the result is delivered, like the single-Uri callback.
        mUploadCallbackAboveL = null;
    }

    /**
     * js返回前端函数
     */
    public String functionJs() {
        // Run by onFinish through callJs after each page load, it reads the user id and name from
        // the "Android" object WebActivity registers and stores them in the page's localStorage.
        return "javascript:(function (){" +
                "var localStorage = window.localStorage;" +
                "localStorage.userId = window.Android.getUserId();" +
                "localStorage.userName = window.Android.getUserName();" +
                "})()";
    }
}
