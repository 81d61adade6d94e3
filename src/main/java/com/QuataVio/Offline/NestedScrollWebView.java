/*
 * A WebView that joins nested scrolling by offering each vertical drag to its nested-scrolling
 * parent before and after scrolling itself. The NestedScrollingChild methods forward to a
 * NestedScrollingChildHelper created in every constructor. onTouchEvent drives the helper: it
 * starts on ACTION_DOWN, dispatches pre-scroll and scroll on ACTION_MOVE, and stops on up, cancel
 * or a second pointer. lastY and nestedOffset carry the finger position and window shift from one
 * event to the next.
 */
package com.QuataVio.Offline;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Finger Y from the previous event, corrected by how far the parent moved this view, so each
     * move yields only the real finger travel.
     */
    private int lastY;
	/**
	 * Total window shift of this view since ACTION_DOWN, applied to each event copy so the WebView
	 * sees coordinates as if the view had not moved.
	 */
	private int nestedOffset;

    /**
     * Output arrays reused on every move; index 1 holds the vertical consumed amount and the
     * vertical window offset.
     */
    private final int[] scrollConsumed = new int[2], scrollOffset = new int[2];

    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }
    
    /**
     * The helper must exist before any NestedScrollingChild call, which is why each constructor
     * calls this.
     */
    private void initHelper() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;

        // The copy carries the nested-scroll offset gathered since ACTION_DOWN, so the caller's
        // event stays as it came.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = ev.getActionMasked();

        // A new gesture resets the accumulated offset.
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffset = 0;
        }
        int eventY = (int) ev.getY();
        event.offsetLocation(0, nestedOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                // start NestedScroll
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                // execute the original method.
                returnValue = super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves up. With lastY 500 and eventY 480,
                // deltaY is 20; if the parent consumes 5, then 15 remains.
                int deltaY = lastY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // This subtracts the scroll the parent consumed, so the remaining delta counts
                    // only the movement the parent did not absorb.
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffset += scrollOffset[1];
                }

                int oldY = getScrollY();
                lastY = eventY - scrollOffset[1];

                // Scroll cannot go above the top, so the unconsumed part is what hits that edge.
                // At scrollY 0, a downward drag of deltaY -20 gives newScrollY 0, dyConsumed 0 and
                // dyUnconsumed -20, which goes to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                // NestedScroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    // If the parent moved this view, the reference point and the event shift by
                    // the same amount, so the next delta counts finger travel alone.
                    lastY -= scrollOffset[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffset += scrollOffset[1];
                }

                // execute the original method.
                returnValue = super.onTouchEvent(event);
                break;
            // A second finger ends nested scrolling just as lifting or cancelling does; actions
            // not listed skip super.onTouchEvent and return false.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // StopNestedScroll
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        // The copy from obtain goes back to the pool on every path.
        event.recycle();

        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
