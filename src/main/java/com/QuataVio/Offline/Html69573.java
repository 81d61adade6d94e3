/*
 * Shows bundled HTML pages in a WebView inside an activity screen. onCreate sets up the view and
 * attaches three handlers: ChromeClient for storage quota and location prompts, WebViewCallback
 * for page-load state and link routing, and a download listener. It then loads a page taken from
 * the intent, from the saved state or from a string resource. The loading and refreshItem fields
 * link page events to the refresh menu item, and geoCallback with geoOrigin carry a pending
 * location prompt until onRequestPermissionsResult answers it. The pause and resume callbacks
 * pause and resume the WebView and cookie syncing.
 */
package com.QuataVio.Offline;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.MenuInflater;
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

public class Html69573  extends AndromoActivity {

	/**
	 * Because this is static, every instance of this activity shares one ad helper, and
	 * shouldShowAd asks it with the placement key "none".
	 */
	static private AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
	/**
	 * Position of this class in R.array.activity_000_classes; -1 means not found or not yet looked
	 * up.
	 */
	int activityIndex = -1;
	
	WebView webView;
	MenuItem refreshItem;
	
	@Override
	public final String[] getActivityClasses() {
	    return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getPageTitle() {
		return "HTML Archive";
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Html69573_activity_title);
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
     * Calls the public no-argument WebView method with the given name through reflection, so
     * onPause and onResume can name it as a string. A missing method, a denied call or an
     * exception thrown inside it leaves the call with no effect, and a null webView skips it
     * entirely.
     */
    private void invokeWebViewMethod (String methodName) {
        if (webView != null) {
	        try {
	            WebView.class
	                .getMethod(methodName)
	                .invoke(webView);
	            }
	        catch (NoSuchMethodException e) {
	            }
	        catch (IllegalAccessException e) {
	            }
	        catch (InvocationTargetException e) {
	            }
        	}
        }
        	
    /**
     * Expands the refresh item's action view to show that a page is loading; it does nothing
     * before onCreateOptionsMenu has stored the item.
     */
    protected final void updateRefreshItem () {
    	if (refreshItem != null)
    		MenuItemCompat.expandActionView(refreshItem);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Matches this class's full name against the package name plus each array entry. With
        // package P and entries {A, Html69573}, the class name P.Html69573 gives index 1, and no
        // match leaves -1.
        if (activityIndex == -1) 
        	// Determine which activity we are running
        	{
        	String [] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
        	String currentClass = getClass().getName();
        	String classPrefix = getPackageName() + ".";
        	activityIndex = -1;
        	for (int i = 0; i < activityClasses.length; i++)
        		if (currentClass.equals(classPrefix + activityClasses[i]))
        			{
        			activityIndex = i;
        			break;
        			}
        	}
        
		setActivityTitle(R.string.Html69573_activity_title);
		
		// The cookie sync manager is created before any page loads, because onPause, onResume and
		// onPageFinished call CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		// Location access in pages is switched on only when geolocationEnabled is set;
		// ChromeClient checks the same flag again on each prompt.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new WebViewCallback());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web SQL databases are kept under the app's own data directory, built from the package
		// name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and third-party cookies exist only from Lollipop on, so older
		// releases skip both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
		// One flag drives pinch zoom, overview scaling and the wide viewport together, while the
		// on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is handed to any app that can view the URL with its MIME type; when no such
        // app exists, the URL goes to the browser instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException ae) {
                	AdUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });
        String url = "";
        Intent callingIntent = getIntent();
        if (callingIntent != null) {
        	url = callingIntent.getStringExtra("com.QuataVio.Offline" + ".NAVIGATION_PAGE");
        }
        if(url != null && !url.equals(""))
        	{
            webView.loadUrl("file:///android_asset/Html69573" + url);
        	}
        else
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html69573_webview_content));
        }

        // The content ad is loaded after the page request, into the layout's ad container.
        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
    	AdLoader.loadContentAdWithPlacement(this, contentAd, AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.webview_options_menu, menu);
	    // The item is kept so page events can expand or collapse it. If a page began loading
	    // before the menu existed, loading is already true and the item expands here.
	    refreshItem = menu.findItem(R.id.refresh);
	    if (loading) {
	    	updateRefreshItem();
	    }
    	return super.onCreateOptionsMenu(menu);
    }
    

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    
    /**
     * Handles prompts raised by pages: storage quota growth and location permission.
     */
    private final class ChromeClient extends WebChromeClient {
    	
    	@Override
    	public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    		// Grants twice the size the page asked for, so a 5 MB estimate yields a 10 MB quota.
    		quotaUpdater.updateQuota(estimatedSize*2);
    	}

    	@Override
    	public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
    		// Without the flag, every origin is denied and the choice is not retained, as the
    		// third argument is false.
    		if (!geolocationEnabled) {
    			callback.invoke(origin, false, false);
    			return;
    		}
    		// Android 6.0+ location permission request
    		if (ContextCompat.checkSelfPermission(Html69573.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
    			// The callback and origin are saved because the user's answer arrives later in
    			// onRequestPermissionsResult with request code 1, and that method must finish this
    			// prompt.
    			geoCallback = callback;
    			geoOrigin = origin;
    			// When Android says a rationale is due, a dialog explains the request first. OK
    			// asks for the permission, while Cancel or dismissing the dialog denies the origin
    			// at once.
    			if (ActivityCompat.shouldShowRequestPermissionRationale(Html69573.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
    				String rationale = getString(R.string.location_permission_request);
    				DialogInterface.OnClickListener rationaleOnListener = new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						switch(id) {
    						case DialogInterface.BUTTON_POSITIVE:
    							ActivityCompat.requestPermissions(Html69573.this
    									// Show permission request popup
    									, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
    									, 1);
    							break;
    						case DialogInterface.BUTTON_NEGATIVE:
    							geoCallback.invoke(geoOrigin, false, false);
    						break;
    						}
    					}
    				};
    				DialogInterface.OnCancelListener rationaleOnCancelListener = new DialogInterface.OnCancelListener() {
    					@Override
    					public void onCancel(DialogInterface dialog) {
							geoCallback.invoke(geoOrigin, false, false);    						
    					}
    				};
                    new AlertDialog.Builder(Html69573.this).setMessage(rationale).setPositiveButton(android.R.string.ok, rationaleOnListener).setNegativeButton(android.R.string.cancel, rationaleOnListener).setOnCancelListener(rationaleOnCancelListener).create().show();
    			}	
    			else {
					ActivityCompat.requestPermissions(Html69573.this
							// Show permission request popup
							, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
							, 1);
    			}
    		}    		
    		else
    		{
	    	    // The permission is already held, so the origin is allowed without retaining the
	    	    // choice.
	    	    callback.invoke(origin, true, false);
    		}
    	}

    }
        
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history first; only at its first page does the key
        // reach the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    // Refresh reloads the current page and consumes the event; other items go to the
	    // superclass.
	    switch (item.getItemId()) {
		    case R.id.refresh: {
		    	if (this.webView != null) {
		    		webView.reload();
		    	}
		    	return true;
		        }
	        default:
        	    return super.onOptionsItemSelected(item);
	    	}
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused by name through reflection, and cookie syncing stops until
        // onResume starts it again.
        invokeWebViewMethod("onPause" );
	    CookieSyncManager.getInstance().stopSync();
    }

    /**
     * These fields hold state shared by the page callbacks. openExternally routes links to the
     * browser, and loading tells the refresh item whether a page is in progress. onCreate reads
     * zoomEnabled and geolocationEnabled. geoCallback and geoOrigin hold a location prompt that is
     * waiting for the permission result.
     */
    private int pendingIndex = -1;
    private boolean openExternally = false;
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    
    /**
     * Tracks page loading for the refresh item and decides where each clicked link opens.
     */
    private final class WebViewCallback extends WebViewClient {
    	/**
    	 * Last URL sent to a view or an app, used to reload when a link points to about:blank.
    	 */
    	String lastUrl = "";
    	
		@Override
		public final void onLoadResource(WebView view, String url) {
		}
		
        @Override
        public final void onPageFinished(WebView view, String url) {
        	// Collapsing the refresh item ends the loading indicator, and cookies from the
        	// finished page are synced to storage.
        	loading = false;
        	if (refreshItem != null)
        		MenuItemCompat.collapseActionView(refreshItem);
        	CookieSyncManager.getInstance().sync();
        }
        
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        	// Setting loading before updateRefreshItem lets a menu built mid-load expand the item
        	// too.
        	loading = true;
        	updateRefreshItem();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
        
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Routing order: URLs that AdUtils treats as special, then the tel, mailto, geo,
            // market and vnd.youtube schemes, then the general rule below. Returning true means
            // this code handled the URL and the WebView does not load it on its own.
            if (url != null && !url.equals("")) {
	            Uri uri = Uri.parse(url);
	        	String scheme = null;
	        	if (uri != null)
	        		scheme = uri.getScheme();
	        	
	    		// Handling stops here only when AdUtils both recognises and opens the URL;
	    		// otherwise the scheme checks continue.
	    		if (AdUtils.isSpecialUrl(url) && AdUtils.openSpecialUrl(Html69573.this, url))
	    			return true;

	            if (scheme != null) {
		        	
		        	// A tel link opens the dialer with the number filled in. If that fails, a
		        	// short toast appears and the WebView still skips the link.
		        	if (scheme.equals("tel")) {
				        try {
		        			Intent dialerIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		        			startActivity(dialerIntent);
				        	lastUrl = url;
		        			return true;
			    		}
			        	catch (Exception e) {
			        		Context applicationContext = getApplicationContext();
			        		Toast.makeText(applicationContext, R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
		        			return true;
			        	}
		        	}
		        	// These schemes go to an outside app; if none can start, the WebView tries to
		        	// load the URL itself.
		        	if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
				        try {
		        			Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        			startActivity(emailIntent);
				        	lastUrl = url;
		        			return true;
			    		}
			        	catch (Exception e) {
			        		view.loadUrl(url);
			        		lastUrl = url;
		        			return true;
			        	}
		        	}
					if (scheme.equals("vnd.youtube")) {
						try {
							Intent youTubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(youTubeIntent);
							lastUrl = url;
							return true;
						}
						catch (Exception e) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					}
	            }
            }
            
            // Without openExternally, every link stays in this WebView. With it, asset pages stay
            // inside and other URLs open in the browser, falling back to this WebView when that
            // throws.
            boolean result = false;
            if (openExternally) {
				try {
					if (URLUtil.isAssetUrl(url)) {
				        view.loadUrl(url);
				        lastUrl = url;
		    			result = true;
					}
					else
					try {
						AdUtils.openInBrowser(view.getContext(), url);
				        lastUrl = url;
		    			result = true;
					}
					catch (android.content.ActivityNotFoundException e) {
				        view.loadUrl(url);
				        lastUrl = url;
		    			result = true;
					}
				}
				catch (Exception e) {
			        view.loadUrl(url);
			        lastUrl = url;
	    			result = true;
				}
            }
            else {
				// Returning false for this asset path lets the WebView load it itself.
				if (url.equals("file:///android_asset/webkit/")) {
					result = false;
				}
				else if (!url.equals("about:blank")) {
			        view.loadUrl(url);
			        lastUrl = url;
	    			result = true;
				}
				else {
		    		// Reload the last url instead of the blank page.
			        view.loadUrl(lastUrl);
	    			result = true;
				}
            }
    		return result;
        }
    }

    
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // Request code 1 is the location request made by ChromeClient. The saved callback gets the
	    // user's choice and is then cleared, so a later prompt starts fresh. If no prompt is
	    // pending, the case falls through to the superclass handler, as other codes do.
	    switch (requestCode) {
	    case 1: {
	    	if (geoCallback != null && geoOrigin != null) {
	    	    // An empty result array, as when the request is interrupted, counts as a denial.
	    	    boolean allow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		    	geoCallback.invoke(geoOrigin, allow, false);
		    	geoCallback = null;
		    	geoOrigin = null;
		        break;
	    	}
	    }
	    default: {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
    }
	 
    
    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume" );
	    CookieSyncManager.getInstance().startSync();
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Saves the WebView's history and page so onCreate can restore them when no
    	// NAVIGATION_PAGE extra is given.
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
}
