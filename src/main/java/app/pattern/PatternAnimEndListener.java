/*
 * Clears a lock-pattern point's animator reference once that animator finishes, so the point no
 * longer holds a finished animation.
 */
package app.pattern;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;

public class PatternAnimEndListener extends AnimatorListenerAdapter
{

    public final LockPatternView.PointState point;

    public PatternAnimEndListener(LockPatternView view, LockPatternView.PointState point)
    {
        this.point = point;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Runs once per animator end, including a cancelled one.
        this.point.animator = null;
    }
}
