/*
 * The main screen lists the titles in activity_000_titles and, on a tap, opens the class at the
 * same index in activity_000_classes, so the two arrays must line up row for row. A tap does not
 * open the section straight away: it hands a callback to interstitialHelper.show, and the section
 * opens only when that callback runs. openSection loads the class by reflection and either starts
 * it as an activity or creates it and calls its runIntent(Context).
 */
package com.QuataVio.Offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The main screen: lists the app's sections and opens the one tapped. */
public class Dashboard extends DashboardActivity {

    /**
     * Static, so every Dashboard instance shares one helper; it holds no state of its own.
     */
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
    private final InterstitialHelper interstitialHelper = new InterstitialHelper();

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getPageTitle() {
        return "Dashboard";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected final boolean shouldShowAd() {
        // AdHelper.shouldShow returns false for "none", so this screen always answers false.
        return adHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = findViewById(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                interstitialHelper.show(new Runnable() {
                    @Override
                    public void run() {
                        // position is final so the anonymous callback can capture it; the tapped
                        // row is read when the callback runs, not when the tap happens.
                        openSection(position);
                    }
                });
            }
        });
    }

    /** Starts the section's activity, or runs a section that is not one, such as a store link. */
    private void openSection(int position) {
        try {
            // Builds a full name from the package and the array entry, e.g. "com.QuataVio.Offline"
            // + "." + "Html69569"; a titles array longer than the classes array throws here on the
            // extra rows.
            Class<?> section = Class.forName(getPackageName() + "." + getActivityClasses()[position]);
            if (Activity.class.isAssignableFrom(section)) {
                startActivity(new Intent(this, section));
            } else {
                // A section that is not an Activity needs a public no-argument constructor and a
                // public runIntent(Context); each call builds a new instance.
                section.getMethod("runIntent", Context.class).invoke(section.getConstructor().newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            // InvocationTargetException is a ReflectiveOperationException too, so an exception
            // thrown inside runIntent is also rethrown here unchecked.
            throw new IllegalStateException(e);
        }
    }
}
