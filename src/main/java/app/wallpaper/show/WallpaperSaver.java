/*
 * Toggles whether the current wallpaper is kept as a JPEG in the WallX folder on external storage,
 * named from the wallpaper id. isWallpaperSaved decides by whether that file exists.
 * saveOrRemoveWallpaper then either writes the view's bitmap there and reports success, or deletes
 * the file and reports removal. After either branch it raises the shared wallpapersChanged flag.
 */
package app.wallpaper.show;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import app.common.LoadingFlags;
import app.common.model.WallpaperModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import net.xblacky.wallx.R;

public class WallpaperSaver implements WallpaperTask {

    public WallpaperModel wallpaperInfo;
    public WeakReference<WallpaperSaveView> viewRef;
    public static final String TAG = WallpaperSaver.class.getSimpleName();

    public WallpaperSaver(WallpaperSaveView view, final WallpaperModel wallpaperModel) {
        this.viewRef = new WeakReference<>(view);
        this.wallpaperInfo = wallpaperModel;
    }

    /**
     * For id 42 the file checked is WallX/WallX_42.jpeg under the external storage root.
     */
    public boolean isWallpaperSaved() {
        File wallpaperFile = new File(Environment.
                getExternalStorageDirectory().getPath() + "/WallX/"
                + "WallX_" + wallpaperInfo.id + ".jpeg");
        return wallpaperFile.exists();
    }

    public void saveOrRemoveWallpaper() {
        if (!isWallpaperSaved()) {
            // The result of mkdirs is not checked, so a folder that cannot be created surfaces
            // when the output stream opens and lands in the catch below.
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/WallX/");

            if (!new File(Environment.getExternalStorageDirectory().getPath() + "/WallX/").exists()) {
                new File(Environment.getExternalStorageDirectory().getPath() + "/WallX/").mkdirs();
            }

            File file = new File(dir, "WallX_" + wallpaperInfo.id + ".jpeg");

            try (FileOutputStream outputStream = new FileOutputStream(file)) {

                // Quality 100 is the highest JPEG setting. The stream is flushed and closed here,
                // and closed by the try also when compress throws.
                viewRef.get().getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                // The view is updated only after the file is fully written, in this order:
                // message, saved flag, finish callback, menu, download state.
                viewRef.get().showMessage(R.string.wallaper_saved);
                viewRef.get().setWallpaperSaved(true);
                viewRef.get().onSaveFinished();
                viewRef.get().refreshMenu();
                viewRef.get().updateDownloadState();
            } catch (Exception ex) {
                // A partly written file would count as saved.
                file.delete();
                Log.e(TAG, ex.getMessage());
                viewRef.get().showMessage(R.string.something_went_wrong);
            }
        } else {
            // Removal builds the same path as isWallpaperSaved; the result of delete is not
            // checked, so a failed delete still reports the wallpaper as removed.
            File file = new File(new File(Environment.
                    getExternalStorageDirectory().getPath() + "/WallX/"),
                    "WallX_" + wallpaperInfo.id + ".jpeg");
            file.delete();
            viewRef.get().setWallpaperSaved(false);
            viewRef.get().showMessage(R.string.wallpaper_removed);
            viewRef.get().onSaveFinished();
        }
        // Raised after both branches, including a save that failed in the catch above.
        LoadingFlags.wallpapersChanged = true;
    }

}
