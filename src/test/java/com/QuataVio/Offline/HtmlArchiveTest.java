/*
 * Runs the same behaviour checks against each archive screen in SCREENS. Each test builds the
 * screen through Robolectric and reaches its WebView by id. It then drives the WebViewClient,
 * DownloadListener and WebChromeClient that the screen installed, or sends the screen keys and
 * menu items. The test then reads what was loaded, started or shown. noAppsInstalled switches
 * Robolectric to the mode in which unresolved intents fail, so the fallbacks can be tested.
 */
package com.QuataVio.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Runs each archive screen through its own class. */
@RunWith(RobolectricTestRunner.class)
public class HtmlArchiveTest {

    /**
     * Every screen here must load its own asset folder and share the same menu, link, download,
     * back and location behaviour.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(Html69569.class, Html69573.class);

    /**
     * A null intent is allowed and stands for a launch with no extras.
     */
    private static ActivityController<? extends Activity> start(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView1);
    }

    private static String asset(Class<?> screen, String page) {
        return "file:///android_asset/" + screen.getSimpleName() + page;
    }

    /** No store or other app resolves any intent from here on. */
    private static void noAppsInstalled() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, as on a device with no app for it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void loadsItsArchiveFromTheStartThePageExtraOrSavedState() {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> plain = start(screen, null);
            // With no extra, the screen opens index.html in its own asset folder.
            assertEquals(asset(screen, "/index.html"), shadowOf(webView(plain.get())).getLastLoadedUrl());

            // The NAVIGATION_PAGE extra is appended to the screen's folder, fragment included:
            // "/index.html#top" becomes ".../Html69569/index.html#top".
            Intent intent = new Intent().putExtra("com.QuataVio.Offline.NAVIGATION_PAGE", "/index.html#top");
            assertEquals(asset(screen, "/index.html#top"), shadowOf(webView(start(screen, intent).get())).getLastLoadedUrl());

            // A history entry pushed before recreate must survive through saved state and win over
            // the start page.
            shadowOf(webView(plain.get())).pushEntryToHistory("http://example.com/read");
            plain.recreate();
            assertEquals("http://example.com/read", webView(plain.get()).getUrl());
        }
    }

    @Test
    public void titleRefreshAndSpinner() {
        List<String> titles = new ArrayList<>();
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            titles.add(activity.getTitle().toString());
            // The menu must already be built after setup() for findItem to return the item.
            MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
            WebViewClient client = shadowOf(webView(activity)).getWebViewClient();

            // The refresh item's action view is expanded while a page loads and collapsed when it
            // finishes.
            client.onPageStarted(webView(activity), "http://example.com/", null);
            assertTrue(refresh.isActionViewExpanded());
            client.onPageFinished(webView(activity), "http://example.com/");
            assertFalse(refresh.isActionViewExpanded());

            // Selecting refresh is handled and reloads exactly once.
            assertTrue(activity.onOptionsItemSelected(refresh));
            assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
        }
        // Titles follow the order of SCREENS.
        assertEquals(List.of("First Archive", "Second Archive"), titles);
    }

    @Test
    public void linksGoToOutsideAppsOrStayInTheWebView() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            WebView view = webView(activity);
            WebViewClient client = shadowOf(view).getWebViewClient();

            assertTrue(client.shouldOverrideUrlLoading(view, "tel:5551234"));
            // tel: links go to the dialer rather than to the web view.
            assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

            assertTrue(client.shouldOverrideUrlLoading(view, "mailto:reader@example.com"));
            // mailto: and other non-web schemes are started as view intents with the URL as data.
            assertEquals("mailto:reader@example.com", shadowOf(activity).getNextStartedActivity().getDataString());

            assertTrue(client.shouldOverrideUrlLoading(view, "vnd.youtube:abc"));
            assertEquals("vnd.youtube:abc", shadowOf(activity).getNextStartedActivity().getDataString());

            assertTrue(client.shouldOverrideUrlLoading(view, "https://play.google.com/store/apps/details?id=x.y"));
            assertEquals("market://details?id=x.y", shadowOf(activity).getNextStartedActivity().getDataString());

            assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/next"));
            assertEquals("http://example.com/next", shadowOf(view).getLastLoadedUrl());
            // Plain web links stay in the web view: true is returned, the URL is loaded there, and
            // no activity starts.
            assertNull(shadowOf(activity).getNextStartedActivity());

            view.loadUrl("file:///android_asset/other.html");
            // about:blank is claimed (true) rather than left to the web view.
            assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
            assertEquals("http://example.com/next", shadowOf(view).getLastLoadedUrl());

            // The webkit asset path is the only link here left to the web view itself (false).
            assertFalse(client.shouldOverrideUrlLoading(view, "file:///android_asset/webkit/"));
        }
    }

    @Test
    public void linksWithNoAppToTakeThem() {
        noAppsInstalled();
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            WebView view = webView(activity);
            WebViewClient client = shadowOf(view).getWebViewClient();

            assertTrue(client.shouldOverrideUrlLoading(view, "tel:5551234"));
            // With no dialer, a toast tells the user and the link is still reported as handled.
            assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());

            assertTrue(client.shouldOverrideUrlLoading(view, "mailto:reader@example.com"));
            // With no mail app, the mailto: link falls back to loading in the web view.
            assertEquals("mailto:reader@example.com", shadowOf(view).getLastLoadedUrl());

            String storePage = "https://play.google.com/store/apps/details?id=x.y";
            assertTrue(client.shouldOverrideUrlLoading(view, storePage));
            // With no store app, the store page loads in the web view as a web link.
            assertEquals(storePage, shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void downloadsGoToAnAppForTheirType() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            // Arguments are url, user agent, content disposition (empty here), mime type and
            // length.
            shadowOf(webView(activity)).getDownloadListener()
                    .onDownloadStart("http://example.com/a.pdf", "agent", "", "application/pdf", 10L);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("http://example.com/a.pdf", intent.getDataString());
            // The started intent carries both the URL and the mime type, so an app for that type
            // can take it.
            assertEquals("application/pdf", intent.getType());
        }
    }

    @Test
    public void backGoesThroughTheWebViewHistoryFirst() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            shadowOf(webView(activity)).setCanGoBack(true);
            // While the web view can go back, BACK steps back in its history and is reported
            // handled.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());

            shadowOf(webView(activity)).setCanGoBack(false);
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Once history is empty, BACK makes no further goBack call; the return value is not
            // checked.
            assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        }
    }

    @Test
    public void locationPromptIsDeniedAtOnce() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            final List<Boolean> answers = new ArrayList<>();
            shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com",
                    new GeolocationPermissions.Callback() {
                        @Override
                        public void invoke(String origin, boolean allow, boolean retain) {
                            answers.add(allow);
                        }
                    });
            // The callback is answered synchronously, exactly once, with allow false.
            assertEquals(List.of(false), answers);
        }
    }
}
