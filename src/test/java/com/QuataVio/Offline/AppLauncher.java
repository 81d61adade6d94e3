/*
 * Resolves the launcher activity the same way the system would, by a MAIN/LAUNCHER intent limited
 * to this package, and then drives that activity through setup(). It then prints the activity's
 * title and each row of its list.
 */
package com.QuataVio.Offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in Robolectric, its host here, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity returns null when no launcher is declared, which makes this line throw.
        ActivityInfo launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println(screen.getTitle());
        // Assumes the first screen has a ListView with id android.R.id.list; otherwise the cast or
        // the getAdapter call fails.
        ListAdapter rows = ((ListView) screen.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + rows.getItem(i));
        }
    }
}
