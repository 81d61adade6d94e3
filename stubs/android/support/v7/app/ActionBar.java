/*
 * Stand-in for the support library's ActionBar (com.android.support:appcompat-v7 is not served
 * here), under the short name of its show/hide call: it wraps the framework's action bar.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows (true) or hides (false) the action bar. */
    public void b(boolean showing) {
        if (showing) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
