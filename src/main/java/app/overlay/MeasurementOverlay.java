/*
 * Draws red dimension lines with white boxed distance labels over a view, showing how far an inner
 * rectangle sits from each side of an outer one. drawDistances picks the four gaps. drawDimension
 * orders each pair of points, trims the line and places the label. drawSegment draws the line with
 * end ticks, and drawLabel keeps the label box inside the view.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.vpn.service.LogHub;

public class MeasurementOverlay {
	public final int cornerRadius = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1.5f);
	public final int tickLength = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(2f);
	public final int padding = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(3f);
	public final int labelOffset = (int) LogHub.DeviceHelpers.DeviceInfo.dpToPixel(6f);
	public Paint linePaint = new Paint() {
		{
            setAntiAlias(true);
			setColor(Color.RED);
			setStyle(Style.STROKE);
			setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1f));
		}
	};
	public Paint textPaint = new Paint() {
		{
            setAntiAlias(true);
			setTextSize(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(10f));
			setColor(Color.RED);
            setStyle(Style.FILL);
			setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1f));
			setFlags(FAKE_BOLD_TEXT_FLAG);
		}
	};
	public Paint fillPaint = new Paint() {
		{
            setAntiAlias(true);
            setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1f));
		}
	};
	public RectF bounds = new RectF();
	public View view;

	public MeasurementOverlay(View view) {
		this.view = view;
	}

	/**
	 * End ticks are drawn only for vertical or horizontal segments, reaching tickLength past the
	 * line on both sides. A diagonal segment gets a bare line.
	 */
	public final void drawSegment(Canvas canvas, int startX, int startY,
			int endX, int endY) {
		canvas.drawLine(startX, startY, endX, endY, linePaint);
		if (startX == endX) {
			canvas.drawLine(startX - tickLength, startY, endX + tickLength,
					startY, linePaint);
			canvas.drawLine(startX - tickLength, endY, endX + tickLength, endY,
					linePaint);
		} else if (startY == endY) {
			canvas.drawLine(startX, startY - tickLength, startX, endY
					+ tickLength, linePaint);
			canvas.drawLine(endX, startY - tickLength, endX, endY + tickLength,
					linePaint);
		}
	}

	public final void drawDimension(Canvas canvas, int startX, int startY,
			int endX, int endY) {
		// A zero-length gap draws nothing. A diagonal pair also draws nothing, since only the
		// vertical and horizontal branches below exist.
		if (startX == endX && startY == endY) {
			return;
		}
		int minorX = Math.min(startX, endX);
		int majorX = Math.max(startX, endX);
		int minorY = Math.min(startY, endY);
		int majorY = Math.max(startY, endY);
		// Vertical gap: the line is shortened by tickLength at both ends, and the label sits
		// labelOffset to its right, centred vertically. For example, y from 100 to 300 puts the
		// baseline at 200 plus half the text height.
		if (minorX == majorX) {
			drawSegment(canvas, minorX, minorY + tickLength, majorX, majorY
					- tickLength);
			int distance = majorY - minorY;
			String distanceLabel = LogHub.DeviceHelpers.DeviceInfo.formatInt(distance) + "dp";
			float labelX = minorX + labelOffset;
			float labelY = minorY + distance / 2
					+ LogHub.DeviceHelpers.DeviceInfo.measureTextHeight(textPaint, distanceLabel) / 2f;
			drawLabel(canvas, distanceLabel, labelX, labelY);
		} else if (minorY == majorY) {
			drawSegment(canvas, minorX + tickLength, minorY, majorX
					- tickLength, majorY);
			int distance = majorX - minorX;
			String distanceLabel = LogHub.DeviceHelpers.DeviceInfo.formatInt(distance) + "dp";
			// distance / 2 is integer division, so an odd gap moves the centre down by half a
			// pixel.
			float labelX = minorX + distance / 2
					- textPaint.measureText(distanceLabel) / 2f;
			float labelY = minorY - labelOffset;
			drawLabel(canvas, distanceLabel, labelX, labelY);
		}
	}

	public final void drawDistances(Canvas canvas, Rect outer, Rect inner) {
		// Draws only when inner lies fully inside outer; shared edges count as inside.
		if (inner.left < outer.left
				|| inner.right > outer.right
				|| inner.top < outer.top
				|| inner.bottom > outer.bottom) {
			return;
		}
		drawDimension(canvas, inner.left, inner.top + inner.height() / 2,
				outer.left, inner.top + inner.height() / 2);
		drawDimension(canvas, inner.right, inner.top + inner.height() / 2,
				outer.right, inner.top + inner.height() / 2);
		drawDimension(canvas, inner.left + inner.width() / 2, inner.top,
				inner.left + inner.width() / 2, outer.top);
		drawDimension(canvas, inner.left + inner.width() / 2, inner.bottom,
				inner.left + inner.width() / 2, outer.bottom);
	}

	public final void drawLabel(Canvas canvas, String label, float labelX,
			float labelY) {
		float startX = labelX - padding;
		float startY = labelY - LogHub.DeviceHelpers.DeviceInfo.measureTextHeight(textPaint, label);
		float endX = labelX + textPaint.measureText(label) + padding;
		float endY = labelY + padding;
		// Each overflow shifts the box without changing its size: a negative start moves both
		// edges right, or down, by the same amount.
		if (startX < 0) {
			endX -= startX;
			startX = 0;
		}
		if (startY < 0) {
			endY -= startY;
			startY = 0;
		}
		if (endY > view.getMeasuredHeight()) {
			// Moves the box up so its bottom meets the view's height. For example, top 90 and
			// bottom 110 in a view 100 tall become top 80 and bottom 100.
			startY = startY - endY;
			endY = view.getMeasuredHeight();
			startY += endY;
		}
		if (endX > view.getMeasuredWidth()) {
			startX = startX - endX;
			endX = view.getMeasuredWidth();
			startX += endX;
		}
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
		bounds.set(startX, startY, endX, endY);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		canvas.drawText(label, startX + padding, endY - padding, textPaint);
	}
}
