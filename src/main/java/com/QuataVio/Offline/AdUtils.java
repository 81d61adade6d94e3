package com.QuataVio.Offline;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/** Sharing and store links. */
public final class AdUtils {

    /** Link prefix of the alternate store this build is for; null in this Google Play build. */
    private static final String ALTERNATE_STORE_LINK_PREFIX = null;
    /**
     * The prefix carries no scheme, so one constant serves the http and https checks and the split
     * in openSpecialUrl.
     */
    private static final String PLAY_STORE_PAGE = "play.google.com/store/";

    private AdUtils() {
    }

    /** A chooser that shares the app's store page. */
    static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // DashboardTest expects exactly this text, http scheme included.
        intent.putExtra(Intent.EXTRA_TEXT, "http://" + PLAY_STORE_PAGE + "apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.options_menu_share));
    }

    /** Opens the url in the app that views it; ActivityNotFoundException reaches the caller. */
    static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Whether the url is a store web link, which a store app opens better. */
    static boolean isSpecialUrl(String url) {
        return url.startsWith("http://" + PLAY_STORE_PAGE) || url.startsWith("https://" + PLAY_STORE_PAGE);
    }

    /** Opens a store web link in a store app; answers false when no app can. */
    static boolean openSpecialUrl(Activity activity, String url) {
        String path = url.substring(url.indexOf(PLAY_STORE_PAGE) + PLAY_STORE_PAGE.length());
        if (path.startsWith("apps/")) {
            path = path.substring("apps/".length());
        }
        try {
            openInBrowser(activity, "market://" + path);
            return true;
        } catch (ActivityNotFoundException ignored) {
            return false;
        }
    }

    /** Opens uri in a store app, else webUri in a browser, else tells that neither could. */
    static void openMarketLink(Context context, String uri, String webUri) {
        try {
            openInBrowser(context, uri);
        } catch (ActivityNotFoundException ignored) {
            try {
                openInBrowser(context, webUri);
            } catch (ActivityNotFoundException alsoIgnored) {
                // Shown only when neither uri nor webUri resolves to an app.
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    static boolean isAmazonStore() {
        // Goes by device maker, not by the store the app came from.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Amazon path of a Play sublink, e.g. details?id=X gives android?p=X; "" when it has none. */
    static String getAmazonAppPath(String sublink) {
        String details = "details?id=";
        if (sublink.startsWith(details)) {
            return "android?p=" + sublink.substring(details.length());
        }
        // Empty rather than null for any sublink that is not a details link, e.g. "dev?id=123".
        return "";
    }

    static boolean isAlternateStore() {
        return ALTERNATE_STORE_LINK_PREFIX != null;
    }

    /** The alternate store's link for a sublink, or null where there is none. */
    static String getAlternateStoreLink(Context context, String sublink) {
        return isAlternateStore() ? ALTERNATE_STORE_LINK_PREFIX + sublink : null;
    }
}
