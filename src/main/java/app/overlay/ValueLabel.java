/*
 * Draws a text label in a white rounded box with bold red text, shifted to stay on the canvas. It
 * also holds animation fields; LabelAnimatorListener clears labelAnimation when its animation
 * ends.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.vpn.service.LogHub;
import view.offset.ParentBoundsTracker;

public class ValueLabel
{
	public final int cornerRadius = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1.5f);
	public final int padding = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(3.0f);
	public final int margin = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(6.0f);
	public Paint textPaint = new Paint()
	{
		{
			setAntiAlias(true);
			setTextSize(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(10.0f));
			setColor(Color.RED);
			setStyle(Style.FILL);
			setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1.0f));
			setFlags(FAKE_BOLD_TEXT_FLAG);
		}
	};
	public Paint backgroundPaint = new Paint()
	{
		{
			setAntiAlias(true);
			setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1.0f));
			setColor(Color.WHITE);
			setStyle(Style.FILL);
		}
	};
	public RectF bounds = new RectF();
	public View view;
	public ValueAnimator animator;
	public ParentBoundsTracker labelAnimation;

	public ValueLabel(View view)
	{
		this.view = view;
	}

	public final void drawLabel(Canvas canvas, String label, float x, float y)
	{
		// The box spans from one text height above the baseline y to padding below it, and extends
		// padding past each side of the text.
		float boxX = x - padding;
		float boxY = y - LogHub.DeviceHelpers.DeviceInfo.measureTextHeight(textPaint, label);
		float boxX2 = x + textPaint.measureText(label) + padding;
		float boxY2 = y + padding;
		if (boxX < 0)
		{
			boxX2 -= boxX;
			boxX = 0;
		}
		if (boxY < 0)
		{
			boxY2 -= boxY;
			boxY = 0;
		}
		// Unlike MeasurementOverlay, these clamps use the canvas size rather than the view's
		// measured size. Each shift keeps the box's width and height: a right edge of 130 on a
		// canvas 120 wide moves both the left and right edges left by 10.
		if (boxY2 > canvas.getHeight())
		{
			boxY = boxY - boxY2;
			boxY2 = canvas.getHeight();
			boxY += boxY2;
		}
		if (boxX2 > canvas.getWidth())
		{
			boxX = boxX - boxX2;
			boxX2 = canvas.getWidth();
			boxX += boxX2;
		}
		bounds.set(boxX, boxY, boxX2, boxY2);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius,
				backgroundPaint);
		canvas.drawText(label, boxX + padding, boxY2 - padding, textPaint);
	}
}
