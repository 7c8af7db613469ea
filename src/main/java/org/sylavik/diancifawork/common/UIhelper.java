/*
 * Each navigation helper builds an explicit Intent for one screen, puts its extras under fixed
 * keys and passes it through start. DcfDataActivity, for example, reads back "type" and
 * "specialInstructions". The dialog helpers show AlertDialogs at once with fixed 确定 and 取消 labels.
 * Callers may pass any Context, an Activity or the application context alike.
 */
package org.sylavik.diancifawork.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.activitydcf.data.DcfDataActivity;
import org.sylavik.diancifawork.activitydcf.list.DcfListActivity;
import org.sylavik.diancifawork.activitydcf.login.DcfLoginActivity;
import org.sylavik.diancifawork.home.contact.newContactFragment.ContactInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatActivity;
import org.sylavik.diancifawork.home.home.test2.TestActivity;
import org.sylavik.diancifawork.home.mine.userinfo.UserInfoActivity;
import org.sylavik.diancifawork.img.PhotoActivity;
import org.sylavik.diancifawork.into.login.LoginActivity;
import org.sylavik.diancifawork.shop.home.ShopHomeActivity;
import org.sylavik.diancifawork.web.WebActivity;

/**
 * Opens the app's screens and its common dialogs.
 */
public class UIhelper {

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as App.getContext(),
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 网页
     */
    public static void gotoWebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    /**
     * 登录
     */
    public static void gotoLoginPage(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    /**
     * 登录; type 1 tells the user the account was logged in on another device.
     */
    public static void gotoLoginPage(Context context, int type) {
        // Without this overload the extra is absent. Here type 1 asks the login screen for the
        // logged-in-elsewhere notice.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * 忘记密码 / 修改密码: the login screen with that title shows its reset form.
     */
    public static void gotoForgetPage(Context context, String title) {
        // Opens the same LoginActivity as login; the two are told apart only by the "title" extra.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("title", title);
        start(context, intent);
    }

    /**
     * 聊天
     */
    public static void gotoChatActivity(Context context, ContactInfo info) {
        Intent intent = new Intent(context, ChatActivity.class);
        // ContactInfo is Parcelable, which lets it travel under the "data" key.
        intent.putExtra("data", info);
        start(context, intent);
    }

    /**
     * 个人信息
     */
    public static void gotoUserInfoActivity(Context context) {
        start(context, new Intent(context, UserInfoActivity.class));
    }

    /**
     * 查看图片
     */
    public static void gotoPhotoActivity(Context context, String url) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    /**
     * 测试仪器
     */
    public static void gotoTestActivity(Context context) {
        start(context, new Intent(context, TestActivity.class));
    }

    /**
     * 查询登录: type 0 在线, 1 历史, 2 专项
     */
    public static void gotoDcfLoginActivity(Context context, int type) {
        Intent intent = new Intent(context, DcfLoginActivity.class);
        // type picks the query kind given in the method comment and is handed on to the DCF login
        // screen.
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * 测试查询: type 0 在线, 1 历史
     */
    public static void gotoDcfDataActivity(Context context, int type) {
        Intent intent = new Intent(context, DcfDataActivity.class);
        // DcfDataActivity indexes its title array with type, so only 0, 1 and 2 are valid. Here
        // specialInstructions is left null, which matters only for type 2.
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * 专项测试查询 of one special instruction (type 2)
     */
    public static void gotoDcfDataActivity(Context context, int type, String specialInstructions) {
        Intent intent = new Intent(context, DcfDataActivity.class);
        intent.putExtra("type", type);
        // For type 2, DcfDataActivity sends this string with its project-list request.
        intent.putExtra("specialInstructions", specialInstructions);
        start(context, intent);
    }

    /**
     * 专项测试列表
     */
    public static void gotoDcfListActivity(Context context) {
        start(context, new Intent(context, DcfListActivity.class));
    }

    /**
     * 在线商城
     */
    public static void gotoShopHomeActivity(Context context) {
        start(context, new Intent(context, ShopHomeActivity.class));
    }

    /**
     * A message with one button.
     */
    public static void dialogSingleHint(Context context, String msg) {
        // The button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * An input with the given hint, text and title; 确定 hands the entered text to the listener.
     */
    public static void dialogEdit(Context context, String hint, String text, String title,
                                  MDialogInterface.EditOnClickListener listener) {
        // Inflated with a null parent because the dialog attaches the view itself; the root's
        // layout parameters are therefore not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.core_dialog_edit, null);
        EditText editText = view.findViewById(R.id.core_dialog_et);
        editText.setHint(hint);
        editText.setText(text);
        // The text is read only when 确定 is pressed, and the dialog closes after the listener runs.
        // 取消 just closes it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("确定", (dialog, which) ->
                        listener.onClick(dialog, which, editText.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }
}
