/*
 * Sets up the main pager and bottom bar, then reads the Firebase database root once. The snapshot
 * goes to ConfigCallback, which reaches this activity through ConfigLoader and the ConfigView
 * methods. PageChangeListener and NavigationListener both receive the activity, and getViewPager
 * hands the pager to code outside it. The pager starts with a site-list adapter, and
 * onConfigLoaded replaces it only when the config asks for the other source.
 */
package net.xblacky.wallx.Activities.MainActivity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.common.AppPreferences;
import app.main.ConfigCallback;
import app.main.ConfigLoader;
import app.main.ConfigView;
import app.main.MainPagerAdapter;
import app.main.NavigationListener;
import app.main.PageChangeListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;

import net.xblacky.wallx.R;

/**
 * The launcher: five pages in a ViewPager with a bottom bar kept in step, and the remote config
 * read at start. The pages show the site's lists until a config picks the API.
 */
public class MainActivity extends AppCompatActivity implements ConfigView {
    public static final String TAG = MainActivity.class.getSimpleName();
    public ViewPager viewPager;
    public BottomNavigationView bottomNavigationView;
    public MainPagerAdapter adapter;
    public AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new AppPreferences(this);
        viewPager = findViewById(R.id.main_view_pager);
        bottomNavigationView = findViewById(R.id.main_bottom_navigation);
        // The flag passed here is the value that onConfigLoaded later compares against
        // adapter.isLatest.
        adapter = new MainPagerAdapter(getSupportFragmentManager(), false);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        bottomNavigationView.setOnNavigationItemSelectedListener(new NavigationListener(this));
        // A single-value listener gets one snapshot and then detaches, so later config changes
        // arrive only when this activity is created again.
        FirebaseDatabase.getInstance().getReference()
                .addListenerForSingleValueEvent(new ConfigCallback(new ConfigLoader(this)));
    }

    public static ViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    @Override
    public long getVersionCode() {
        try {
            // The int versionCode is widened to the long that ConfigView expects.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            // Returns 0 as an unknown version rather than letting the lookup failure escape.
            return 0;
        }
    }

    @Override
    public void showWhatsNew(final String whatsNew) {
        // With a null listener, the OK button simply dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.whats_new)
                .setMessage(whatsNew)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Keeps the API header values for ImagePresenterImpl, and rebuilds the pages when the config
     * picks the other list source.
     */
    @Override
    public void onConfigLoaded(boolean loadWallFromApi, int bannerAds, int interstitialAds, String apiClientVersion, String apiAppVersion) {
        // apply makes the values visible in memory at once and writes them to disk later. These
        // key strings must match the ones the reader uses.
        prefs.preferences.edit()
                .putString("API_CLIENT_VERSION", apiClientVersion)
                .putString("API_APP_VERSION", apiAppVersion)
                .apply();
        // An unchanged source keeps the current adapter and its pages. Only a change builds a new
        // adapter on the same fragment manager, for example when true arrives against an adapter
        // built with false.
        if (loadWallFromApi != adapter.isLatest) {
            adapter = new MainPagerAdapter(getSupportFragmentManager(), loadWallFromApi);
            viewPager.setAdapter(adapter);
        }
    }
}
