/*
 * Draws gray horizontal dividers between RecyclerView rows. getItemOffsets reserves a gap above
 * every row except adapter position 0, and onDraw paints a rectangle into exactly that gap. Both
 * methods must therefore skip the same positions and use the same dividerHeight.
 */
package com.tencent.ioa.main.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * Divider thickness in pixels. The offset side truncates it to an int, so 1.5 reserves a 1 px
     * gap.
     */
    public float dividerHeight = 1;
    /**
     * leftOffset and rightOffset inset the divider from the parent's padding on each side.
     */
    public int leftOffset = 0;
    public int rightOffset = 0;
    public Paint paint;

    public HorizontalItemDecorator() {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != 0) {
            // With dividerHeight 1, every row after the first is pushed down by 1 px.
            outRect.top = (int) dividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != 0) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band ends at the child's top minus its top margin, so it fills the reserved
                // gap. For example, top 100, margin 0 and height 1 give a band from 99 to 100.
                float top = child.getTop() - params.topMargin - dividerHeight;
                float left = parent.getPaddingLeft() + leftOffset;
                float bottom = child.getTop() - params.topMargin;
                // The band spans the parent's inner width. For example, width 1080, zero padding
                // and offsets of 16 run it from 16 to 1064.
                float right = parent.getWidth() - parent.getPaddingRight() - rightOffset;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
