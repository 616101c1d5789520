/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh), which no
 * registry serves. A vertical LinearLayout around a real refreshable view. A vertical drag of at least
 * PULL_DISTANCE_DP, started where the inner view cannot scroll further that way, calls the
 * OnRefreshListener2 on release: down at the top calls onPullDownToRefresh, up at the bottom calls
 * onPullUpToRefresh, as the Mode allows. A label shows until onRefreshComplete.
 * The mode comes from setMode or from the layout attribute ptrMode, given as a string:
 * "disabled", "pullFromStart" (the default) or "both".
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final int PULL_DISTANCE_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Holds the refreshable view, and the empty view once one is set. */
    protected final FrameLayout contentFrame;
    private final T refreshableView;
    private final TextView startLabel;
    private final TextView endLabel;
    private final int touchSlop;
    private final float pullDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down from the top, -1 while pulling up from the bottom, 0 otherwise. */
    private int pullDirection;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                String value = attrs.getAttributeValue(i);
                mode = "both".equals(value) ? Mode.BOTH
                        : "disabled".equals(value) ? Mode.DISABLED : Mode.PULL_FROM_START;
            }
        }

        // The inner view takes the layout's attributes (divider, fillViewport, ...) but not its id.
        refreshableView = createRefreshableView(context, attrs);
        // The library's list view gets android.R.id.list as its id; this inner view gets none.
        refreshableView.setId(NO_ID);
        contentFrame = new FrameLayout(context);
        contentFrame.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(contentFrame, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        startLabel = createLabel(context, "正在刷新...");
        endLabel = createLabel(context, "正在加载...");
        addIndicators(wrap(startLabel), wrap(endLabel));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Places the two refresh labels; by default above and below the refreshable view. */
    protected void addIndicators(View startIndicator, View endIndicator) {
        super.addView(startIndicator, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(endIndicator, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Only OnRefreshListener2 is taken; the library also accepts a single-method
     * OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        startLabel.setVisibility(GONE);
        endLabel.setVisibility(GONE);
    }

    /** Children given in the layout go into the refreshable view, as in a plain ScrollView. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(event.getY() - downY);
                break;
        }
        return pullDirection != 0;
    }

    /** Gets the rest of a pull, and whole gestures that no child took (an empty list). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    startPullIfReady(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The label shows only after release; the library's header follows the finger
                // during the pull.
                if (pullDirection * dy >= pullDistance) {
                    refresh(pullDirection == 1);
                }
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullDirection = 0;
                break;
        }
        return true;
    }

    private void startPullIfReady(float dy) {
        if (refreshing || Math.abs(dy) <= touchSlop) {
            return;
        }
        if (dy > 0 && mode != Mode.DISABLED && isReadyForPullStart()) {
            pullDirection = 1;
        } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
            pullDirection = -1;
        }
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? startLabel : endLabel).setVisibility(VISIBLE);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(GONE);
        return label;
    }

    /** A hidden label inside a list must sit in a frame, or the list still gives it a row. */
    private static FrameLayout wrap(TextView label) {
        FrameLayout frame = new FrameLayout(label.getContext());
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }
}
