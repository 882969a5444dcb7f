/*
 * Adds gaps between the items of a RecyclerView laid out by GridLayoutManager or
 * StaggeredGridLayoutManager, and paints divider bars into them. getItemOffsets uses the item's
 * layout position and the span count to find whether it sits in the last row, splits the
 * horizontal gap across the spans and reserves a bottom gap. onDraw then paints bars of
 * dividerSize below and to the right of each attached child. The public flags drawBottom and
 * filterEnabled, with an optional SkipFilter, govern both passes, and toSpanGroup supplies the
 * group index the filter receives.
 */
package com.tencent.assistant.impl.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels of each divider, used both for the reserved offsets and for the painted
     * bars.
     */
    public int dividerSize;
    public Paint dividerPaint;

    /**
     * When false, no bottom offset is reserved and no bar is painted below children.
     */
    public boolean drawBottom;
    /**
     * When false, left and right offsets are forced to 0 and no vertical bars are drawn; when
     * true, the filter, if set, can still suppress them per item.
     */
    public boolean filterEnabled;

    /**
     * Consulted only while filterEnabled is true; a null filter lets every item keep its side
     * offsets and vertical bar.
     */
    public SkipFilter filter;

    public GridDividerDecoration(int dividerSize, @ColorInt int color) {
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Maps an adapter position to its span group index through the GridLayoutManager's
     * SpanSizeLookup, so items spanning several columns are counted correctly; with any other
     * layout manager the position comes back unchanged. E.g. with 3 spans and every span size 1,
     * position 7 gives group 2.
     */
    public final int toSpanGroup(int position, RecyclerView parent) {
        int retVal = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager
                    .getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int group = spanSizeLookup.getSpanGroupIndex(position, spanCount);
            retVal = group;
        }
        return retVal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        // The layout position, not the adapter position, drives the row checks and column insets
        // below.
        int positionInGroup = params.getViewLayoutPosition();

        int spanCount = -1;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            spanCount = staggeredGridLayoutManager.getSpanCount();
        }
        int totalCount = parent.getAdapter().getItemCount();
        boolean isLastRow = false;
        RecyclerView.LayoutManager layoutManager1 = parent.getLayoutManager();
        if (layoutManager1 instanceof GridLayoutManager) {
            // For a GridLayoutManager the row count is totalCount / spanCount rounded up, counting
            // each item as one span. E.g. 7 items in 3 spans gives 2 full rows plus a remainder of
            // 1, so 3 rows, and positions 6 to 8 (6 / 3 + 1 = 3) are in the last row.
            int lastRowCount = totalCount % spanCount;
            int lastRowIndex = totalCount / spanCount;
            lastRowIndex += lastRowCount != 0 ? 1 : 0;
            isLastRow = lastRowIndex == (positionInGroup / spanCount + 1);
        } else if (layoutManager1 instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager1 = (StaggeredGridLayoutManager) layoutManager1;
            int orientation = staggeredGridLayoutManager1.getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // In a vertical staggered grid, the last row is the positions from totalCount
                // minus the remainder onward; e.g. 7 items in 3 spans gives positions 6 and up.
                // When the count divides evenly, the remainder is 0 and no position qualifies.
                isLastRow = positionInGroup >= totalCount - totalCount % spanCount;
            } else {
                // In a horizontal staggered grid, every spanCount-th item counts as last, e.g.
                // positions 2, 5 and 8 with 3 spans.
                isLastRow = (positionInGroup + 1) % spanCount == 0;
            }
        }
        boolean isLastColumn = false;
        RecyclerView.LayoutManager layoutManager2 = parent.getLayoutManager();
        if (layoutManager2 instanceof GridLayoutManager) {
            isLastColumn = (positionInGroup + 1) % spanCount == 0;
        } else if (layoutManager2 instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager2 = (StaggeredGridLayoutManager) layoutManager2;
            int orientation1 = staggeredGridLayoutManager2.getOrientation();
            if (orientation1 == StaggeredGridLayoutManager.VERTICAL) {
                isLastColumn = (positionInGroup + 1) % spanCount == 0;
            } else {
                int lastColumnIndex = totalCount % spanCount;
                isLastColumn = positionInGroup >= totalCount - lastColumnIndex;
            }
        }

        // One row holds spanCount - 1 gaps, shared so every item loses the same width,
        // dividerWidth. Left insets grow by dividerSize - dividerWidth per column and right =
        // dividerWidth - left. E.g. spanCount 3, dividerSize 12: dividerWidth is 8, columns 0, 1,
        // 2 get left 0, 4, 8 and right 8, 4, 0, so each gap between neighbours is 12.
        int totalDividerWidth = (spanCount - 1) * dividerSize;
        int dividerWidth = totalDividerWidth / spanCount;

        int left = (positionInGroup % spanCount) * (dividerSize - dividerWidth);
        int right = dividerWidth - left;
        // The last row reserves no bottom gap, so the list ends flush.
        int bottom = isLastRow ? 0 : dividerSize;

        if (filterEnabled) {
            if (filter != null) {
                // The filter receives the adapter position and its span group, not the layout
                // position used above; a skipped item loses only its side offsets and keeps its
                // bottom one.
                final int pos = parent.getChildAdapterPosition(view);
                int group = toSpanGroup(pos, parent);
                final boolean skip = filter.shouldSkip(pos, group);
                if (skip) {
                    left = 0;
                    right = 0;
                }
            }
        } else {
            left = 0;
            right = 0;
        }
        // The top inset is always 0, and the bottom inset applies only while drawBottom is set.
        outRect.set(left, 0, right, drawBottom ? bottom : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft();
            // The bottom bar starts below the child's bottom margin, is dividerSize tall and spans
            // the child's left to right edge, which places it in the bottom offset reserved by
            // getItemOffsets.
            int bottom = child.getBottom() + params.bottomMargin;
            int right = child.getRight();
            int top = bottom + dividerSize;
            if (dividerPaint != null && drawBottom) {
                c.drawRect(left, bottom, right, top, dividerPaint);
            }

            // From here left holds the child's top edge: the vertical bar runs from that top to
            // dividerSize below the child's bottom, just right of its right margin.
            left = child.getTop();
            int top1 = child.getBottom() + dividerSize;
            int left1 = child.getRight() + params.rightMargin;
            int right1 = left1 + dividerSize;
            if (dividerPaint != null && filterEnabled) {
                if (filter != null) {
                    final int pos = parent.getChildAdapterPosition(child);
                    int group = toSpanGroup(pos, parent);
                    final boolean skip = filter.shouldSkip(pos, group);
                    if (skip) {
                        // A skipped item gets no vertical bar, but its bottom bar above has
                        // already been drawn.
                        continue;
                    }
                }
                c.drawRect(left1, left, right1, top1, dividerPaint);
            }
        }
    }

    /**
     * Lets callers drop side gaps and vertical bars for chosen items, given each item's adapter
     * position and span group index.
     */
    public interface SkipFilter {
        boolean shouldSkip(int adapterPosition, int groupPosition);
    }
}
