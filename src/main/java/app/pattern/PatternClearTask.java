/*
 * Runnable that restarts the animation of one pattern point from the view's current touch
 * position.
 */
package app.pattern;

import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;

public class PatternClearTask implements java.lang.Runnable
{
    public final LockPatternView view;

    public final LockPatternView.PointState point;

    public PatternClearTask(LockPatternView view, LockPatternView.PointState point)
    {
        this.view = view;
        this.point = point;
    }

    @Override
    public void run()
    {
        // Only the touch coordinates, a duration of 192 and this point are supplied; the other
        // arguments are null.
        view.startPointAnimation(view.touchX, view.touchY, 192L, null, point, null);
    }
}
