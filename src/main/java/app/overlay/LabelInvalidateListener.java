/*
 * Redraws the ValueLabel's view on every animation frame, so the label tracks animated values.
 */
package app.overlay;

import android.animation.ValueAnimator;

public class LabelInvalidateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final ValueLabel label;

	public LabelInvalidateListener(ValueLabel label)
	{
		this.label = label;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		label.view.invalidate();
	}
}
