/*
 * Base for plain activities: it styles the status bar in onCreate, acts as the click listener for
 * views registered through setOnclick, and offers helpers for sizing, margins, padding, text and
 * null-free strings. Sizes are given in a 750-unit design width and scaled to CommonConfig.screenW
 * by lengthConvert, which the setParams, margin and padding helpers share. setParamsNoChange, and
 * setRLMargins with isC false, use raw pixels instead.
 */
package org.sylavik.diancifawork.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.util.ToastUtil;

public abstract class BasicActivity extends Activity implements View.OnClickListener {

    /**
     * Refreshed on each closeDecor call; it stays null until the window's decor has been created.
     */
    private View decorView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
    }

    public void initStatusBar() {
        int colorId = ContextCompat.getColor(this, R.color.colorWhite);
        // From API 23 the white bar gets alpha 0; older versions get 50. setLightMode then
        // requests the light status bar style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, colorId, 0);
        } else {
            StatusBarUtil.setColor(this, colorId, 50);
        }
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showToast(String text) {
        ToastUtil.mackToastSHORT(text);
    }

    public void closeDecor() {
        // peekDecorView returns null before the window has a decor, and in that case the keyboard
        // is left alone.
        decorView = getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 强制隐藏键盘
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle clicks from views passed to
     * setOnclick.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Returns the device's Android release string, not the app version.
     */
    protected String getVERSION() {
        return android.os.Build.VERSION.RELEASE;
    }

    //手机实际尺寸转换
    public int lengthConvert(int size){
        // Integer arithmetic truncates: with screenW 1080, 100 design units give 1080*100/750 =
        // 144 pixels, and 1 unit gives 1.
        return (CommonConfig.screenW*size/750);
    }

    public void setParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Zero or negative values, such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), pass through
        // unscaled.
        params.width = width > 0 ? lengthConvert(width) : width;

        params.height = height > 0 ? lengthConvert(height) : height;

        view.setLayoutParams(params);
    }


    public void setParams(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();

            params.width = width > 0 ? lengthConvert(width) : width;

            params.height = height > 0 ? lengthConvert(height) : height;

            view.setLayoutParams(params);
        }
    }


    public void setParamsNoChange(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        params.width = width;
        params.height = height;

        view.setLayoutParams(params);
    }

    public void setParams(int id, int width, int height) {
        // An id not found in the current layout makes findViewById return null, and the next line
        // then throws NullPointerException.
        View view = findViewById(id);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width > 0 ? lengthConvert(width) : width;

        params.height = height > 0 ? lengthConvert(height) : height;

        view.setLayoutParams(params);
    }

    /**
     * Each cast throws ClassCastException unless the view's layout params are LinearLayout params.
     */
    public void setLLMargins(View view, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {

        ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(topMargin);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottomMargin);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(leftMargin);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(rightMargin);

    }

    /**
     * With isC true all four margins are scaled through lengthConvert; with false they are written
     * as raw pixels. The view's params must be RelativeLayout params, or the casts throw.
     */
    public void setRLMargins(View view, int topMargin, int bottomMargin, int leftMargin, int rightMargin, boolean isC) {
        if (isC) {

            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(topMargin);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottomMargin);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(leftMargin);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(rightMargin);

        } else {

            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = topMargin;
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = bottomMargin;
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = leftMargin;
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = rightMargin;

        }

    }


    public void setRLMargins(View view, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        setRLMargins(view, topMargin, bottomMargin, leftMargin, rightMargin, true);
    }


    public void setFLMargins(View view, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {

        ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(topMargin);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottomMargin);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(leftMargin);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(rightMargin);

    }


    public void setPadding(View view, int topPadding, int bottomPadding, int leftPadding, int rightPadding) {
        // The arguments arrive as top, bottom, left, right and are reordered into the left, top,
        // right, bottom order that View.setPadding takes.
        view.setPadding(lengthConvert(leftPadding), lengthConvert(topPadding), lengthConvert(rightPadding), lengthConvert(bottomPadding));
    }


    /**
     * Returns rep for null or whitespace-only input, so "  " becomes rep. The one-argument version
     * keeps "  " and maps only null to an empty string.
     */
    public String getStr(String str, String rep) {
        if (str == null) {

            return rep;

        }
        if (str.trim().isEmpty()) {
            return rep;
        }
        return str;
    }

    public String getStr(String str) {
        if (str == null) {

            return "";

        }
        return str;
    }

    //设置背景
    public Boolean setImageBg(View view, Drawable drawable, int showW) {
        // A null drawable, or a zero intrinsic width, throws inside the try and the method returns
        // false. The height keeps the drawable's aspect ratio, so a 200x100 drawable shown at 300
        // units gets 300*100/200 = 150 units.
        try {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            view.setBackgroundDrawable(drawable);

            setParams(view, showW, showW * h / w);
            return true;
        } catch (Exception e) {

        }
        return false;
    }




    public void setText(int id,String str){

        ((TextView)findViewById(id)).setText(str);
    }








    public void setText(TextView textView, String text) {
        textView.setText(text);
    }

    public void setOnclick(int... ids) {

        for (int id : ids) {
            // Each id must exist in the current layout; otherwise findViewById returns null and
            // the loop throws.
            findViewById(id).setOnClickListener(this);
        }

    }

    public void setOnclick(View... views) {

        for (View view : views) {
            view.setOnClickListener(this);
        }

    }


}
