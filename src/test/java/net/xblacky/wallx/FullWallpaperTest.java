/*
 * Drives the full-size wallpaper screen from start to finish. A helper starts the app with three
 * generated images and the API config. It waits until the first list is the API one (code 0), taps
 * the first loaded thumbnail and builds the activity from the intent that the tap started. The
 * first test waits for the bitmap, then takes the save button through the permission request, the
 * grant, save and remove, and finally sets the wallpaper. The second test opens the screen on an
 * image that the server answers with 404. Both depend on the site address and config that TestApp
 * puts in system properties before the app starts.
 */
package net.xblacky.wallx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.LoadingFlags;
import app.common.model.WallpaperModel;

import java.io.File;

import net.xblacky.wallx.Activities.FullWallpaperShow.FullWallpaperShowActivity;
import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class FullWallpaperTest {

    /** Opens the full view the way a tap on the first loaded wallpaper of the newest API list does. */
    static ActivityController<FullWallpaperShowActivity> openFirstApiWallpaper() throws Exception {
        TestApp.site(TestApp.images(3));
        TestApp.config(TestApp.API_CONFIG);
        Activity main = TestApp.start().get();
        assertTrue(TestApp.idleUntil(() -> TestApp.fragments(main, ImageFragment.class).get(0).whichFragment == 0));
        ImageFragment newest = TestApp.fragments(main, ImageFragment.class).get(0);
        RecyclerView recyclerView = newest.getView().findViewById(R.id.fragment_image_recycler_view);
        // The wait needs both a second row and a click listener on that row's image, because the
        // listener only appears once the thumbnail has loaded (StartApp reads a listener the same
        // way).
        assertTrue(TestApp.idleUntil(() -> recyclerView.getChildCount() > 1
                && recyclerView.getChildAt(1).findViewById(R.id.fragment_image_recycler_image_view).hasOnClickListeners()));
        // Child 1 is tapped and then checked against wallpapers.get(0), so the list's first row is
        // not a wallpaper; ImageListsTest finds the header text there.
        recyclerView.getChildAt(1).findViewById(R.id.fragment_image_recycler_image_view).performClick();
        // Robolectric does not launch a started activity by itself, so the intent is taken from
        // the application's shadow and the full screen is built from it below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(newest.wallpapers.get(0).id, ((WallpaperModel) intent.getSerializableExtra("imageDataModel")).id);
        return Robolectric.buildActivity(FullWallpaperShowActivity.class, intent).setup();
    }

    @Test
    public void tappedWallpaperShowsFullAndIsSavedRemovedAndSet() throws Exception {
        ActivityController<FullWallpaperShowActivity> controller = openFirstApiWallpaper();
        FullWallpaperShowActivity full = controller.get();
        // The image loads in the background, so the test idles until the bitmap exists before
        // comparing it with the bitmap the photo view draws.
        assertTrue(TestApp.idleUntil(() -> full.bitmap != null));
        assertSame(full.bitmap, ((BitmapDrawable) full.photoView.getDrawable()).getBitmap());
        assertEquals(View.GONE, full.progressShow.getVisibility());
        // The expected file is WallX/WallX_{id}.jpeg under external storage, and the same file is
        // checked after saving and after removing.
        File saved = new File(Environment.getExternalStorageDirectory(), "WallX/WallX_" + full.wallpaper.id + ".jpeg");

        // The first click only asks for the storage permission and writes nothing. The file
        // appears only after the test grants the permission on the shadow application and calls
        // onRequestPermissionsResult with PERMISSION_GRANTED itself.
        full.downloadWallpaper.performClick();
        assertFalse(saved.exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(full).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(saved.length() > 0);
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove", full.downloadWallpaper.getText().toString());
        // Saving also sets the shared LoadingFlags.wallpapersChanged flag, and this test does not
        // reset it.
        assertTrue(LoadingFlags.wallpapersChanged);

        // A second click on the same button now deletes the file, and the label goes back from
        // Remove to Save.
        full.downloadWallpaper.performClick();
        assertFalse(saved.exists());
        assertEquals("Wallpaper removed", ShadowToast.getTextOfLatestToast());
        assertEquals("Save", full.downloadWallpaper.getText().toString());

        full.setWallpaper.performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // The check goes through the shadow wallpaper manager, which must hold the very bitmap
        // object shown, as the system wallpaper.
        assertSame(full.bitmap, shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        controller.pause();
    }

    @Test
    public void failedLoadEndsProgressAndLeavesButtonsInactive() throws Exception {
        // The folder holds only w01 and the nature files. So /image/gone_1x1.jpg loses its "_1x1"
        // suffix, finds no gone.jpg and gets a 404.
        SiteServer site = TestApp.site(TestApp.images(1));
        WallpaperModel missing = new WallpaperModel();
        missing.id = "gone_1x1";
        missing.url = site.url() + "/image/gone_1x1.jpg";
        missing.thumbnailUrl = missing.url;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullWallpaperShowActivity.class)
                .putExtra("imageDataModel", missing);
        ActivityController<FullWallpaperShowActivity> controller = Robolectric.buildActivity(FullWallpaperShowActivity.class, intent).setup();
        FullWallpaperShowActivity full = controller.get();
        // Both the logged request and the hidden spinner are required, so a screen that never asks
        // for the image cannot pass early.
        assertTrue(TestApp.idleUntil(() -> site.requests.contains("/image/gone_1x1.jpg") && full.progressShow.getVisibility() == View.GONE));
        // After the failed load neither button has a listener, so tapping Save or Set does
        // nothing.
        assertFalse(full.downloadWallpaper.hasOnClickListeners());
        assertFalse(full.setWallpaper.hasOnClickListeners());
        controller.pause();
    }
}
