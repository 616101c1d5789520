/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, which no registry serves.
 * A FrameLayout that takes over the activity's content view (attachToActivity) and shows the menu layout
 * (setMenu) on the left over it, leaving the behind offset of the content visible under a shade as dark
 * as the fade degree. A tap on the shade closes the menu. With TOUCHMODE_MARGIN a drag to the right that
 * starts at the left edge opens it. There is no animation: showMenu and showContent switch at once,
 * calling the open (or close) listener before the switch and the opened (or closed) listener after it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int MARGIN_DP = 48;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout above;
    private final View shade;
    private final FrameLayout behind;
    private final int touchSlop;
    private boolean marginTouch;
    private boolean edgeDrag;
    private float downX;
    private float downY;
    private boolean menuShowing;
    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        shade = new View(context);
        shade.setVisibility(GONE);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        // Taps on the menu's empty space must not reach the content under it.
        behind.setClickable(true);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu is always on the left, the only side the app asks for. */
    public void setMode(int mode) {
    }

    /**
     * Any mode other than TOUCHMODE_MARGIN turns edge dragging off in this stub, while SlidingMenu
     * also has TOUCHMODE_FULLSCREEN, where a drag anywhere opens the menu.
     */
    public void setTouchModeAbove(int touchMode) {
        marginTouch = touchMode == TOUCHMODE_MARGIN;
    }

    /** Width of the content left visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        params.rightMargin = getResources().getDimensionPixelSize(resId);
        behind.setLayoutParams(params);
    }

    public void setFadeDegree(float fadeDegree) {
        shade.setBackgroundColor(Color.argb((int) (fadeDegree * 255), 0, 0, 0));
    }

    /** Moves the activity's content views into this layout and puts this layout in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child, child.getLayoutParams());
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        if (menuShowing) {
            return;
        }
        if (openListener != null) {
            openListener.onOpen();
        }
        menuShowing = true;
        shade.setVisibility(VISIBLE);
        behind.setVisibility(VISIBLE);
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
        menuShowing = false;
        shade.setVisibility(GONE);
        behind.setVisibility(GONE);
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return openOnEdgeDrag(event);
    }

    /** Keeps an edge drag going where nothing under the finger takes the touch. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return openOnEdgeDrag(event) || edgeDrag;
    }

    /** Opens the menu on a rightward drag that starts within the margin at the left edge. */
    private boolean openOnEdgeDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                edgeDrag = marginTouch && !menuShowing
                        && downX <= MARGIN_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (edgeDrag && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    edgeDrag = false;
                    showMenu();
                    return true;
                }
                break;
        }
        return false;
    }
}
