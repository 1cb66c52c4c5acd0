package app.wallpaper.show;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

import e.c.a.c.a_2;

import net.xblacky.wallx.Activities.FullWallpaperShow.FullWallpaperShowActivity;

/**
 * Resumes the activity's postponed enter transition on both failure and success, so the transition
 * never waits on a load that went wrong.
 */
public class GlideRequestListener implements e.c.a.g.e_2 {
    public final FullWallpaperShowActivity activity;

    public GlideRequestListener(FullWallpaperShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(@Nullable GlideException e, Object model, e.c.a.g.a.h_2 target, boolean isFirstResource) {
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        activity.startPostponedEnterTransition();
        // Both callbacks return false, so this listener never claims the result as handled.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, e.c.a.g.a.h_2 target, a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        activity.startPostponedEnterTransition();

        return false;
    }
}
