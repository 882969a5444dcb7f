/*
 * Lets the user close a page by dragging its content in from the left edge. A ViewDragHelper fed
 * by onInterceptTouchEvent and onTouchEvent captures a child only when the touch began at the left
 * edge. DragCallback clamps the child's horizontal position, turns it into slideOffset and, on
 * release, settles it either back to 0 or past its full width plus the shadow. When settling
 * pushes slideOffset above 1, the listener, cast to BaseFragment, pops its back stack or closes
 * the page. computeScroll drives the settle animation, and drawChild paints a fading shadow left
 * of the content during a drag or settle.
 */
package com.tencent.assistant.impl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import base.BaseFragment;

import resources.DrawableIds;

public class SwipeBackLayout extends FrameLayout {
    /**
     * Reused on each frame for the content's hit rectangle, so drawing allocates nothing.
     */
    public Rect hitRect = new Rect();
    /**
     * Edge flag of the current drag; every horizontal check below looks only at EDGE_LEFT.
     */
    public int trackedEdge;
    public int edgeMask = ViewDragHelper.EDGE_LEFT;
    /**
     * Content left position as a fraction of the layout width plus the shadow width; 0 at rest and
     * above 1 only while settling off-screen.
     */
    public float slideOffset;
    /**
     * 1 minus slideOffset, refreshed in computeScroll; the shadow is drawn only while it is above
     * 0.
     */
    public float shadowAlpha;
    public Drawable shadowDrawable;
    public ViewDragHelper dragHelper;
    /**
     * When false, touch handling falls back to plain FrameLayout and no drag can start.
     */
    public boolean swipeEnabled = true;
    /**
     * Must be a BaseFragment when set, because the callback casts it.
     */
    public SwipeBackListener listener;

    public interface SwipeBackListener {

    }

    public SwipeBackLayout(Context context) {
        super(context, null, 0);
        shadowDrawable = getResources().getDrawable(DrawableIds.pd_shadow_left);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public void computeScroll() {
        shadowAlpha = 1f - slideOffset;
        // Keeps requesting animation frames while the helper is still settling, which calls
        // computeScroll again; the loop stops once shadowAlpha drops below 0, even if settling has
        // not finished.
        if (shadowAlpha >= 0 && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean retVal = false;
        boolean isContentView = child == getChildAt(0);
        retVal = super.drawChild(canvas, child, drawingTime);
        if (isContentView) {
            // The shadow is drawn after the content so it sits on top, and only while dragging or
            // settling.
            if (shadowAlpha > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
                final Rect childRect = hitRect;
                child.getHitRect(childRect);

                if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                    // The bounds put the drawable just left of the content, as wide as its
                    // intrinsic width and as tall as the content; a shadowAlpha of 0.5 maps to
                    // alpha 127.
                    shadowDrawable.setBounds(childRect.left - shadowDrawable.getIntrinsicWidth(),
                            childRect.top, childRect.left, childRect.bottom);
                    int alpha = (int) (shadowAlpha * 255);
                    shadowDrawable.setAlpha(alpha);
                    shadowDrawable.draw(canvas);
                }
            }
        }
        return retVal;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev);
        // The helper decides interception, so an edge drag is taken away from the children once it
        // captures a view.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        // Always consumes the event so the helper sees the whole gesture.
        return true;
    }

    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // edgeMask is EDGE_LEFT unless changed, so only a touch that began at the left edge
            // lets a child be captured.
            boolean isEdgeTouched = dragHelper.isEdgeTouched(edgeMask, pointerId);
            if (isEdgeTouched) {
                if (dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)) {
                    trackedEdge = ViewDragHelper.EDGE_LEFT;
                }
            }
            return isEdgeTouched;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                int width = getWidth();
                // E.g. width 1000 and shadow width 20: left 510 gives 510 / 1020 = 0.5.
                slideOffset = Math.abs((float) left / (width + shadowDrawable.getIntrinsicWidth()));
            }
            invalidate();
            // Only settling can pass 1, because dragging is clamped to the child width. The
            // listener must be a BaseFragment (an assistant page).
            if (slideOffset > 1f) {
                if (listener != null) {
                    BaseFragment fragment = (BaseFragment) listener;
                    // Nothing happens if the fragment is detached or has no manager; otherwise a
                    // non-empty back stack is popped, with any error swallowed, and an empty one
                    // makes closePage close the page.
                    if (!fragment.isDetached() && fragment.getFragmentManager() != null) {
                        if (fragment.getFragmentManager().getBackStackEntryCount() > 0) {
                            try {
                                fragment.getFragmentManager().popBackStackImmediate();
                            } catch (Throwable ignored) {
                            }
                        } else {
                            fragment.closePage();
                        }
                    }
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int childWidth = releasedChild.getWidth();
            int left = 0;
            if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                // A rightward fling, or a release with no horizontal speed past 40%, sends the
                // view to childWidth + shadow width + 10. If the child is as wide as the layout,
                // slideOffset then ends above 1 and closing starts; e.g. width 1000 and shadow 20
                // give a target of 1030 and 1030 / 1020 ≈ 1.01. Any other release, including a
                // leftward fling, settles back to 0.
                if (xvel > 0 || (xvel == 0 && slideOffset > 0.4f)) {
                    left = childWidth + shadowDrawable.getIntrinsicWidth() + 10;
                }
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
            if ((edgeMask & edgeFlags) != 0) {
                trackedEdge = edgeFlags;
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range tells ViewDragHelper the child can move horizontally, which it
            // requires before intercepting a horizontal drag.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int leftBound = 0, rightBound = 0;
            if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                // Keeps the left edge between 0 and the child width; without a left-edge drag the
                // position stays at 0.
                leftBound = rightBound = Math.min(child.getWidth(), Math.max(left, 0));
            }
            return (trackedEdge & ViewDragHelper.EDGE_LEFT) != 0 ? leftBound : rightBound;
        }
    }

}
