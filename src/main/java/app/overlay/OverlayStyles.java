/*
 * Holds shared paints for highlighting views: a plain guide paint, a solid red outline, and a
 * translucent red dashed outline with 3 dp dashes and 3 dp gaps.
 */
package app.overlay;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import app.vpn.service.LogHub;

public class OverlayStyles
{
	public final int cornerRadius = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1.5f);
	public Paint guidePaint = new Paint()
	{
		{
			setAntiAlias(true);
			setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1f));
		}
	};
	public Paint highlightPaint = new Paint()
	{
		{
			setAntiAlias(true);
			setColor(0xFFFF0000);
			setStyle(Style.STROKE);
			setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1f));
		}
	};
	public Paint dashPaint = new Paint()
	{
		{
			setAntiAlias(true);
			setColor(0xAAFF0000);
			setStyle(Style.STROKE);
			setPathEffect(new DashPathEffect(new float[] {
					LogHub.DeviceHelpers.DeviceInfo.dpToPixel(3f), LogHub.DeviceHelpers.DeviceInfo.dpToPixel(3f)
			}, 0f));
		}
	};
	public View view;

	public OverlayStyles(View view)
	{
		// The view is put on a software layer as soon as this object is created.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.view = view;
	}
}
