/*
 * Stand-in for the support library's ViewCompat (com.android.support:support-v4 is not served
 * here), under the short name the code calls.
 */
package android.support.v4.view;

import android.view.View;

public class r {

    /** Invalidates the view on the next animation frame. */
    public static void c(View view) {
        view.postInvalidateOnAnimation();
    }
}
