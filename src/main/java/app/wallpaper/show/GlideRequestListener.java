/*
 * Resumes the activity's postponed enter transition once Glide finishes, whether the load succeeds
 * or fails, so the screen is not left waiting. Both callbacks return false, so Glide still
 * delivers the image or error to its target as usual.
 */
package app.wallpaper.show;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import net.xblacky.wallx.Activities.FullWallpaperShow.FullWallpaperShowActivity;

public class GlideRequestListener implements RequestListener {
    public final FullWallpaperShowActivity activity;

    public GlideRequestListener(FullWallpaperShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.startPostponedEnterTransition();
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        activity.startPostponedEnterTransition();

        return false;
    }
}
