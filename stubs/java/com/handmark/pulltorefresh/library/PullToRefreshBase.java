// Stand-in for the Android-PullToRefresh library class
// com.handmark.pulltorefresh.library.PullToRefreshBase: a vertical LinearLayout that wraps a
// refreshable view between a header and a footer line. Dragging down at the top (or up at the
// bottom) further than a threshold and letting go starts a refresh through the listener, as the
// mode allows; the header or footer line shows while refreshing until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, nothing slides while dragging: the wrapped view stays put, and the header or
 * footer is a fixed text line with no pull or release labels that only appears once a refresh
 * starts.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_THRESHOLD_DP = 64;

    protected final T mRefreshableView;
    private final FrameLayout mWrapper;
    private final TextView mHeader;
    private final TextView mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mNoMoreData;
    private float mDownY;
    private boolean mPullingStart, mPullingEnd;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        mMode = mode;
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = makeLine(context, "正在刷新…");
        mFooter = makeLine(context, "正在加载…");
        mRefreshableView = createRefreshableView(context, attrs);
        mWrapper = new FrameLayout(context);
        mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mHeader, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeLine(Context context, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setGravity(Gravity.CENTER);
        line.setVisibility(GONE);
        return line;
    }

    /** Makes the wrapped view; attrs are the wrapper's own, handed on. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mWrapper;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setShowViewWhileRefreshing(boolean show) {
        mShowViewWhileRefreshing = show;
    }

    public boolean isShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    /** There is no more data at the end: pulling from the end starts nothing until a pull from the start. */
    public void setScrollIsNoDate() {
        mNoMoreData = true;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the refreshing state (the listener is not called: the caller is loading already). */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored and no listener is called here, whereas in the library this call does
     * reach the refresh listener, at once when doScroll is false or after scrolling the header
     * into view.
     */
    public void setRefreshing(boolean doScroll) {
        if (mRefreshing) return;
        mRefreshing = true;
        if (mShowViewWhileRefreshing) mHeader.setVisibility(VISIBLE);
    }

    /**
     * Hides both lines at once even when nothing was refreshing; the library acts only while
     * refreshing and scrolls the header away first.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        if (mShowViewWhileRefreshing) (fromStart ? mHeader : mFooter).setVisibility(VISIBLE);
        if (fromStart) mNoMoreData = false;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The release distance is a fixed 64 dp, or the touch slop if larger, rather than the height
     * of a header layout that the finger drags out as in the library.
     */
    private float threshold() {
        return Math.max(PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density,
                ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullingStart = mPullingEnd = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dy > slop && mMode.allowsStart() && isReadyForPullStart()) {
                    mPullingStart = true;
                } else if (dy < -slop && mMode.allowsEnd() && !mNoMoreData && isReadyForPullEnd()) {
                    mPullingEnd = true;
                }
                return mPullingStart || mPullingEnd;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - mDownY;
                boolean start = mPullingStart && dy > threshold();
                boolean end = mPullingEnd && -dy > threshold();
                mPullingStart = mPullingEnd = false;
                if (!mRefreshing && (start || end)) {
                    startRefresh(start);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mPullingStart = mPullingEnd = false;
                return false;
            default:
                return mPullingStart || mPullingEnd;
        }
    }
}
