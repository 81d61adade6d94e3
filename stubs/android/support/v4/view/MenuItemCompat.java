/*
 * Stand-in for the support library's MenuItemCompat (com.android.support:support-v4 is not served
 * here).
 */
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {

    /** Expands the item's action view. */
    public static boolean expandActionView(MenuItem item) {
        return item.expandActionView();
    }

    /** Collapses the item's action view. */
    public static boolean collapseActionView(MenuItem item) {
        return item.collapseActionView();
    }
}
