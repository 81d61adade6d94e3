package com.QuataVio.Offline;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Base of every screen: sets the layout and title that the subclass names. */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Class names, without the package, of the app's sections. */
    public abstract String[] getActivityClasses();

    protected abstract String getPageTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAd();

    protected abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the subclass layout goes into the window AppCompat has set
        // up.
        setContentLayout();
        setTitle(getActivityTitle());
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    /** Decides whether a screen shows ads from the given network. */
    static class AdHelper {

        boolean shouldShow(Activity activity, String adNetwork) {
            // Only the exact lowercase "none" turns ads off; any other value, null included,
            // answers true.
            return !"none".equals(adNetwork);
        }
    }
}
