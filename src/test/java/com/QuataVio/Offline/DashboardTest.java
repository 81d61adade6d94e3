/*
 * Robolectric tests of the launcher screen: what it lists, where each row leads, the share item,
 * and how menu items are handled. startDashboard checks that exactly one launcher activity exists
 * and that it is Dashboard before building it. tapRow clicks a row and returns the first intent
 * started after that. ListedScreen is a minimal DashboardActivity whose static flag decides
 * whether the action bar is hidden.
 */
package com.QuataVio.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static Dashboard startDashboard() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity is allowed; a second one would make the launcher
        // ambiguous.
        assertEquals(1, launchers.size());
        assertEquals(Dashboard.class.getName(), launchers.get(0).activityInfo.name);
        // setup() takes the activity through create, start and resume, so the list is already
        // filled.
        return Robolectric.buildActivity(Dashboard.class, launch).setup().get();
    }

    private static Intent tapRow(Dashboard dashboard, int row) {
        ListView list = dashboard.findViewById(android.R.id.list);
        // A null view is enough, because the listener only reads the position.
        list.performItemClick(null, row, row);
        // getNextStartedActivity takes the oldest intent not yet read, or null when none was
        // started, so each tap must be read before the next.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTheAppTitleAndTheSections() {
        Dashboard dashboard = startDashboard();
        assertEquals("Offline Archive", dashboard.getTitle().toString());
        ListView list = dashboard.findViewById(android.R.id.list);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        // Rows come from activity_000_titles in order; a third row that is not a screen shares the
        // list with the archives.
        assertEquals(List.of("First Archive", "Second Archive", "Rate this app"), rows);
    }

    @Test
    public void tappingARowOpensItsSection() {
        Dashboard dashboard = startDashboard();
        assertEquals(Html69569.class.getName(), tapRow(dashboard, 0).getComponent().getClassName());
        assertEquals(Html69573.class.getName(), tapRow(dashboard, 1).getComponent().getClassName());
        // Row 2's class is not an Activity, so it runs through runIntent and starts a view intent
        // for the market scheme.
        Intent store = tapRow(dashboard, 2);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.QuataVio.Offline", store.getDataString());
    }

    @Test
    public void shareItemStartsAChooserOverPlainText() {
        Dashboard dashboard = startDashboard();
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Offline Archive", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://play.google.com/store/apps/details?id=com.QuataVio.Offline", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upFinishesAndOtherItemsGoToTheSuperclass() {
        Dashboard dashboard = startDashboard();
        // Refresh is not handled on this screen: the call returns false and the screen stays open.
        assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertFalse(dashboard.isFinishing());
        // Up is handled: the call returns true and the screen finishes.
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(dashboard.isFinishing());
    }

    /** Lists itself, so the index lookup finds it whenever it runs. */
    public static class ListedScreen extends DashboardActivity {
        /**
         * Static because Robolectric creates the activity itself; each test must set it before
         * building, since the value carries over between tests.
         */
        static boolean hidden;

        /**
         * "DashboardTest$ListedScreen" is the nested class's binary name, so the package name plus
         * this entry resolves to this class, at index 0.
         */
        @Override public String[] getActivityClasses() { return new String[] {"DashboardTest$ListedScreen"}; }
        @Override protected String getPageTitle() { return ""; }
        @Override protected String getActivityTitle() { return ""; }
        @Override protected boolean shouldShowAd() { return false; }
        @Override protected void setContentLayout() { setContentView(R.layout.dashboard_main); }
        @Override protected boolean isActionBarHidden() { return hidden; }
        @Override protected boolean showsContentAd() { return true; }
    }

    @Test
    public void hiddenActionBarSkipsTheIndexLookup() {
        ListedScreen.hidden = false;
        ListedScreen shown = Robolectric.buildActivity(ListedScreen.class).setup().get();
        assertTrue(shown.getActionBar().isShowing());
        // With the action bar shown, the lookup finds this class at index 0.
        assertEquals(0, shown.activityIndex);

        ListedScreen.hidden = true;
        ListedScreen hidden = Robolectric.buildActivity(ListedScreen.class).setup().get();
        assertFalse(hidden.getActionBar().isShowing());
        // With the action bar hidden, no lookup happens and the index stays −1.
        assertEquals(-1, hidden.activityIndex);
    }
}
