/*
 * Records a View's on-screen rectangle and lazily builds a tracker for its parent, so the chain of
 * ancestors can be walked upward. initialBounds holds the last measured rectangle, and bounds
 * starts as a separate copy that callers can change; equality and hash follow the wrapped View.
 */
package view.offset;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/*
 *  绑定的view和parent的bound
 */

public class ParentBoundsTracker {
    public Rect bounds = new Rect();
    public Rect initialBounds = new Rect();
    public int[] location = new int[2];

    public View view = null;
    public ParentBoundsTracker parent = null;

    public ParentBoundsTracker(View view) {
        this.view = view;
        // The view is measured at construction, so a view that has not been laid out yet gives
        // zero width and height.
        this.measure();
        // Values are copied rather than sharing the Rect, so later measure() calls update
        // initialBounds and leave bounds untouched.
        this.bounds.set(this.initialBounds.left, this.initialBounds.top, this.initialBounds.right, this.initialBounds.bottom);
    }

    public ParentBoundsTracker getParentTracker() {
        if (this.parent == null) {
            ViewParent parentView = this.view.getParent();
            // The root view's parent is not a View, so the chain ends there and this returns null.
            if (parentView instanceof View) {
                this.parent = new ParentBoundsTracker((View)parentView);
            }
        }

        return this.parent;
    }

    public void measure() {
        this.view.getLocationOnScreen(this.location);
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        int left = this.location[0];
        int top = this.location[1];
        // Example: a view at screen position (100, 200) sized 50 by 30 gives left 100, top 200,
        // right 150, bottom 230.
        this.initialBounds.set(left, top, width + left, height + top);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && ParentBoundsTracker.class == other.getClass()) {
            ParentBoundsTracker tracker = (ParentBoundsTracker)other;
            if (this.view != null) {
                return this.view.equals(tracker.view);
            } else {
                return tracker.view == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.view != null ? this.view.hashCode() : 0;
    }
}
