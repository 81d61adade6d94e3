/*
 * Base for dashboard screens, where subclasses decide through two abstract hooks whether the
 * action bar starts hidden and whether a content ad is shown. onCreate applies those choices and,
 * while the action bar is visible, records this class's position in the activity class list. The
 * options menu gains a share action pinned to the action bar. Item selection tries share, then
 * OptionsMenuHelper, then the superclass, in that order.
 */
package com.QuataVio.Offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoActivity {

    /** Index of the current activity in the xml list. Set in onCreate(). */
    @SuppressWarnings("UnusedDeclaration")
    int activityIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** Overridden to handle dashboard UI */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index lookup runs only when the action bar is visible and the index is still -1, so
        // a hidden action bar leaves activityIndex at -1.
        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {
            String[] activityClasses = getActivityClasses();
            String className = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            activityIndex = -1;
            // Compares the fully qualified class name with each entry prefixed by the package:
            // package com.QuataVio.Offline and entry Html69569 match class
            // com.QuataVio.Offline.Html69569. With no match the index stays -1.
            for (int m = 0, n = activityClasses.length; m < n; m++) { //NOPMD
                if (className.equals(packagePrefix + activityClasses[m])) {
                    activityIndex = m;
                    break;
                }
            }
        }

        // A content ad is loaded into contentAdLayout only when the subclass asks for one, while
        // AdLoader.onActivityCreated is notified on every creation.
        if (showsContentAd()) {
            LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAdWithPlacement(this, linearLayout, AdSettings.Placement.CONTENT);
        }
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the inflated menu, so it sits alongside the XML
        // items and shows in the action bar with its own icon.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping both drawables and the field lets the image be collected once the activity is
        // destroyed.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Share is handled here. Any other item goes to OptionsMenuHelper first and reaches the
        // superclass only when the helper returns false.
        switch (item.getItemId()) {
            case R.id.share:
                Intent intent = AdUtils.createShareIntent(this);
                startActivity(intent);
                result = true;
                break;
            default:
                result = OptionsMenuHelper.handleItemSelected(this, item);
                if (!result) {
                    result = super.onOptionsItemSelected(item);
                }
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** Determines if the action bar is initially hidden. */
    protected abstract boolean isActionBarHidden();

    /** Determines if the activity displays a content ad. */
    protected abstract boolean showsContentAd();

}
