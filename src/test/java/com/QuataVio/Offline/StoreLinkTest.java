/*
 * Robolectric tests of Market205462.runIntent opening a store page, with no app installed at the
 * start of each test. Each test registers a viewer for one exact URI and checks which URI was
 * opened, or that nothing was opened and the failure toast appeared. withSublink wraps the screen
 * so that the sublink resource, read through the application context, returns a chosen value. The
 * tests cover both the Play path and the Amazon path.
 */
package com.QuataVio.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Market205462 opening the app's store page, through AdUtils' store links. */
@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    private Application app;
    private Activity screen;

    /**
     * Runs before each test, so no URI resolves until installAppFor registers one.
     */
    @Before
    public void noAppsInstalled() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only a VIEW intent whose data is exactly this URI resolves; any other URI, even a close one,
     * still fails.
     */
    private void installAppFor(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private String openedUri() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // null when nothing was started.
        return intent == null ? null : intent.getDataString();
    }

    /** A context whose store sublink setting reads as the given one. */
    private Context withSublink(final String sublink) {
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                // Every other id falls through to the real resources.
                return id == R.string.Market205462_sublink ? sublink : super.getString(id);
            }
        };
        final ContextWrapper appContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        return new ContextWrapper(screen) {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }
        };
    }

    @Test
    public void playLinkFallsBackToTheWebPageThenToAMessage() {
        // Only the web page has an app, so the market link fails and the test expects the http
        // fallback, as in AdUtils.openMarketLink.
        installAppFor("http://play.google.com/store/apps/details?id=com.QuataVio.Offline");
        new Market205462().runIntent(screen);
        assertEquals("http://play.google.com/store/apps/details?id=com.QuataVio.Offline", openedUri());

        // Nothing resolves for this sublink, so neither link opens and the toast is expected
        // instead.
        new Market205462().runIntent(withSublink("search?q=archive"));
        assertNull(openedUri());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonDevicesUseTheAmazonStore() {
        // Makes AdUtils.isAmazonStore true, since it compares Build.MANUFACTURER to "Amazon"
        // without regard to case.
        ShadowBuild.setManufacturer("Amazon");
        // Matches AdUtils.getAmazonAppPath: "details?id=com.QuataVio.Offline" becomes
        // "android?p=com.QuataVio.Offline".
        installAppFor("amzn://apps/android?p=com.QuataVio.Offline");
        new Market205462().runIntent(screen);
        assertEquals("amzn://apps/android?p=com.QuataVio.Offline", openedUri());

        // "dev?id=123" lacks the details?id= prefix, so getAmazonAppPath gives "" for it; nothing
        // resolves, and the toast is expected.
        new Market205462().runIntent(withSublink("dev?id=123"));
        assertNull(openedUri());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }
}
