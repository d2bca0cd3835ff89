/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * which no registry serves. It wraps a scrolling view with a loading row at its start and one at
 * its end. Dragging down at the top past a threshold (or up at the bottom), as the mode allows,
 * shows the refreshing label and calls the listener; onRefreshComplete() hides the row again.
 * setRefreshing() starts a pull-down refresh from code; as the real list calls the listener only once it
 * has scrolled its header into view, a list not laid out yet (nothing to scroll) shows the refreshing
 * label but calls no listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private int pulling; // 1 from the start, -1 from the end, 0 none

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 48 * getResources().getDisplayMetrics().density;
        header = new LoadingLayout(context, "Pull to refresh", "Release to refresh");
        footer = new LoadingLayout(context, "Pull to load more", "Release to load more");
        refreshableView = createRefreshableView(context, header, footer);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view and places the two loading rows in it. */
    protected abstract T createRefreshableView(Context context, View header, View footer);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.pull = label;
                if (includeEnd) footer.pull = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.refreshing = label;
                if (includeEnd) footer.refreshing = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.release = label;
                if (includeEnd) footer.release = label;
            }
        };
    }

    /**
     * Starts a pull-down refresh from code; the listener is called on the next main loop turn, if the list
     * is laid out.
     */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) return;
        refreshing = true;
        header.show(header.refreshing);
        if (!isLaidOut()) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && listener != null) listener.onPullDownToRefresh(PullToRefreshBase.this);
            }
        });
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        header.show(null);
        footer.show(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = startedPull(event.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) return false;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) pulling = startedPull(dy);
                if (pulling != 0) {
                    LoadingLayout row = pulling > 0 ? header : footer;
                    row.show(Math.abs(dy) >= threshold ? row.release : row.pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && Math.abs(dy) >= threshold && dy * pulling > 0) {
                    refresh(pulling > 0);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private int startedPull(float dy) {
        if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) return 1;
        if (dy < -touchSlop && mode.fromEnd() && isReadyForPullEnd()) return -1;
        return 0;
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        LoadingLayout row = fromStart ? header : footer;
        row.show(row.refreshing);
        if (listener == null) return;
        if (fromStart) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    /** A loading row: empty until a pull or a refresh shows one of its labels. */
    static final class LoadingLayout extends FrameLayout {
        private final TextView label;
        CharSequence pull;
        CharSequence release;
        CharSequence refreshing = "Loading...";

        LoadingLayout(Context context, CharSequence pull, CharSequence release) {
            super(context);
            this.pull = pull;
            this.release = release;
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            label.setPadding(0, pad, 0, pad);
            label.setVisibility(GONE);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void show(CharSequence text) {
            label.setText(text);
            label.setVisibility(text == null ? GONE : VISIBLE);
        }
    }
}
