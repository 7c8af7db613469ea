// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): SmartRefreshLayout, a ViewGroup
// around one content view. Pulling down while the content is at its top slides a header (a child
// that is a RefreshHeader, else a plain spinner) into view; releasing past the header's height
// starts a refresh (OnRefreshListener) that lasts until finishRefresh. setEnabled(false) turns
// pulling off.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only pull-down refresh is imitated, with no footer or load-more, both of which the library's
 * SmartRefreshLayout has.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private View content;
    private View headerView;
    private RefreshHeader header;
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private int headerHeight = -1;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) return this;
        int delay = header == null ? 0 : header.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        postDelayed(() -> {
            setOffset(0);
            if (header != null) header.onMoving(false, 0f, 0, headerHeight, maxDrag());
            setState(RefreshState.None);
        }, delay);
        return this;
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && headerView == null) {
                header = (RefreshHeader) child;
                headerView = header.getView();
            } else if (content == null) {
                content = child;
            }
        }
        if (headerView == null) {
            // With no RefreshHeader child, a plain ProgressBar serves as the header. The library
            // falls back to its BezierRadarHeader.
            headerView = new ProgressBar(getContext());
            addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerView == null) findChildren();
        measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = 0, h = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            h = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int hh = headerView.getMeasuredHeight();
        headerView.layout(0, -hh, r - l, 0);
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (hh != headerHeight) {
            headerHeight = hh;
            if (header != null) header.onInitialized(this, hh, maxDrag());
        }
    }

    private int maxDrag() {
        // The pull stops at three header heights here, while the library's default header max drag
        // rate is 2.5.
        return Math.max(headerHeight, 0) * 3;
    }

    private boolean canPull() {
        return isEnabled() && content != null && (state == RefreshState.None
                || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canPull() && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) return super.onTouchEvent(ev);
        track(ev);
        return true;
    }

    /** Follows one gesture; returns whether it has become a pull. */
    private boolean track(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
            return false;
        }
        float dy = ev.getY() - downY;
        if (!dragging && dy > touchSlop && !content.canScrollVertically(-1)) dragging = true;
        if (dragging) pull(Math.max(0, (int) (dy / 2)));
        boolean pulled = dragging;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) release();
            dragging = false;
        }
        return pulled;
    }

    private void pull(int offset) {
        if (maxDrag() > 0) offset = Math.min(offset, maxDrag());
        setOffset(offset);
        setState(offset >= Math.max(headerHeight, 1) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        if (header != null) {
            header.onMoving(true, headerHeight > 0 ? offset / (float) headerHeight : 1f, offset, headerHeight, maxDrag());
        }
    }

    private void release() {
        if (state != RefreshState.ReleaseToRefresh) {
            setOffset(0);
            setState(RefreshState.None);
            return;
        }
        if (header != null) header.onReleased(this, headerHeight, maxDrag());
        setOffset(headerHeight);
        setState(RefreshState.Refreshing);
        if (header != null) header.onStartAnimator(this, headerHeight, maxDrag());
        if (listener != null) listener.onRefresh(this);
    }

    /** SpinnerStyle.Translate: header and content move down together. */
    private void setOffset(int offset) {
        // The translation is set at once, so a release or finishRefresh snaps the views into
        // place. The library animates these moves with a rebound.
        headerView.setTranslationY(offset);
        if (content != null) content.setTranslationY(offset);
    }

    private void setState(RefreshState newState) {
        if (state == newState) return;
        RefreshState old = state;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
    }
}
