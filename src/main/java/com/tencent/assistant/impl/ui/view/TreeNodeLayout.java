/*
 * A LinearLayout that paints vertical guide lines for a tree row, one every 8 dp from the left for
 * each of levelCount levels. Lines up to this row's level are thin and gray; deeper ones are 1 dp
 * thick and colored by how far past level they lie. Both fields are read on every draw, and with
 * levelCount 0 nothing is drawn.
 */
package com.tencent.assistant.impl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.vpn.service.LogHub;

public class TreeNodeLayout extends LinearLayout {
    public int level;
    public Paint linePaint;
    public final int lineSpacing = LogHub.DeviceHelpers.DeviceInfo.dpToPixel(8);
    public int levelCount;

    public TreeNodeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint() {
            {
                setColor(Color.GRAY);
                setStyle(Style.FILL);
                setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(0.5F));
            }
        };

        // A ViewGroup skips onDraw by default; clearing this flag lets the lines paint.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i <= levelCount; i++) {
            int curLevel = level;
            if (i > curLevel) {
                // Depths 1 to 10 past level each get their own color and depths of 11 or more
                // share one; e.g. level 2 and i 5 is depth 3.
                if (i >= curLevel + 11) {
                    linePaint.setColor(0xFF000000);
                } else if (i >= curLevel + 10) {
                    linePaint.setColor(0xFF7A3923);
                } else if (i >= curLevel + 9) {
                    linePaint.setColor(0xFFEA7855);
                } else if (i >= curLevel + 8) {
                    linePaint.setColor(0xFFEC9178);

                } else if (i == curLevel + 7) {
                    linePaint.setColor(0xFFE1A167);
                } else if (i == curLevel + 6) {
                    linePaint.setColor(0xFFEDD269);
                } else if (i == curLevel + 5) {
                    linePaint.setColor(0xFF9CD251);
                } else if (i == curLevel + 4) {
                    linePaint.setColor(0xFF90D1C1);
                } else if (i == curLevel + 3) {
                    linePaint.setColor(0xFF70CACF);
                } else if (i == curLevel + 2) {
                    linePaint.setColor(0xFF7BC1C4);
                } else if (i == curLevel + 1) {
                    linePaint.setColor(0xFFC2D8D8);
                }
                linePaint.setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(1));
            } else {
                // Lines at or above this row's level go back to 0.5 dp gray, because the shared
                // paint still holds the previous line's settings.
                linePaint.setStrokeWidth(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(0.5f));
                linePaint.setColor(Color.GRAY);
            }
            // E.g. i = 3 draws at 24 dp from the left, spanning the full measured height.
            int xPos = lineSpacing * i;
            canvas.drawLine(xPos, 0, xPos, getMeasuredHeight(), linePaint);
        }
    }
}
