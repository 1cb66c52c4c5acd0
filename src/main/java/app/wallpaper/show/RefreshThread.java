/*
 * Posts refreshUi to the activity's UI thread about every 100 ms in an endless loop. Interrupting
 * the thread throws out of sleep, which ends the loop and is logged.
 */
package app.wallpaper.show;

import android.util.Log;

import net.xblacky.wallx.Activities.FullWallpaperShow.FullWallpaperShowActivity;

public class RefreshThread extends Thread {
    public final FullWallpaperShowActivity activity;

    public RefreshThread(FullWallpaperShowActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            while (true) {
                activity.runOnUiThread(() -> activity.refreshUi());
                Thread.sleep(100);
            }
        } catch (Exception ex) {
            Log.e(FullWallpaperShowActivity.TAG, "" + ex.getMessage());
        }
    }
}
