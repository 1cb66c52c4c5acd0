/*
 * Ties Universal Image Loader events to FullWallpaperShowActivity. A started load shows progress,
 * and a failed or cancelled load hides it. On completion it fades in the photo and both action
 * buttons over 500 ms, makes the activity their click listener, stores the bitmap and tells the
 * activity it is ready.
 */
package app.wallpaper.show;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.xblacky.wallx.Activities.FullWallpaperShow.FullWallpaperShowActivity;

public class ImageLoadListener implements ImageLoadingListener {
    public final FullWallpaperShowActivity activity;

    public ImageLoadListener(FullWallpaperShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.showProgress(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.showProgress(false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.photoView.animate().alpha(1f).setDuration(500);
        activity.progressShow.animate().alpha(0f).setDuration(500);
        activity.setWallpaper.animate().alpha(1).setDuration(500);
        activity.downloadWallpaper.animate().alpha(1).setDuration(500);
        // Click listeners are attached only after a successful load, so the buttons do nothing
        // until a bitmap exists.
        activity.downloadWallpaper.setOnClickListener(activity);
        activity.setWallpaper.setOnClickListener(activity);
        activity.showProgress(false);
        // The bitmap is stored before onBitmapReady so that callback can read it.
        FullWallpaperShowActivity.setBitmap(activity, bitmap);
        FullWallpaperShowActivity.onBitmapReady(activity);
    }


    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.showProgress(false);
    }

}
