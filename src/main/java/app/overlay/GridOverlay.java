/*
 * Draws a grey grid of 1-pixel lines spaced 5 dp apart across a view's measured width and height.
 * Line opacity is set on each call.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.vpn.service.LogHub;

public class GridOverlay
{
	public static final int GRID_SPACING = (int) LogHub.DeviceHelpers.DeviceInfo
			.dpToPixel(5f);
	public Paint gridPaint = new Paint()
	{
		{
			setAntiAlias(true);
			setColor(0xFF555555);
			setStrokeWidth(1f);
		}
	};
	public View view;

	public GridOverlay(View view)
	{
		this.view = view;
	}

	public void drawGrid(Canvas canvas, float alpha)
	{
		canvas.save();
		// alpha is a 0–1 fraction scaled to 0–255; for example, 0.5 gives 127.
		gridPaint.setAlpha((int) (alpha * 255));
		for (int i = 0; i < view.getMeasuredWidth(); i += GRID_SPACING)
		{
			canvas.drawLine(i, 0, i, view.getMeasuredHeight(), gridPaint);
		}
		for (int i = 0; i < view.getMeasuredHeight(); i += GRID_SPACING)
		{
			canvas.drawLine(0, i, view.getMeasuredWidth(), i, gridPaint);
		}
		canvas.restore();
	}
}
