/*
 * Stand-in for the support library's ViewCompat (com.android.support:support-v4 is not served
 * here).
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    /** Invalidates the view on the next animation frame. */
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
