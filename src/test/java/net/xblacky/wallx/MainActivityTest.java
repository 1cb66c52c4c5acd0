/*
 * Tests how the main screen reacts to the remote config and how the bottom bar and pager stay in
 * step. CONFIG is filled with a versionCode and a bannerAds value. With versionCode 2 the whatsNew
 * text shows in a dialog, the API client and app versions are stored in default shared preferences
 * and the pager adapter switches to the API lists. versionCode 1 switches without the dialog. A
 * bannerAds value that is not a number, "often", leaves the preferences, the dialog and the lists
 * as they were.
 */
package net.xblacky.wallx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.xblacky.wallx.Activities.MainActivity.MainActivity;
import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CONFIG = "{\"versionCode\": %d, \"whatsNew\": \"Faster lists\", \"loadWallFromApi\": true,"
            + " \"bannerAds\": \"%s\", \"interestialAds\": \"5\", \"apiClientVersion\": \"okhttp/9\", \"apiAppVersion\": \"777\"}";

    @Before
    public void site() throws Exception {
        TestApp.site(TestApp.images(3));
    }

    @Test
    public void bottomBarAndPagerStayInStep() throws Exception {
        TestApp.config(null);
        MainActivity activity = (MainActivity) TestApp.start().get();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        BottomNavigationView bar = activity.findViewById(R.id.main_bottom_navigation);
        // Each bar item is paired by index with its pager page: category with 3, downloads with 4
        // and home with 0.
        int[] items = {R.id.navigation_category, R.id.navigation_downloads, R.id.navigation_home};
        int[] pages = {3, 4, 0};
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // The reverse direction is checked here. The bar is first moved to a different item, so
        // each pager change must actively update the selection before it is compared.
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[(i + 1) % items.length]);
            pager.setCurrentItem(pages[i]);
            assertEquals(items[i], bar.getSelectedItemId());
        }
    }

    @Test
    public void newerConfigShowsWhatsNewKeepsHeadersAndSwitchesToApiLists() throws Exception {
        TestApp.config(String.format(CONFIG, 2, "3"));
        MainActivity activity = (MainActivity) TestApp.start().get();
        assertTrue(TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster lists", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("okhttp/9", prefs.getString("API_CLIENT_VERSION", null));
        assertEquals("777", prefs.getString("API_APP_VERSION", null));
        // isLatest on the adapter marks the switch to the API lists, whose first list has code 0.
        assertTrue(activity.adapter.isLatest);
        assertEquals(0, TestApp.fragments(activity, ImageFragment.class).get(0).whichFragment);
    }

    @Test
    public void sameVersionSwitchesWithoutWhatsNew() throws Exception {
        TestApp.config(String.format(CONFIG, 1, "3"));
        MainActivity activity = (MainActivity) TestApp.start().get();
        assertTrue(TestApp.idleUntil(() -> activity.adapter.isLatest));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongTypedConfigChangesNothing() throws Exception {
        TestApp.config(String.format(CONFIG, 2, "often"));
        MainActivity activity = (MainActivity) TestApp.start().get();
        // The config answer is posted on the main looper, so a single idle delivers it; after that
        // nothing may be shown or stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("API_APP_VERSION", null));
        assertFalse(activity.adapter.isLatest);
        // The first list stays the HTML one, with code 3.
        assertEquals(3, TestApp.fragments(activity, ImageFragment.class).get(0).whichFragment);
    }
}
