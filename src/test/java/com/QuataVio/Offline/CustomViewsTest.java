/*
 * Robolectric tests for the app's custom views and its Glide setup. The web-view tests place a
 * NestedScrollWebView inside a ScrollView and feed it hand-built touch events to check what the
 * parent receives. They also check that the caller's events come back unchanged. Other tests check
 * that the texture probe removes itself after a draw, that the inflated scrim layout consumes
 * system insets and then draws, and that Glide was built with the app's decode format.
 */
package com.QuataVio.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /** A vertical scroller that records the nested-scroll calls it gets. */
    static class RecordingScrollView extends ScrollView {
        /**
         * Order matters here: the assertions compare the whole sequence of calls.
         */
        final List<String> calls = new ArrayList<>();

        RecordingScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Calls super so ScrollView still accepts vertical nested scrolls; without that, the
            // web view would find no nested parent and the first assertion would fail.
            calls.add("start");
            return super.onStartNestedScroll(child, target, axes);
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            // Skips super and leaves consumed at zero, so the parent takes none of the pre-scroll.
            calls.add("preScroll " + dy);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            // Records the split and skips super, so the parent never scrolls itself.
            calls.add("scroll " + dyConsumed + " " + dyUnconsumed);
        }

        @Override
        public void onStopNestedScroll(View target) {
            calls.add("stop");
            // Super ends the framework's own nested-scroll state for the parent.
            super.onStopNestedScroll(target);
        }
    }

    /**
     * Uses the same down and event time for every event, a fixed x of 10 and no meta state; only
     * action and y vary.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, y, 0);
    }

    @Test
    public void webViewDragReachesTheScrollingParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingScrollView parent = new RecordingScrollView(activity);
        NestedScrollWebView webView = new NestedScrollWebView(activity);
        parent.addView(webView);

        webView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 70f));
        // ACTION_DOWN must begin a vertical nested scroll with the parent.
        assertTrue(webView.hasNestedScrollingParent());
        // Dragging down 30px at the top: the web view scrolls none of it, the parent gets it all.
        webView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100f));
        webView.onTouchEvent(touch(MotionEvent.ACTION_UP, 100f));

        // dy is the previous y minus the new y, 70 − 100 = −30; the parent gets that as the
        // pre-scroll and then as 0 consumed and −30 unconsumed, and the UP ends the nested scroll.
        assertEquals(List.of("start", "preScroll -30", "scroll 0 -30", "stop"), parent.calls);
        assertFalse(webView.hasNestedScrollingParent());
    }

    @Test
    public void webViewLeavesTheCallersEventAsItCame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A parent that takes the whole pre-scroll by moving the web view with the finger.
        ScrollView parent = new ScrollView(activity) {
            @Override
            public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
                // Claims all of dy, and the next line moves the web view by −dy, so the view
                // follows the finger.
                consumed[1] = dy;
                target.offsetTopAndBottom(-dy);
            }
        };
        NestedScrollWebView webView = new NestedScrollWebView(activity);
        parent.addView(webView);
        activity.setContentView(parent);

        webView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 70f));
        webView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100f));
        MotionEvent next = touch(MotionEvent.ACTION_MOVE, 110f);
        webView.onTouchEvent(next);
        // After the parent moved the web view, the caller's event must still read its own y of
        // 110, not a value shifted by that move.
        assertEquals(110f, next.getY(), 0f);
    }

    @Test
    public void textureProbeLeavesItsParentAfterTheDrawWithoutSkippingSiblings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        // The probe and a plain sibling, each 10 by 10, so the drawing pass reaches both.
        parent.addView(new MaxTextureSizeView(activity, null), 10, 10);
        View sibling = new View(activity);
        parent.addView(sibling, 10, 10);
        activity.setContentView(parent);
        // Runs the pending layout before drawing.
        shadowOf(Looper.getMainLooper()).idle();

        parent.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        // Lets anything the draw posted to the main looper run before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parent.getChildCount());
        // Only the probe is gone; the sibling is still there and is now first.
        assertSame(sibling, parent.getChildAt(0));
    }

    @Test
    public void scrimLayoutConsumesInsetsAndThenDraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The root of webview_main is expected to be this layout type; the cast throws otherwise.
        ScrimInsetsFrameLayout layout = (ScrimInsetsFrameLayout) LayoutInflater.from(activity)
                .inflate(R.layout.webview_main, null);
        assertTrue(layout.willNotDraw());

        // Insets.of takes left, top, right, bottom, so this sends 24 px at the top and 48 px at
        // the bottom.
        WindowInsets left = layout.dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build());
        // The returned insets carry zero at top and bottom, so the layout has consumed both.
        assertEquals(0, left.getSystemWindowInsetTop());
        assertEquals(0, left.getSystemWindowInsetBottom());
        // Drawing is turned on once insets have arrived.
        assertFalse(layout.willNotDraw());
    }

    @Test
    public void glideAppliesTheAppsConfiguration() throws Exception {
        // Glide.get builds the singleton on first use, applying any configuration the app
        // registers.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // decodeFormat is private, so it is read through reflection.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(glide));
    }
}
