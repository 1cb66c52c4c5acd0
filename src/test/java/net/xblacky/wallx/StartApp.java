/*
 * Waits in two steps. First it waits for the shown list to hold more than one row. Then, only when
 * the thumbnails point at the local server, it waits for four rows with loaded thumbnails. After
 * that it prints the title, any open dialog's message, the bottom bar items, the page position,
 * each row of the shown list and every request the server saw. shownList and loaded both find the
 * page on screen as the pager child whose left edge equals the pager's scroll offset.
 */
package net.xblacky.wallx;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import site.SiteServer;

/**
 * Starts the app as Android does, with the site stand-in on a folder of images (-Dsite.images, or
 * 20 generated ones) and the remote config that -Dfirebase.database.file names, lets it load, and
 * prints what its screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("site.images");
        SiteServer site = TestApp.site(folder == null ? TestApp.images(20) : new File(folder));
        Activity activity = TestApp.start().get();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        // The results of idleUntil are not checked here, so a list that never fills still leads to
        // the printout with whatever rows exist.
        TestApp.idleUntil(() -> shownList(pager).getAdapter().getItemCount() > 1);
        // The site's HTML lists name the site's own image host, which can't be reached here.
        if (((ImageAdapter) shownList(pager).getAdapter()).wallpapers.get(0).thumbnailUrl.startsWith(site.url())) {
            // Four loaded thumbnails is the target. Thumbnails from any other host never load, and
            // waiting for them would only use up the full 10 s.
            TestApp.idleUntil(() -> loaded(pager) >= 4);
        }
        System.out.println("screen: " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, since getLatestDialog can also return
        // one that has been dismissed.
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog: " + message.getText());
        }
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("bottom bar: " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (selected)" : ""));
        }
        RecyclerView list = shownList(pager);
        // The page number is printed 1-based, next to the pager's page count.
        System.out.println("page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ", served by " + site.url());
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Header rows are plain TextViews, and every other row is expected to have an
            // ImageAdapter.ImageViewHolder.
            if (item instanceof TextView) {
                System.out.println("header: " + ((TextView) item).getText());
            } else {
                ImageAdapter.ImageViewHolder holder = (ImageAdapter.ImageViewHolder) list.getChildViewHolder(item);
                System.out.println("item " + holder.wallpaper.id + ": "
                        + (holder.imageView.hasOnClickListeners() ? "thumbnail shown, opens on tap" : "placeholder, thumbnail not loaded"));
            }
        }
        System.out.println("requests: " + site.requests);
    }

    private static RecyclerView shownList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager also keeps neighbouring pages laid out. The page on screen is the one
            // whose left edge equals the current scroll, and it must contain a list.
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.fragment_image_recycler_view) != null) {
                return page.findViewById(R.id.fragment_image_recycler_view);
            }
        }
        throw new IllegalStateException("no list shown");
    }

    private static int loaded(ViewPager pager) {
        RecyclerView list = shownList(pager);
        int loaded = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.fragment_image_recycler_image_view);
            // A click listener on the image marks a loaded thumbnail. Rows without the image view,
            // such as the header, count as zero.
            loaded += image != null && image.hasOnClickListeners() ? 1 : 0;
        }
        return loaded;
    }
}
