/*
 * Stand-in for the ad network's loader: ad services are not rebuilt here, so no ad is ever served
 * and there is nothing to tell a network.
 */
package com.QuataVio.Offline;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdLoader {

    /** No ad is served, so the ad slot is hidden. */
    public static void loadContentAdWithPlacement(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialFinished() {
    }
}
