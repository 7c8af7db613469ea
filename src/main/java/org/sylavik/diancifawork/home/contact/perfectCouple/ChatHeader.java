/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout that shows a progress bar inflated from
 * item_refresh. Past that inflation it takes no action on drag, release or state callbacks. The
 * library moves it along with the content because of its Translate spinner style, and closes it
 * after the delay returned from onFinish.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import org.sylavik.diancifawork.R;

public class ChatHeader extends FrameLayout implements RefreshHeader {

    private ProgressBar progressBar;

    /**
     * Every constructor inflates the layout, so the header works whether it is created in code or
     * from XML.
     */
    public ChatHeader(Context context) {
        super(context);
        initView(context);
    }

    public ChatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true returns this FrameLayout, so the progress bar is looked
        // up inside the header itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_refresh, this, true);
        progressBar = inflate.findViewById(R.id.item_refresh_pro);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }


    //开始刷新
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override // 刷新完成
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {

        // SmartRefreshLayout waits this many milliseconds after a finished refresh before closing
        // the header.
        return 300;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view the refresh layout adds and moves.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override // 拖动中
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
