/*
 * Moves the main ViewPager to the page for the tapped bottom navigation item, using
 * MainPagerAdapter's indexes: downloads 4, category 3 and home 0.
 */
package app.main;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.xblacky.wallx.Activities.MainActivity.MainActivity;
import net.xblacky.wallx.R;

public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_downloads:
                MainActivity.getViewPager(activity).setCurrentItem(4);
                return true;
            case R.id.navigation_category:
                MainActivity.getViewPager(activity).setCurrentItem(3);
                return true;
            case R.id.navigation_home:
                MainActivity.getViewPager(activity).setCurrentItem(0);
                return true;
        }
        // Any other item returns false, so the bar does not show it as selected and the pager
        // stays put.
        return false;
    }
}
