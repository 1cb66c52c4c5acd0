/*
 * Callbacks that WallpaperSaver uses to get the bitmap it saves and to report the saved or removed
 * state to the screen.
 */
package app.wallpaper.show;

import android.graphics.Bitmap;

public interface WallpaperSaveView {

    void showMessage(final int msg);

    void showStatus(final String status);

    void setWallpaperSaved(boolean wallpaperSaved);

    Bitmap getBitmap();

    void onSaveFinished();

    void setCategory(final String category);

    void updateDownloadState();

    void refreshMenu();
}
