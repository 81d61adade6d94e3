/*
 * Shows the HTML archive in a WebView and keeps that WebView in step with the activity lifecycle.
 * onCreate configures the WebView, attaches the two inner clients and a download listener, then
 * loads the intent's page extra, the saved history or the default URL resource.
 * ArchiveWebViewClient decides per link whether an external app or the WebView handles it, and
 * flips the loading flag that drives the refresh indicator. ArchiveChromeClient answers
 * storage-quota and geolocation requests, parking a geolocation request in pendingCallback and
 * pendingOrigin until onRequestPermissionsResult completes it.
 */
package com.QuataVio.Offline;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html69569 extends AndromoActivity {

    /**
     * Request code tagging the location permission request; onRequestPermissionsResult matches it
     * to complete a parked geolocation callback.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
    /** Set to true when page loading is in progress */
    private boolean loading = false;
    /** Set to true to enable access to the user's location */
    private boolean geolocationEnabled = false;
    /** Set to true to enable zoom controls */
    private boolean zoomEnabled = true;
    /**
     * Null until onCreateOptionsMenu runs, so showLoading and onPageFinished check it and page
     * events arriving before the menu exists do no harm.
     */
    MenuItem refreshItem;
    WebView webView;
    /** Index of the current activity in the xml list. Set in onCreate(). */
    @SuppressWarnings("UnusedDeclaration")
    int activityIndex = -1;
    private int index = -1;
    private boolean assetMode = false;
    /**
     * Geolocation callback and origin waiting on the runtime location permission. They are set in
     * onGeolocationPermissionsShowPrompt and cleared once onRequestPermissionsResult answers them.
     */
    private GeolocationPermissions.Callback pendingCallback = null;
    private String pendingOrigin = null;

    /**
     * Calls a public no-argument WebView method looked up by name through reflection. A missing
     * method or a failing call is swallowed, and nothing happens while webView is still null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException ignored) {
                //Ignored
            } catch (IllegalAccessException ignored) {
                //Ignored
            } catch (InvocationTargetException ignored) {
                //Ignored
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        // Names of the app's activity classes, read from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getPageTitle() {
        return "HTML Archive";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html69569_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return adHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Expands the refresh item's action view as the loading indicator. This is a no-op before the
     * menu exists, which is why onCreateOptionsMenu calls it again when loading is already true.
     */
    protected final void showLoading() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Html69569_activity_title);
        // Creates the CookieSyncManager singleton that onPause, onResume and onPageFinished fetch
        // with getInstance, so it must run before any of them.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ArchiveChromeClient());

        // The flag turns geolocation on in the settings, and the chrome client checks the same
        // flag before granting any request.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // These settings exist only from API 21: mixed content follows compatibility mode, and
        // third-party cookies are accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden. With zoom
        // on, overview mode and the wide viewport fit wide pages to the screen width.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // The WebView does not save downloads itself. The URL goes to an app that views its MIME
        // type, and the browser is tried when no such app exists.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                              long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    AdUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // Chooses what to show: a page extra from the launching intent wins, then saved WebView
        // history, then the default URL resource.
        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.QuataVio.Offline.NAVIGATION_PAGE");
        }
        if (page == null || page.equals("")) {
            // Restores the history written by onSaveInstanceState. When a page extra is present,
            // the extra is loaded instead, even after recreation.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html69569_webview_content));
            }
        } else {
            String pageUrl = "file:///android_asset/Html69569" + page;
            webView.loadUrl(pageUrl);
        }

        // The content ad is always requested here, unlike DashboardActivity, which asks
        // showsContentAd first.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAdWithPlacement(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Keeps the refresh item for the loading indicator; if a page started loading before the
        // menu was built, the indicator is shown now.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            showLoading();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        // Back walks the WebView's own history first, and only when there is nothing to go back to
        // does the key reach the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        if (!result) {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the WebView and stops cookie syncing; onResume undoes both in the
        // same order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                if (pendingCallback != null && pendingOrigin != null) {
                    // An empty grantResults array, as when the request is interrupted, counts as
                    // denied. Passing retain as false keeps the answer from outliving the current
                    // page.
                    boolean allowed = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    pendingCallback.invoke(pendingOrigin, allowed, false);
                    // Clearing the parked pair stops a later result from answering the same
                    // callback twice.
                    pendingCallback = null;
                    pendingOrigin = null;
                    break;
                }
                // No pending location request: fall through to the default handling
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the WebView's back/forward list into the bundle that onCreate hands to
        // restoreState when no page extra is given.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("UnusedParameters")
    private final class ArchiveChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                                  long estimatedSize, long totalUsedQuota,
                                                  WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimated, e.g. an estimate of 5 MB raises the quota
            // to 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // A request is denied outright when geolocation is disabled and granted at once when
            // fine location is already held. Otherwise it is parked and the runtime permission is
            // requested, with an explanatory dialog first when the platform says a rationale
            // should be shown.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html69569.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Stored before any dialog or request, so the dialog buttons and
                    // onRequestPermissionsResult can answer the page later.
                    pendingCallback = callback;
                    pendingOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html69569.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        final String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Html69569.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, LOCATION_PERMISSION_REQUEST_CODE);
                                        break;
                                    }
                                    // Cancel answers the page with a denial without asking for the
                                    // permission.
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        pendingCallback.invoke(pendingOrigin, false, false);
                                    }
                                }
                            }
                        };
                        final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(final DialogInterface dialogInterface) {
                                // Dismissing the dialog with back or an outside touch also counts
                                // as a denial.
                                pendingCallback.invoke(pendingOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Html69569.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(onCancelListener)
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(Html69569.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, LOCATION_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    // The permission is already held, so the page is allowed without prompting;
                    // false keeps the answer from being remembered beyond this page.
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }

    }

    @SuppressWarnings("UnusedParameters")
    private final class ArchiveWebViewClient extends WebViewClient {

        /** Keeps track of the last page that was loaded */
        String lastUrl = "";

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Clears the loading flag and collapses the refresh indicator. It then flushes cookies
            // to storage at once rather than waiting for the periodic sync.
            loading = false;

            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Marks loading so that a menu created later still shows the indicator.
            loading = true;

            showLoading();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true when the app took over the navigation, either through an external app or
         * its own loadUrl call. Returns false to let the WebView load the URL itself.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                String scheme = null;
                if (uri != null) {
                    scheme = uri.getScheme();
                }

                // URLs AdUtils treats as special are tried first. They count as handled only when
                // openSpecialUrl reports success, and otherwise fall through to the scheme checks.
                if (AdUtils.isSpecialUrl(url) && AdUtils.openSpecialUrl(Html69569.this, url)) {
                    return true;
                }

                if (scheme != null) {
                    // tel links always stop here: the dialer opens, or a toast says no dialer is
                    // available.
                    if (scheme.equals("tel")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                            lastUrl = url;
                        } catch (Exception ignored) {
                            Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
                        // mailto, geo and market links, like the vnd.youtube links below, open in
                        // a matching app. If starting that app throws, the WebView loads the URL
                        // instead.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            lastUrl = url;
                        } catch (Exception ignored) {
                            view.loadUrl(url);
                            lastUrl = url;
                        }
                        return true;
                    } else if (scheme.equals("vnd.youtube")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            lastUrl = url;
                        } catch (Exception ignored) {
                            view.loadUrl(url);
                            lastUrl = url;
                        }
                        return true;
                    }
                }
            }

            boolean loadCancelled = false;

            // In asset mode, links outside the app's assets go to the browser, or to the WebView
            // if no browser exists, while asset links load in place.
            if (assetMode) {
                try {
                    if (!URLUtil.isAssetUrl(url)) {
                        try {
                            AdUtils.openInBrowser(view.getContext(), url);
                            lastUrl = url;
                            loadCancelled = true;
                        } catch (ActivityNotFoundException ignored) {
                            view.loadUrl(url);
                            lastUrl = url;
                            loadCancelled = true;
                        }
                    } else {
                        view.loadUrl(url);
                        lastUrl = url;
                        loadCancelled = true;
                    }
                } catch (Exception ignored) {
                    view.loadUrl(url);
                    lastUrl = url;
                    loadCancelled = true;
                }
            } else {
                // Otherwise the webkit asset directory is left to the WebView by returning false.
                // about:blank is replaced by reloading lastUrl, and any other URL is loaded
                // through loadUrl so it stays inside this WebView.
                if (url.equals("file:///android_asset/webkit/")) {
                    loadCancelled = false;
                } else {
                    if (!url.equals("about:blank")) {
                        view.loadUrl(url);
                        lastUrl = url;
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    loadCancelled = true;
                }
            }
            return loadCancelled;
        }
    }
}
