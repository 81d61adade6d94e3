/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7 is not
 * served here): a framework Activity that wraps the window's own action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** The window's action bar, wrapped, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
