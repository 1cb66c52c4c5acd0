/*
 * Shows one wallpaper and lets the user set it or save it. onCreate starts two loads side by side:
 * Glide paints the thumbnail with a GlideRequestListener attached, and Universal Image Loader
 * fetches the full image for an ImageLoadListener. The static setBitmap and onBitmapReady take the
 * activity as an argument, so code that holds only a reference can store the full bitmap and then
 * swap it in. The set button and WallpaperSaver both read that bitmap back, and the saver reports
 * through the WallpaperSaveView methods. A fresh RefreshThread runs against this activity while it
 * is resumed.
 */
package net.xblacky.wallx.Activities.FullWallpaperShow;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.common.model.WallpaperModel;
import app.download.DownloadPermissions;
import app.wallpaper.show.GlideRequestListener;
import app.wallpaper.show.ImageLoadListener;
import app.wallpaper.show.RefreshThread;
import app.wallpaper.show.WallpaperSaveView;
import app.wallpaper.show.WallpaperSaver;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

import net.xblacky.wallx.R;

import permissions.dispatcher.PermissionUtils;

/**
 * One wallpaper, the "imageDataModel" extra, full screen: its thumbnail at once behind the
 * postponed shared-element transition, then the full image. Once that has loaded, the set button
 * makes it the device wallpaper and the download button saves or removes it.
 */
public class FullWallpaperShowActivity extends AppCompatActivity implements View.OnClickListener, WallpaperSaveView {
    public static final String TAG = FullWallpaperShowActivity.class.getSimpleName();
    public ImageView photoView;
    public ProgressBar progressShow;
    public Button setWallpaper;
    public Button downloadWallpaper;
    public WallpaperModel wallpaper;
    public WallpaperSaver saver;
    /**
     * Stays null until setBitmap stores the full image.
     */
    public Bitmap bitmap;
    /**
     * Drives the download button label through updateDownloadState. refreshUi reloads it from the
     * saver, and setWallpaperSaved lets the saver change it.
     */
    public boolean wallpaperSaved;
    /**
     * A new thread is created on every resume, and onPause interrupts the current one.
     */
    public RefreshThread refreshThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_wallpaper_show);
        photoView = findViewById(R.id.full_wallpaper_photo_view);
        progressShow = findViewById(R.id.full_wallpaper_progress);
        setWallpaper = findViewById(R.id.full_wallpaper_set);
        downloadWallpaper = findViewById(R.id.full_wallpaper_download);
        // The extra must be present and be a WallpaperModel. A missing one fails at the first
        // dereference below, and any other type fails at this cast.
        wallpaper = (WallpaperModel) getIntent().getSerializableExtra("imageDataModel");
        saver = new WallpaperSaver(this, wallpaper);
        // Postponed before the thumbnail request starts; nothing in this class starts the
        // transition itself.
        postponeEnterTransition();
        Glide.with(this).load(wallpaper.thumbnailUrl).listener(new GlideRequestListener(this)).into(photoView);
        // Universal Image Loader is a process-wide singleton, so isInited keeps a second screen
        // from initialising it again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // The downloads page hands on the saved file's path.
        String uri = wallpaper.url.startsWith("/") ? "file://" + wallpaper.url : wallpaper.url;
        ImageLoader.getInstance().loadImage(uri, new ImageLoadListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshThread = new RefreshThread(this);
        refreshThread.start();
    }

    @Override
    protected void onPause() {
        // This is always set here, because onResume runs before every onPause.
        refreshThread.interrupt();
        super.onPause();
    }

    /**
     * Stores the image only; the view keeps showing the thumbnail until onBitmapReady runs.
     */
    public static void setBitmap(FullWallpaperShowActivity activity, Bitmap bitmap) {
        activity.bitmap = bitmap;
    }

    /** The full image takes the place of the thumbnail. */
    public static void onBitmapReady(FullWallpaperShowActivity activity) {
        // Clearing Glide's request for the view first stops a late thumbnail load from painting
        // over the full image.
        Glide.with(activity).clear(activity.photoView);
        activity.photoView.setImageBitmap(activity.bitmap);
    }

    public void showProgress(boolean show) {
        progressShow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Keeps the download button in step with the saved file. */
    public void refreshUi() {
        // The saved state comes from the saver on every call rather than from the field, so a file
        // saved or removed elsewhere also changes the label.
        wallpaperSaved = saver.isWallpaperSaved();
        updateDownloadState();
    }

    @Override
    public void onClick(View view) {
        // The set button is recognised by identity, and every other click takes the download path,
        // whichever view it came from.
        if (view == setWallpaper) {
            try {
                // WallpaperManager.setBitmap runs on the calling thread and reports failure as
                // IOException.
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                showMessage(R.string.wallpaper_set);
            } catch (IOException ex) {
                // The empty-string prefix turns a null message into the text "null", so Log.e
                // always gets a non-null message.
                Log.e(TAG, "" + ex.getMessage());
                showMessage(R.string.something_went_wrong);
            }
        } else if (PermissionUtils.hasSelfPermissions(this, DownloadPermissions.storagePermissions)) {
            saver.saveOrRemoveWallpaper();
        } else {
            ActivityCompat.requestPermissions(this, DownloadPermissions.storagePermissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, since 0 is the only code this activity uses. The save
        // runs only when the results report every permission granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            saver.saveOrRemoveWallpaper();
        }
    }

    @Override
    public void showMessage(final int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showStatus(final String status) {
        Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWallpaperSaved(boolean wallpaperSaved) {
        this.wallpaperSaved = wallpaperSaved;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onSaveFinished() {
        // This only redraws the label from wallpaperSaved, so the saver must call
        // setWallpaperSaved before this for the label to change.
        updateDownloadState();
    }

    @Override
    public void setCategory(final String category) {
        // The category becomes the activity title.
        setTitle(category);
    }

    @Override
    public void updateDownloadState() {
        downloadWallpaper.setText(wallpaperSaved ? R.string.remove : R.string.download);
    }

    @Override
    public void refreshMenu() {
        // Makes the framework rebuild the options menu on its next pass.
        invalidateOptionsMenu();
    }
}
