/*
 * Stand-in for the support library's NestedScrollingChildHelper (com.android.support:support-v4 is
 * not served here): it hands one view's nested scrolls to the first ancestor that accepts them,
 * through the framework's ViewParent calls.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {

    private final View view;
    private ViewParent parent;
    private boolean nestedScrollingEnabled;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    /** Enables or disables nested scrolling; disabling stops a scroll in progress. */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (!enabled) {
            stopNestedScroll();
        }
        nestedScrollingEnabled = enabled;
    }

    /** Whether nested scrolling is enabled. */
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    /** Starts a nested scroll along the given axes; answers whether an ancestor accepted it. */
    public boolean startNestedScroll(int axes) {
        if (parent != null) {
            return true;
        }
        if (nestedScrollingEnabled) {
            View child = view;
            for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
                if (p.onStartNestedScroll(child, view, axes)) {
                    p.onNestedScrollAccepted(child, view, axes);
                    parent = p;
                    return true;
                }
                if (p instanceof View) {
                    child = (View) p;
                }
            }
        }
        return false;
    }

    /** Whether a nested scroll is in progress. */
    public boolean hasNestedScrollingParent() {
        return parent != null;
    }

    /** Stops the nested scroll in progress. */
    public void stopNestedScroll() {
        if (parent != null) {
            parent.onStopNestedScroll(view);
            parent = null;
        }
    }

    /** Hands a pre-scroll to the parent; answers whether it consumed any of it. */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (parent == null) {
            return false;
        }
        int[] start = locationInWindow();
        if (consumed == null) {
            consumed = new int[2];
        }
        consumed[0] = 0;
        consumed[1] = 0;
        // The parent is called even for zero dx and dy; the library skips it and returns false.
        parent.onNestedPreScroll(view, dx, dy, consumed);
        movedSince(start, offsetInWindow);
        return consumed[0] != 0 || consumed[1] != 0;
    }

    /** Hands a scroll to the parent. */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (parent == null) {
            return false;
        }
        int[] start = locationInWindow();
        parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        movedSince(start, offsetInWindow);
        // True even when all four deltas are zero, where the library returns false.
        return true;
    }

    /** Hands a fling to the parent. */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return parent != null && parent.onNestedFling(view, velocityX, velocityY, consumed);
    }

    /** Hands a pre-fling to the parent. */
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return parent != null && parent.onNestedPreFling(view, velocityX, velocityY);
    }

    private int[] locationInWindow() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    private void movedSince(int[] start, int[] offsetInWindow) {
        if (offsetInWindow != null) {
            int[] now = locationInWindow();
            offsetInWindow[0] = now[0] - start[0];
            offsetInWindow[1] = now[1] - start[1];
        }
    }
}
