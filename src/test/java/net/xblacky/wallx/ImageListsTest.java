/*
 * Checks the main screen's image lists against the local site server, which each test fills with
 * 14 generated images served 12 to a page. With no remote config the first list reads HTML pages
 * by page number (list code 3). With TestApp.API_CONFIG it reads JSON by offset (code 0), and code
 * 2 reads a shuffled list. Other tests cover a missing network, where no request may reach the
 * server at all, and a stopped server, where a failed page must still end the loading state.
 */
package net.xblacky.wallx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.model.WallpaperModel;

import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ImageListsTest {
    private SiteServer site;

    @Before
    public void site() throws Exception {
        site = TestApp.site(TestApp.images(14));
    }

    /**
     * Looks a list up by its whichFragment code rather than by position, since the pager can hold
     * several list fragments at once.
     */
    private static ImageFragment list(Activity activity, int code) {
        for (ImageFragment fragment : TestApp.fragments(activity, ImageFragment.class)) {
            if (fragment.whichFragment == code) {
                return fragment;
            }
        }
        throw new AssertionError("no list " + code);
    }

    private static void scrollToEnd(ImageFragment fragment) throws InterruptedException {
        RecyclerView recyclerView = fragment.getView().findViewById(R.id.fragment_image_recycler_view);
        // Scrolling to the last adapter item is what makes the list ask for its next page.
        // idleUntil with a condition that is already true just idles the main looper once so the
        // scroll is processed.
        recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
        TestApp.idleUntil(() -> true);
    }

    @Test
    public void siteListShowsFirstPageUnderItsHeaderAndScrollAppendsTheNext() throws Exception {
        TestApp.config(null);
        Activity activity = TestApp.start().get();
        ImageFragment newest = list(activity, 3);
        // 12 is one page, the server's PAGE_SIZE. w14 comes first because images() gives later
        // files later modification times and the date sort puts the newest first.
        assertTrue(TestApp.idleUntil(() -> newest.wallpapers.size() == 12));
        RecyclerView recyclerView = newest.getView().findViewById(R.id.fragment_image_recycler_view);
        assertEquals("Newest", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        WallpaperModel first = newest.wallpapers.get(0);
        assertEquals("w14_" + newest.resolution, first.id);
        // An HTML page only links /download/{name}/{resolution}, so the public image host in the
        // URL comes from the app. The thumbnail is always asked for at 360x640.
        assertEquals("https://images.wallpaperscraft.com/image/w14_" + newest.resolution + ".jpg", first.url);
        assertEquals("https://images.wallpaperscraft.com/image/w14_360x640.jpg", first.thumbnailUrl);
        // Exactly one HTML list request happens before scrolling, so the first page is not fetched
        // twice.
        assertEquals(1, site.requests.stream().filter(r -> r.startsWith("/all/date/")).count());

        scrollToEnd(newest);
        // Page 2 starts at index 12 and holds the last 2 of the 14 files (w02, w01), so the list
        // ends at 14 items and item 12 is w02.
        assertTrue(TestApp.idleUntil(() -> newest.wallpapers.size() == 14));
        assertTrue(site.requests.contains("/all/date/" + newest.resolution + "/page2"));
        assertEquals("w02_" + newest.resolution, newest.wallpapers.get(12).id);
    }

    @Test
    public void offlineShowsNoInternetAndLoadsNothing() throws Exception {
        TestApp.config(null);
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app consider itself offline, and the test then requires
        // that not a single request reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = TestApp.start().get();
        TestApp.idleUntil(() -> true);
        ImageFragment newest = list(activity, 3);
        assertEquals(View.VISIBLE, newest.noInternetLayout.getVisibility());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(newest.wallpapers.isEmpty());
        assertTrue(site.requests.isEmpty());
    }

    @Test
    public void aFailedPageHidesTheSpinnerSoTheListMayAskAgain() throws Exception {
        // Once the server is stopped every list request fails. The loop checks both kinds of list,
        // HTML with no config and API with API_CONFIG, each in a fresh activity.
        site.server.stop(0);
        for (String config : new String[] {null, TestApp.API_CONFIG}) {
            TestApp.config(config);
            Activity activity = TestApp.start().get();
            int code = config == null ? 3 : 0;
            assertTrue(TestApp.idleUntil(() -> TestApp.fragments(activity, ImageFragment.class).get(0).whichFragment == code));
            ImageFragment newest = list(activity, code);
            // loading must return to false after the failure, otherwise the list would never ask
            // for the page again.
            assertTrue(TestApp.idleUntil(() -> !newest.loading));
            assertEquals(View.GONE, newest.progressBar.getVisibility());
        }
    }

    @Test
    public void apiListsLoadByOffsetAndSkipABrokenPage() throws Exception {
        TestApp.config(TestApp.API_CONFIG);
        Activity activity = TestApp.start().get();
        assertTrue(TestApp.idleUntil(() -> TestApp.fragments(activity, ImageFragment.class).get(0).whichFragment == 0));
        ImageFragment newest = list(activity, 0);
        assertTrue(TestApp.idleUntil(() -> newest.wallpapers.size() == 12));
        WallpaperModel first = newest.wallpapers.get(0);
        assertEquals("w14_" + newest.resolution, first.id);
        assertEquals(site.url() + "/image/w14_" + newest.resolution + ".jpg", first.url);
        assertEquals(site.url() + "/image/w14_360x640.jpg", first.thumbnailUrl);

        scrollToEnd(newest);
        assertTrue(TestApp.idleUntil(() -> newest.wallpapers.size() == 14));
        // The second API page is requested with offset=12, the number of items already shown.
        assertTrue(site.requests.stream().anyMatch(r -> r.startsWith("/images?") && r.contains("sort=date&offset=12")));

        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(2);
        // Moving the pager to position 2 loads the shuffled list, whose first request uses offset
        // 0.
        assertTrue(TestApp.idleUntil(() -> list(activity, 2).wallpapers.size() == 12));
        assertTrue(site.requests.stream().anyMatch(r -> r.startsWith("/images/shuffle?") && r.contains("offset=0")));

        // A page whose only item has no preview_small variation adds nothing, so the count stays
        // at 14.
        newest.presenter.parseJson("{\"items\": [{\"variations\": {\"adapted\": {\"url\": \"http://x/a_1x1.jpg\"}}}]}");
        assertEquals(14, newest.wallpapers.size());
    }
}
