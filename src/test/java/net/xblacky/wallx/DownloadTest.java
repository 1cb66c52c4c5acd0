/*
 * Robolectric tests of the downloads page, which lists image files from the WallX folder of
 * external storage. One test copies two images in with set modification times. It checks the
 * newest-first order, the ids taken from the file names and the path handed to the full view.
 * Another walks a denied and then a granted permission over an empty folder. The last saves a
 * wallpaper from the full view while the main activity is stopped, and checks that the downloads
 * list shows it once that activity resumes.
 */
package net.xblacky.wallx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.model.WallpaperModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.xblacky.wallx.Activities.FullWallpaperShow.FullWallpaperShowActivity;
import net.xblacky.wallx.Fragments.DownloadFragment.DownloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static File folder() {
        // The folder the page lists, and the one the last test expects the saver to write into.
        return new File(Environment.getExternalStorageDirectory(), "WallX");
    }

    private static void grant() {
        // The grant goes to the application, so later checks pass without a dialog. Robolectric
        // starts each test with no permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void listsSavedFilesNewestFirstAndOpensTheTappedOne() throws Exception {
        grant();
        File images = TestApp.images(2);
        folder().mkdirs();
        // Files are named WallX_ plus a name plus .jpeg. The id check below only requires the id
        // to end with the middle part, sky_1x1.
        File older = Files.copy(new File(images, "w01.jpg").toPath(), new File(folder(), "WallX_sea_1x1.jpeg").toPath()).toFile();
        File newer = Files.copy(new File(images, "w02.jpg").toPath(), new File(folder(), "WallX_sky_1x1.jpeg").toPath()).toFile();
        older.setLastModified(1_000_000_000_000L);
        // 60,000 ms, one minute, after the older file, so sorting by modification time puts the
        // sky file first.
        newer.setLastModified(1_000_000_060_000L);
        TestApp.config(null);
        DownloadFragment downloads = TestApp.open(TestApp.start().get(), R.id.navigation_downloads, DownloadFragment.class);
        // Urls are absolute file paths, which FullWallpaperShowActivity turns into file URIs.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()),
                Arrays.asList(downloads.wallpapers.get(0).url, downloads.wallpapers.get(1).url));
        assertTrue(downloads.wallpapers.get(0).id.endsWith("sky_1x1"));

        RecyclerView recyclerView = downloads.getView().findViewById(R.id.fragment_download_recycler_view);
        // Child 0 is the header, so child 1 is the first wallpaper. The wait lasts until its image
        // view has a click listener.
        assertTrue(TestApp.idleUntil(() -> recyclerView.getChildCount() > 1
                && recyclerView.getChildAt(1).findViewById(R.id.fragment_image_recycler_image_view).hasOnClickListeners()));
        recyclerView.getChildAt(1).findViewById(R.id.fragment_image_recycler_image_view).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tapped item's model travels whole as the Serializable extra, its local path
        // included.
        assertEquals(newer.getAbsolutePath(), ((WallpaperModel) intent.getSerializableExtra("imageDataModel")).url);
    }

    @Test
    public void deniedPermissionReadsNothingAndAnEmptyFolderShowsTheEmptyView() throws Exception {
        TestApp.config(null);
        Activity activity = TestApp.start().get();
        DownloadFragment downloads = TestApp.open(activity, R.id.navigation_downloads, DownloadFragment.class);
        // Opening the page asks for storage permission at once, since nothing has been granted
        // yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        downloads.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial nothing is read, so even the empty view stays hidden.
        assertEquals(View.GONE, downloads.emptyView.getVisibility());

        grant();
        downloads.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The same callback with a grant reads a folder with no files in it, which shows the empty
        // view.
        assertEquals(View.VISIBLE, downloads.emptyView.getVisibility());
        assertTrue(downloads.wallpapers.isEmpty());
    }

    @Test
    public void wallpaperSavedInTheFullViewShowsWhenTheAppComesBack() throws Exception {
        grant();
        SiteServer site = TestApp.site(TestApp.images(1));
        TestApp.config(null);
        ActivityController<? extends Activity> main = TestApp.start();
        DownloadFragment downloads = TestApp.open(main.get(), R.id.navigation_downloads, DownloadFragment.class);
        // Permission is held and no files exist yet, so the page opens on its empty view.
        assertEquals(View.VISIBLE, downloads.emptyView.getVisibility());

        WallpaperModel wallpaper = new WallpaperModel();
        wallpaper.id = "w01_1x1";
        // The saved file is expected as WallX_ plus w01_1x1 plus .jpeg; see the last assertion.
        wallpaper.url = site.url() + "/image/w01_1x1.jpg";
        wallpaper.thumbnailUrl = wallpaper.url;
        // Main is paused and stopped first, as when leaving it for the full view, so its restart
        // later runs DownloadFragment.onResume.
        main.pause().stop();
        ActivityController<FullWallpaperShowActivity> full = Robolectric.buildActivity(FullWallpaperShowActivity.class,
                new Intent().putExtra("imageDataModel", wallpaper)).setup();
        // The download button gets its listener only after the full image has loaded, so this wait
        // covers that load.
        assertTrue(TestApp.idleUntil(() -> full.get().downloadWallpaper.hasOnClickListeners()));
        // With permission held, the click saves at once, and the save sets
        // LoadingFlags.wallpapersChanged.
        full.get().downloadWallpaper.performClick();
        full.pause().stop().destroy();
        // Resuming main resumes the downloads page, which finds the flag set and reads the folder
        // again.
        main.restart().resume();
        TestApp.idleUntil(() -> true);
        assertEquals(1, downloads.wallpapers.size());
        assertEquals(new File(folder(), "WallX_w01_1x1.jpeg").getAbsolutePath(), downloads.wallpapers.get(0).url);
        assertEquals(View.GONE, downloads.emptyView.getVisibility());
    }
}
