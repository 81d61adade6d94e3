package com.QuataVio.Offline;

import android.app.Activity;
import android.view.MenuItem;

/** Handles the options menu items that every screen shares. */
final class OptionsMenuHelper {

    private OptionsMenuHelper() {
    }

    /** The Up item finishes the screen; any other item is left to the caller. */
    static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes this screen; there is no navigation to a parent.
            activity.finish();
            return true;
        }
        // False lets the caller pass the item on, for instance to the superclass.
        return false;
    }
}
