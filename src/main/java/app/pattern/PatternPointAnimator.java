/*
 * Moves a pattern point along a straight line while a ValueAnimator runs, blending fixed start and
 * end coordinates by the animated fraction and redrawing the view on every frame.
 */
package app.pattern;

import android.animation.ValueAnimator;

import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;

public class PatternPointAnimator implements ValueAnimator.AnimatorUpdateListener
{
    public final LockPatternView view;

    public final LockPatternView.PointState point;

    public final float startX;

    public final float endX;

    public final float startY;

    public final float endY;

    public PatternPointAnimator(LockPatternView view, LockPatternView.PointState point, float startX, float endX, float startY, float endY)
    {
        this.view = view;
        this.point = point;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // A null animator or missing animated value leaves the point where it is and skips the
        // redraw.
        Object ov = animation == null ? null : animation.getAnimatedValue();
        if (ov == null)
        {
            return;
        }

        // Assumes the animator produces Float values; any other type throws ClassCastException.
        float t = (Float) ov;

        // Example: t=0.25, startX=0, endX=100 gives x=25; t=0 yields the start and t=1 the end.
        point.x = (1 - t) * startX + t * endX;
        point.y = (1 - t) * startY + t * endY;
        view.invalidate();
    }
}
