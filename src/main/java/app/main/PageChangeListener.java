/*
 * Keeps the bottom navigation selection in step with swipes: when the pager selects page 0, 3 or
 * 4, the matching menu item is selected.
 */
package app.main;

import androidx.viewpager.widget.ViewPager;

import net.xblacky.wallx.Activities.MainActivity.MainActivity;
import net.xblacky.wallx.R;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 1 and 2 have no menu item, so the previous selection stays highlighted.
        switch (position) {
            case 0:
                activity.bottomNavigationView.setSelectedItemId(R.id.navigation_home);
                break;
            case 3:
                activity.bottomNavigationView.setSelectedItemId(R.id.navigation_category);
                break;
            case 4:
                activity.bottomNavigationView.setSelectedItemId(R.id.navigation_downloads);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
