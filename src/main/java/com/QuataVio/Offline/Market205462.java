/*
 * Opens the store page named by the Market205462_sublink string in whichever store the build
 * targets: Amazon, an alternate store or Google Play. Each branch builds an app URI plus a web
 * fallback and hands both to AdUtils.openMarketLink.
 */
package com.QuataVio.Offline;

import android.content.Context;
import android.widget.Toast;

public class Market205462 {

	public Market205462() {
		}

	public void runIntent(Context callingContext) {
		String url = callingContext.getApplicationContext().getResources().getString(R.string.Market205462_sublink);
		if (AdUtils.isAmazonStore()) {
			String marketURI = AdUtils.getAmazonAppPath(url);
			// An empty Amazon path means no link can be built, so a toast reports it.
			if (marketURI.length() > 0) {
				String uri = "amzn://apps/" + marketURI;
				String webUri = "http://www.amazon.com/gp/mas/dl/" + marketURI;
				AdUtils.openMarketLink(callingContext, uri, webUri);
				}
			else {
				Toast.makeText(callingContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
				}
			}
		else
		if (AdUtils.isAlternateStore()) {
			String marketURI = AdUtils.getAlternateStoreLink(callingContext, url);
			// A null or empty alternate link opens nothing and shows no message.
			if (marketURI != null && !marketURI.equals("")) {
				AdUtils.openMarketLink(callingContext, marketURI, marketURI);
				}
			}
		else {
			String uri = "market://" + url;
			String webUri;
			if (url.startsWith("details?") || url.startsWith("developer?"))
				webUri = "http://play.google.com/store/apps/" + url;
			else 
			if (url.startsWith("dev?"))
				webUri = "https://play.google.com/store/apps/" + url;
			else
				webUri = "http://play.google.com/store/" + url;
			AdUtils.openMarketLink(callingContext, uri, webUri);
			}
		}
	}
