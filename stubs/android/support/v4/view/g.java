/*
 * Stand-in for the support library's MenuItemCompat (com.android.support:support-v4 is not served
 * here), under the short names the code calls.
 */
package android.support.v4.view;

import android.view.MenuItem;

public class g {

    /** Expands the item's action view. */
    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }

    /** Collapses the item's action view. */
    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }
}
