/*
 * Gathers static helpers with no fields of their own: app version lookup, drawable-to-bitmap
 * conversion, a phone-number pattern check, MD5 hex hashing, OkHttp JSON and file bodies, and
 * org.json readers that return null, "" or 0 instead of throwing. The download-record helpers keep
 * one JSON list under the USER_DOWN preference key, which DownLoadUtils reads and rewrites as
 * downloads start and finish. clearChat and clearUserInfo remove LitePal ChatCacheModel rows, and
 * getBannerJumpUrl builds page addresses from ConstantsUtil bases.
 */
package org.sylavik.diancifawork.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatCacheModel;
import org.sylavik.diancifawork.model.UserDownModel;

public class CommonUtil {

    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Stays "" when the package lookup throws, so callers get an empty name rather than an
        // exception.
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return version;
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static long getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Returned unchanged as -1 when the lookup fails.
        long appVersionCode = -1L;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code is read, which also carries the major version in its high
            // 32 bits; older releases only expose the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Width and height must be positive; drawables with no intrinsic size report -1, and
        // Bitmap.createBitmap then throws.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables that may have transparency get ARGB_8888; fully opaque ones use RGB_565, which
        // stores 16 bits per pixel and no alpha.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints inside its bounds, so they must be set before draw; this also changes
        // the bounds of the drawable passed in.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    public static boolean isMobileNO(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Accepts exactly 11 digits, a listed three-digit prefix and eight more; e.g.
            // 13800000000 matches, while 15400000000 fails because 15[^4] excludes 154.
            String regex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
            return str.matches(regex);
        }
    }

    /**
     * 获取String型MD5值
     */
    public static String getMD5String(String message) {
        MessageDigest md;
        try {
            //1 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // Returns "" if the MD5 algorithm is unavailable; a null message instead throws on
            // toCharArray.
            return "";
        }

        //2 将消息变成byte数组（每个字符只取低八位）
        char[] chars = message.toCharArray();
        byte[] input = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Characters above U+00FF keep only their low byte, so the digest equals that of the
            // UTF-8 bytes only for ASCII text.
            input[i] = (byte) chars[i];
        }

        //3 计算后获得字节数组,这就是那128位了
        byte[] buff = md.digest(input);

        //4 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < buff.length; i++) {
            int digital = buff[i] & 0xff;
            // Pads single-digit bytes so each byte gives two hex characters; e.g. 0x0a becomes
            // "0a", keeping the result at 32 characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }


    /**
     * 使用液晶字体
     */
    public static void lcdFont(TextView textView) {
        // getFont loads the bundled font resource synchronously on the calling thread.
        Typeface typeface = ResourcesCompat.getFont(textView.getContext(), R.font.liquid_crystal_ex_bold);
        textView.setTypeface(typeface);
    }

    public static RequestBody getBody(HashMap hashMap) {
        return getBody(new JSONObject(hashMap).toString());
    }

    public static RequestBody getBody(String data) {
        // OkHttp 3 encodes the string with the charset named in the media type, here UTF-8.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data);
    }

    public static RequestBody getBodyFormFile(File file) {
        // The body is the file's raw bytes labelled with this media type; no multipart boundaries
        // are added here.
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    public static boolean traverseFolder(String path, String fileName) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        File[] files = file.listFiles();
        // listFiles gives null when path is a plain file or cannot be read, so the path's own name
        // is compared instead; e.g. (".../a.apk", "a.apk") is true.
        if (files == null) {
            return file.getName().equals(fileName) ? true : false;
        }
        if (files.length == 0) {
            return false;
        }
        // Only direct children are checked: subdirectories are skipped, not searched, and fileName
        // must be non-null once any file is present.
        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }
            if (fileName.equals(f.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 把long转化为String，不能进行运算
     *
     * @param time 时间
     * @return
     */
    public static String long2time(long time) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone, so 0 gives 1970-01-01 08:00:00 at UTC+8.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }


    public static JSONObject toJSON(String string){
        // Null for null input or for text that is not a JSON object.
        if (string == null) {
            return null;
        }
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getJSONValueString(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        // Missing keys give null instead of the JSONException getString would throw.
        if (!jsonObject.has(key)) {
            return null;
        }

        try {
            // Android's org.json coerces non-string values to text, e.g. a number 5 comes back as
            // "5".
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getStringJson(JSONObject jsonObject,String key){
        // Unlike getJSONValueString, a missing key yields "" rather than null, and a null
        // jsonObject is not checked.
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getIntJson(JSONObject jsonObject,String key){
        // A missing key or non-numeric value yields 0; numeric text is coerced, so "12" gives 12
        // and 3.7 gives 3.
        int value = 0;
        try {
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }



    public static JSONObject getValueJSON(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        if (!jsonObject.has(key)) {
            return null;
        }
        // Null also when the value exists but is not a JSON object.
        try {
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 通过json  获取json字段的值
     *
     * @param json json字符串
     * @param key  key
     * @return
     */
    public static String getformJSONValue(String json, String key){
        if (json == null || key == null) {
            return null;
        }
        // Any parse failure, missing key or null argument collapses to null.
        JSONObject jsonObject = toJSON(json);
        if (jsonObject == null) {
            return null;
        }else {
            return getJSONValueString(jsonObject,key);
        }
    }

    /**
     * 存入用户下载
     *
     * @param context
     * @param userDownModel
     */
    public static void setUserDown(Context context, UserDownModel userDownModel) {
        // Reads the whole stored list, appends, and writes it all back; a null read starts a new
        // list, and no duplicate check is made, so the same URL can be recorded twice.
        ArrayList<UserDownModel> userDownModels = getUserDown(context);
        if (userDownModels == null) {
            userDownModels = new ArrayList<>();
        }
        userDownModels.add(userDownModel);

        RxSPTool.putString(context, ConstantsUtil.USER_DOWN, JsonUtils.getInstance().getGson().toJson(userDownModels));
    }

    public static void setUserDown(Context context, ArrayList<UserDownModel> userDownModels) {
        RxSPTool.putString(context, ConstantsUtil.USER_DOWN, JsonUtils.getInstance().getGson().toJson(userDownModels));
    }

    public static ArrayList<UserDownModel> getUserDown(Context context) {
        // Callers must handle null; setUserDown treats a null result as an empty list.
        return JsonUtils.getInstance().jsonToList(RxSPTool.getString(context, ConstantsUtil.USER_DOWN), UserDownModel.class);
    }

    public static void clearChat(String sendUserName, String acceptUserName, int chatType) {

        // Type 1 deletes the two users' messages in both directions; any other type deletes every
        // row with this acceptUserName and ignores sendUserName.
        if (chatType == 1) {
            LitePal.deleteAll(ChatCacheModel.class, "(sendUserName = ? and acceptUserName = ?) or (acceptUserName = ? and sendUserName = ?)",
                    sendUserName, acceptUserName, sendUserName, acceptUserName);
        } else {
            LitePal.deleteAll(ChatCacheModel.class, "acceptUserName = ?",
                    acceptUserName);
        }
    }

    /**
     * 清除本地信息
     */
    public static void clearUserInfo() {
        // Only the UUID, ID and name keys are removed; head, nickname, money and download entries
        // stay stored, and chat rows are deleted in the background, so they may still be readable
        // right after this returns.
        RxSPTool.remove(App.getContext(), ConstantsUtil.USER_UUID);
        RxSPTool.remove(App.getContext(), ConstantsUtil.USER_ID);
        RxSPTool.remove(App.getContext(), ConstantsUtil.USER_NAME);
        //删除所有的聊天数据
        LitePal.deleteAllAsync(ChatCacheModel.class);
    }

    /**
     * 跳转的url
     * @param data
     * @return
     */
    public static String getBannerJumpUrl(BannerBean data) {


        // inner is the target id; empty or the literal text "null" gives no link.
        String innerValue = data.getInner();

        // Identifier 2 links a data-bank detail with its file URL, 1 a news detail, 3 a goods
        // detail; any other value returns null.
        int jumpType = data.getIdentifier();
        if (!TextUtils.isEmpty(innerValue) && !"null".equals(innerValue)){
            if (jumpType == 2) {
                // The id and banner URL are inserted as given, without URL encoding.
                return String.format("%s?id=%s&fileurl=%s", ConstantsUtil.DATA_BANK_DETAIL_URL, innerValue, data.getUrl());
            } else if (jumpType == 1) {
                // e.g. inner 42 with identifier 1 gives BASE_HEAD +
                // "industryTrendsDetail.html?id=42".
                return String.format("%s?id=%s", ConstantsUtil.NEWS_UEL, innerValue);
            } else if (jumpType == 3) {
                return String.format("%s?id=%s", ConstantsUtil.GOOD_URL, innerValue);
            }
        }
        return null;
    }


}
