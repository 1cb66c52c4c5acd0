/*
 * Feeds a RecyclerView with one header row followed by the wallpaper list. Position 0 is always
 * the header, and any position p above 0 shows wallpapers.get(p - 1). The header title comes from
 * headerType. Each image cell loads its thumbnail through Glide with the wallpaper's placeholder,
 * and attaches a WallpaperLoadListener that makes the cell clickable once the image is ready. The
 * list is kept by reference, not copied, so its owner has to notify the adapter after changing it.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.model.WallpaperModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;

import net.xblacky.wallx.R;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ImageAdapter.class.getSimpleName();
    public Context context;
    public ArrayList<WallpaperModel> wallpapers;
    /**
     * Selects the header title in onBindViewHolder; any value not listed there falls back to the
     * download title.
     */
    public int headerType;

    public ImageAdapter(Context context, ArrayList<WallpaperModel> wallpapers, int headerType) {
        this.context = context;
        this.headerType = headerType;
        this.wallpapers = wallpapers;
    }

    public static Context getContext(ImageAdapter adapter) {
        return adapter.context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only position 0 reports type 0, so every other position inflates an image cell.
        if (viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_image_recycler_header_item, viewGroup, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_image_recycler_item, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1.
        return wallpapers.size()+1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (getItemViewType(i)==0){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // Several list types share a title, e.g. 0, 3 and 10 all show the newest title.
            switch (headerType){
                case 0:
                case 3:
                case 10:
                    headerViewHolder.titleView.setText(context.getResources().getString(R.string.title_newest));
                    break;
                case 2:
                    headerViewHolder.titleView.setText(context.getResources().getString(R.string.title_random));
                    break;
                case 1:
                case 4:
                case 12:
                    headerViewHolder.titleView.setText(context.getResources().getString(R.string.title_top_rated));
                    break;
                case 5:
                case 11:
                    headerViewHolder.titleView.setText(context.getResources().getString(R.string.title_popular));
                    break;
                default:
                    headerViewHolder.titleView.setText(context.getResources().getString(R.string.title_download));
            }
        }

        else {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            // Subtracting one skips the header row, e.g. position 1 shows wallpapers.get(0).
            imageViewHolder.wallpaper = wallpapers.get(i - 1);
            // Cancels any load still pending on a recycled view, so an older image cannot land in
            // the rebound cell.
            Glide.with(context).clear(imageViewHolder.imageView);
            Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageViewHolder.wallpaper.thumbnailUrl).placeholder(imageViewHolder.wallpaper.placeholder);
            TransitionOptions transitionOptions = new DrawableTransitionOptions();
            // A 300 ms fade-in with cross-fading disabled, so the placeholder is not faded out
            // underneath the incoming image.
            transitionOptions.transition(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build());
            requestBuilder.transition(transitionOptions);
            // DATA caches the downloaded source bytes on disk, not the center-cropped result.
            RequestBuilder<Drawable> cachedRequest = requestBuilder.centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
            // The listener sets the cell's click handler only once a load succeeds.
            cachedRequest.listener(new WallpaperLoadListener(this, imageViewHolder));
            cachedRequest.into(imageViewHolder.imageView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position+1996;
    }
    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return 0;
        }
        return 1;
    }

    /**
     * Holds an image cell's views and the wallpaper last bound to it, which the click handler
     * reads.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public CardView cardView;
        public WallpaperModel wallpaper;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fragment_image_recycler_image_view);
            cardView = itemView.findViewById(R.id.fragment_image_recycler_linear_layout);
        }
    }

    public class  HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public HeaderViewHolder(View view){
            super(view);
            titleView = view.findViewById(R.id.fragment_image_recycler_header_text);
        }

    }
}
