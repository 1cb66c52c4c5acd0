/*
 * Glide listener that makes an image cell clickable only after its image has loaded. On success it
 * sets a click handler that opens FullWallpaperShowActivity with the cell's wallpaper as an extra
 * and a shared-element transition from the cell's card. onLoadFailed sets nothing. Both callbacks
 * return false, so Glide still applies the resource or error drawable to the target itself.
 */
package app.image;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Objects;

import net.xblacky.wallx.Activities.FullWallpaperShow.FullWallpaperShowActivity;

public class WallpaperLoadListener implements RequestListener<Drawable> {
    public final ImageAdapter adapter;
    public final ImageAdapter.ImageViewHolder holder;

    public WallpaperLoadListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.imageView.setOnClickListener(view -> {
            Intent intent = new Intent(ImageAdapter.getContext(adapter), FullWallpaperShowActivity.class);
            // holder.wallpaper is read at click time, so the wallpaper sent is the one bound when
            // the cell is clicked, not when it loaded.
            intent.putExtra("imageDataModel", holder.wallpaper);
            // The adapter's context must be an Activity for this cast and for the scene
            // transition.
            Activity activity = (Activity) ImageAdapter.getContext(adapter);
            CardView cardView = holder.cardView;
            // requireNonNull throws if the card view has no transition name.
            String transitionName = Objects.requireNonNull(ViewCompat.getTransitionName(cardView));
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, cardView, transitionName);
            ImageAdapter.getContext(adapter).startActivity(intent, activityOptions.toBundle());
        });
        return false;
    }
}
