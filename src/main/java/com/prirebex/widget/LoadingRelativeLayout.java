/*
 * Custom layout that switches between an animated loading indicator and an error view.
 * Construction inflates both views and starts an endlessly looping animation in which five points
 * rotate with staggered starts. The window attach and detach callbacks and changType pause and
 * resume that single AnimatorSet to follow the attach state and the visible state.
 */
package com.prirebex.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirebex.R;

public class LoadingRelativeLayout extends RelativeLayout {

    public final static int TYPE_LOADING = 1;

    public final static int TYPE_ERROR = 2;

    private LinearLayout point1, point2, point3, point4, point5;

    private TextView error;

    private RelativeLayout loading;

    /**
     * Shared by the restart loop, the lifecycle callbacks and changType. It is created once in
     * startPropertyAni and never replaced.
     */
    private AnimatorSet animatorSet;

    public LoadingRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading, this);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        point3 = findViewById(R.id.point3);
        point4 = findViewById(R.id.point4);
        point5 = findViewById(R.id.point5);
        error = findViewById(R.id.error);
        loading = findViewById(R.id.loading);
        // Starts at construction, before the view is attached and before the caller picks a state.
        startPropertyAni();
    }


    private void startPropertyAni() {
        // Each later point starts 150 ms later and runs 150 ms longer. The points therefore finish
        // at 1500, 1800, 2100, 2400 and 2700 ms and spread apart as they turn.
        ObjectAnimator animator_1 = ObjectAnimator.ofFloat(point1, "rotation", 0f, 360f);
        animator_1.setDuration(1500);
        animator_1.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator_2 = ObjectAnimator.ofFloat(point2, "rotation", 0f, 360f);
        animator_2.setStartDelay(150);
        animator_2.setDuration(1650);
        animator_2.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator_3 = ObjectAnimator.ofFloat(point3, "rotation", 0, 360);
        animator_3.setStartDelay(300);
        animator_3.setDuration(1800);
        animator_3.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator_4 = ObjectAnimator.ofFloat(point4, "rotation", 0, 360);
        animator_4.setStartDelay(450);
        animator_4.setDuration(1950);
        animator_4.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator_5 = ObjectAnimator.ofFloat(point5, "rotation", 0, 360);
        animator_5.setStartDelay(600);
        animator_5.setDuration(2100);
        animator_5.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet = new AnimatorSet();
        // The set ends when its slowest child does, at 600 + 2100 = 2700 ms. The first point, done
        // at 1500 ms, rests 1200 ms before the next round.
        animatorSet.play(animator_1).with(animator_2).with(animator_3).with(animator_4).with(animator_5);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on end loops the set forever; it is paused while the view is detached
                // or shows the error state, and hiding the view does not stop it.
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only in the loading state. A view reattached while showing the error keeps its
        // animation paused.
        if (loading.getVisibility() == VISIBLE) {
            animatorSet.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animatorSet.pause();
        super.onDetachedFromWindow();
    }

    /**
     * Shows one child, hides the other, and pauses or resumes the animation to match.
     * AnimatorSet.resume has no effect unless the set is paused, so calling with TYPE_LOADING
     * twice does nothing extra.
     */
    public void changType(int type) {
        switch (type) {
            case TYPE_ERROR:
                loading.setVisibility(GONE);
                error.setVisibility(VISIBLE);
                animatorSet.pause();
                break;
            case TYPE_LOADING:
                loading.setVisibility(VISIBLE);
                error.setVisibility(GONE);
                animatorSet.resume();
                break;
            // Codes other than TYPE_LOADING and TYPE_ERROR change neither visibility nor
            // animation.
            default:

                break;
        }
    }

}
