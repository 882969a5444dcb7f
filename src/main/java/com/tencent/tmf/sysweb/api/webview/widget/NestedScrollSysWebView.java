/*
 * Rewrites each touch event before the WebView sees it. On a move, the parent is offered the
 * vertical distance first, the WebView scrolls with what remains, and the part the page could not
 * scroll is offered to the parent again. Because the parent's scrolling moves this view on screen,
 * offsetY accumulates that movement and is applied to every later event of the gesture. The
 * nested-scrolling interface methods only delegate to NestedScrollingChildHelper, which keeps the
 * link to the parent.
 */
package com.tencent.tmf.sysweb.api.webview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that takes part in nested scrolling, so a CoordinatorLayout parent (the container's
 * collapsing toolbar) scrolls with the page: vertical drags are offered to the parent first.
 */
public class NestedScrollSysWebView extends WebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper helper = new NestedScrollingChildHelper(this);
    /**
     * Reused on every move to avoid allocation. Index 1 holds the vertical value.
     */
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    /**
     * lastY is the finger's position at the previous event, adjusted for the view's own movement.
     * offsetY is the total window offset gathered during the current gesture.
     */
    private int lastY;
    private int offsetY;

    public NestedScrollSysWebView(Context context) {
        super(context);
        // Enabled here so that the first ACTION_DOWN can find a nested-scrolling parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the copy is shifted and recycled, so the caller's event is left unchanged.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated offset.
            offsetY = 0;
        }
        // y comes from the unshifted event, so dy measures the finger's movement in this view's
        // coordinates.
        int y = (int) ev.getY();
        event.offsetLocation(0, offsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up. For example, lastY 500 and y 480 give
                // dy 20.
                int dy = lastY - y;
                int oldScrollY = getScrollY();
                // The parent takes its share first. If it consumes 12 of 20, dy becomes 8 for the
                // WebView, and the parent's movement of the view is added to offsetY.
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1];
                    event.offsetLocation(0, -offset[1]);
                    offsetY += offset[1];
                }
                // Subtracting the view's movement keeps the next dy from counting the view being
                // moved under a still finger.
                lastY = y - offset[1];
                result = super.onTouchEvent(event);
                // scrolled is how far the page actually moved, and the rest is handed to the
                // parent as unconsumed. For example, dy 8 with only 3 scrolled at the page's end
                // leaves 5 for the parent.
                int scrolled = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    event.offsetLocation(0, offset[1]);
                    offsetY += offset[1];
                    lastY -= offset[1];
                }
                break;
            // Covers ACTION_UP, ACTION_CANCEL and pointer actions, so lifting the finger or
            // touching with a second finger ends the nested scroll.
            default:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
