/*
 * Draws a filled bar whose width is currentProgress percent of the view, animating over 300 ms
 * from the current value to each new target. startAnimation(false) begins a load at 10,
 * setProgress moves the bar toward the page's progress, and startAnimation(true) runs it to 100,
 * after which the end listener resets and hides the view. Only one animator is kept: a new target
 * cancels the old one and continues from where the bar stopped.
 */
package com.tencent.tmf.sysweb.impl.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmf.sysweb.api.ui.AbsIndicatorView;

/**
 * A thin bar across the top of a web view that grows with the page's load progress (0 to 100).
 * Once state is 2 (loaded) the bar hides when it has grown to the end.
 */
public class DefaultIndicatorView extends AbsIndicatorView {

    public float currentProgress;
    public Animator animator;
    /** 0 idle, 1 loading, 2 loaded. */
    public int state;
    public final Paint paint = new Paint();

    public DefaultIndicatorView(Context context) {
        super(context, null, 0);
        paint.setColor(Color.parseColor("#1E88E5"));
        // Clears the will-not-draw flag so that onDraw below runs.
        setWillNotDraw(false);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public LinearLayout.LayoutParams getIndicatorLayoutParams() {
        // The bar is 3 dp tall, truncated to whole pixels. At density 3 that gives 9 px.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density));
    }

    /** Starts the bar at the beginning of a load, or runs it to the end when finished. */
    public void startAnimation(boolean finished) {
        // A target of 10 makes the bar visible at once, before any real progress is reported.
        state = finished ? 2 : 1;
        animateTo(finished ? 100 : 10);
    }

    @Override
    public void setProgress(int progress) {
        // This does not change state, so progress reaching 100 hides nothing until
        // startAnimation(true) sets state 2.
        animateTo(progress);
    }

    public void animateTo(float progress) {
        // Cancelling also runs the old animator's onAnimationEnd, so the hide check below can fire
        // on a cancelled animation too.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        // Starting from currentProgress keeps the bar from jumping when a new target arrives
        // mid-animation.
        ValueAnimator anim = ValueAnimator.ofFloat(currentProgress, progress);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding needs both a finished load and a bar at 95 or more, so a bar at 100
                // during state 1 stays visible. Resetting to 0 makes the next load grow from the
                // left edge.
                if (state == 2 && currentProgress >= 95) {
                    state = 0;
                    currentProgress = 0;
                    setVisibility(View.GONE);
                }
            }
        });
        animator = anim;
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is that percentage of the view's width. For example, 1080 px wide at progress
        // 40 draws 432 px.
        canvas.drawRect(0, 0, getWidth() * currentProgress / 100f, getHeight(), paint);
    }
}
