/*
 * Builds the download screen's list from the files in the WallX folder on external storage and
 * pushes it into DownloadFragment. loadLocalWallpapers rebuilds the shared wallpapers list on
 * every call, turning each file into a WallpaperModel whose url and thumbnail are both the file
 * path. It then hands the list to showWallpapers, which either shows the empty view or copies the
 * list into the fragment's own list and refreshes its adapter. The view is held weakly and is cast
 * to DownloadFragment at each use.
 */
package app.download;

import android.os.Environment;
import android.util.Log;

import app.common.LoadingFlags;
import app.common.model.WallpaperModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import net.xblacky.wallx.Fragments.DownloadFragment.DownloadFragment;
import net.xblacky.wallx.R;

public class LocalWallpaperPresenter implements DownloadPresenter {

    public static final String TAG = LocalWallpaperPresenter.class.getSimpleName();

    public int[] placeholderDrawables = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7};

    public WeakReference<DownloadView> viewRef;
    public ArrayList<WallpaperModel> wallpapers = new ArrayList<>();

    public LocalWallpaperPresenter(DownloadView view) {
        viewRef = new WeakReference<>(view);
    }

    public void loadLocalWallpapers() {
        if (!((DownloadFragment) viewRef.get()).isAdded()) {
            ((DownloadFragment) viewRef.get()).accessStorage();
        }
        // Cleared first so that repeated scans replace the earlier entries instead of appending
        // duplicates.
        wallpapers.clear();
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/WallX/");
        Log.e(TAG, "" + folder);
        if (folder.isDirectory()) {
            File[] listOfFiles = folder.listFiles();
            // listFiles returns null on an I/O error, which is treated here like an empty folder.
            if (listOfFiles == null) {
                showWallpapers(wallpapers);
                return;
            }
            // Newest files first
            Arrays.sort(listOfFiles, (file, file2) -> Long.compare(file2.lastModified(), file.lastModified()));
            Log.e(TAG, "isDirectory = true");
            for (File file : listOfFiles) {
                try {
                    String path = file.getAbsolutePath();
                    Log.e(TAG, path);
                    WallpaperModel wallpaper = new WallpaperModel();
                    wallpaper.url = path;
                    wallpaper.placeholder = placeholderDrawables[new Random().nextInt(placeholderDrawables.length)];
                    wallpaper.thumbnailUrl = path;
                    // The id runs from just after the first underscore in the whole path to the
                    // last dot, e.g. /s/WallX/sea_123.jpg gives 123. With no underscore it starts
                    // at index 0; with no dot substring throws and the catch skips that file.
                    wallpaper.id = path.substring(path.indexOf("_") + 1, path.lastIndexOf("."));
                    wallpapers.add(wallpaper);
                } catch (Exception ignored) {
                }
            }
        }
        showWallpapers(wallpapers);
    }

    public final void showWallpapers(ArrayList<WallpaperModel> wallpapers) {
        if (wallpapers == null || wallpapers.isEmpty()) {
            ((DownloadFragment) viewRef.get()).showEmptyView(true);
        } else {
            ((DownloadFragment) viewRef.get()).showEmptyView(false);
            ((DownloadFragment) viewRef.get()).wallpapers.clear();
            ((DownloadFragment) viewRef.get()).wallpapers.addAll(wallpapers);
            LoadingFlags.isLoading = false;
            ((DownloadFragment) viewRef.get()).adapter.notifyDataSetChanged();
        }
    }

}
