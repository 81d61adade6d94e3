/*
 * Stand-in for the ad network's interstitial: ad services are not rebuilt here, so no interstitial
 * ever loads and show() runs its callback at once.
 */
package com.QuataVio.Offline;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShow(Activity activityContext) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        return AudioConstants.STATE_IDLE;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }
}
