/*
 * When an animation ends, clears the ValueLabel's labelAnimation field and redraws its view.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class LabelAnimatorListener extends AnimatorListenerAdapter
{
	public final ValueLabel label;

	public LabelAnimatorListener(ValueLabel label)
	{
		this.label = label;
	}
	
	@Override
	public void onAnimationEnd(Animator animation)
	{
		label.labelAnimation = null;
		label.view.invalidate();
	}
}
