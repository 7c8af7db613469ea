/*
 * A ViewGroup that holds one content child plus a ProgressBar it creates itself.
 * onInterceptTouchEvent takes over a vertical drag once it passes the touch slop at an edge the
 * child cannot scroll past. onTouchEvent then moves the child by half the finger distance. On
 * ACTION_UP beyond mTrigger, it turns refreshing on and calls the listener. mDirection is shared
 * by touch handling and onLayout, so the spinner is placed at the edge that was pulled. While
 * refreshing, no touches are taken until the caller calls setRefreshing(false).
 */
package org.sylavik.diancifawork.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A layout around one list. Pulling down while the list is at its top calls onRefresh(TOP);
 * pulling up while it is at its end calls onLoad(BOTTOM). A spinner shows at that edge until
 * setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {
    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    /**
     * No pull decided; onLayout treats it like TOP and puts the spinner at the top.
     */
    private static final int NONE = -1;

    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoad(int direction);
    }

    private final ProgressBar mProgress;
    private final int mTouchSlop;
    /** Pull distance in px that fires the listener on release. */
    private final int mTrigger;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private int mDirection = NONE;
    private float mDownY;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 64 dp in pixels; at density 2.0 it is 128 px.
        mTrigger = (int) (64 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
        // Triggers onLayout so the spinner is placed for the current mDirection.
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        // Children inflated from XML are added after the spinner added in the constructor, so
        // without this the spinner would be drawn first, under the list.
        super.onFinishInflate();
        // Drawn above the list.
        bringChildToFront(mProgress);
    }

    /**
     * Returns the first child that is not the spinner; any further children are neither measured
     * nor laid out here. Returns null when only the spinner exists.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mProgress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        // The spinner is square at two thirds of the trigger; for example, 128 * 2 / 3 = 85 px
        // after integer division.
        int spec = MeasureSpec.makeMeasureSpec(mTrigger * 2 / 3, MeasureSpec.EXACTLY);
        mProgress.measure(spec, spec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        int w = mProgress.getMeasuredWidth();
        int left = (getWidth() - w) / 2;
        // At BOTTOM, the spinner sits just above the bottom padding; the width doubles as the
        // height because the spinner is square.
        int top = mDirection == BOTTOM ? getHeight() - getPaddingBottom() - w : getPaddingTop();
        mProgress.layout(left, top, left + w, top + w);
    }

    /**
     * Sets the pull direction once the finger has moved past the touch slop towards an edge the
     * list cannot scroll further to.
     */
    private void checkDirection(View target, float dy) {
        // Once decided, the direction holds for the rest of the gesture; only ACTION_DOWN resets
        // it.
        if (mDirection != NONE) {
            return;
        }
        // A positive dy means the finger moved down; canScrollVertically(-1) being false means the
        // list is at its top.
        if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
            mDirection = TOP;
        } else if (dy < -mTouchSlop && !target.canScrollVertically(1)) {
            mDirection = BOTTOM;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While refreshing, the gesture is left to the list, so it scrolls normally.
        if (!isEnabled() || mRefreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDirection = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDirection(target, ev.getY() - mDownY);
                break;
            default:
                break;
        }
        // Returning true steals the rest of the gesture from the child and routes it to
        // onTouchEvent.
        return mDirection != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || mRefreshing || target == null) {
            return false;
        }
        // dy is computed before the DOWN branch updates mDownY; that branch does not use it.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDirection = NONE;
                // DOWN arrives here when no child consumed it; returning true keeps the rest of
                // the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDirection(target, dy);
                if (mDirection == TOP) {
                    // Clamped at 0 so a finger moving back past its start does not pull the list
                    // the other way.
                    target.setTranslationY(Math.max(dy, 0) / 2);
                } else if (mDirection == BOTTOM) {
                    target.setTranslationY(Math.min(dy, 0) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The list snaps back to rest on every up or cancel, whether or not the pull
                // fired.
                target.setTranslationY(0);
                int direction = mDirection;
                mDirection = NONE;
                // CANCEL never fires. For BOTTOM, dy is negative, so it is negated: with mTrigger
                // 128, dy 150 at TOP or -150 at BOTTOM fires, while 100 does not.
                boolean pulled = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (direction == TOP ? dy : -dy) > mTrigger;
                if (direction != NONE && pulled) {
                    // The direction is restored after the reset so that setRefreshing's layout
                    // pass puts the spinner at the pulled edge.
                    mDirection = direction;
                    // Refreshing is set before the listener runs, so a listener that calls
                    // setRefreshing(false) at once is not overridden.
                    setRefreshing(true);
                    if (mListener != null) {
                        if (direction == TOP) {
                            mListener.onRefresh(direction);
                        } else {
                            mListener.onLoad(direction);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
