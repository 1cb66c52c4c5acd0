/*
 * Shows a vertical list of categories with a header row at position 0 and one card per
 * CategoryItem after it, so adapter position p maps to items index p-1. onCreateViewHolder
 * inflates the header or the card layout by the view type from getItemViewType. onBindViewHolder
 * then either fills the header title or loads the item's image with Glide, sets its title and
 * makes the card open CategoryActivity. The items list belongs to the caller, who changes it and
 * then notifies this adapter.
 */
package app.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.wallx.core.util.model.CategoryItem;

import java.util.ArrayList;
import java.util.Random;

import net.xblacky.wallx.Activities.CategoryActivity.CategoryActivity;
import net.xblacky.wallx.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Kept by reference from the constructor, so items the owner adds in place appear after a
     * notify call.
     */
    public ArrayList<CategoryItem> items;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header, matching getItemViewType, which returns 0 only for position 0.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_image_recycler_header_item,parent,false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_categories_recycler_item,parent,false);
        return new CategoryViewHolder(view);
    }


    /**
     * Runs on every bind, including rebinds of recycled cards, so the Glide request into the image
     * and the card's click listener are replaced each time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is chosen by position, not by view type, so it must agree with getItemViewType or the
        // cast fails.
        boolean isCategoryViewHolder = (position != 0);
        if (!isCategoryViewHolder) {
            ((HeaderViewHolder) holder).title.setText(context.getResources().getString(R.string.title_category));
        } else {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // Subtracting one skips the header: position 1 binds items[0], and position 3 binds
            // items[2].
            categoryViewHolder.item = items.get(position-1);
            // Glide.get returns the shared Glide instance, so this raises the memory category for
            // all of Glide on every bind, not just for this request.
            Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);
            // Each bind picks one of the placeholders at random, so a rebound card may show a
            // different one. Skipping the memory cache and caching only the original data on disk
            // means every bind decodes the image again.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).
                    load(categoryViewHolder.item.imageUrl)
                    .placeholder( placeholders[new Random().nextInt(placeholders.length)])
                    .skipMemoryCache( true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // The transition is built fresh for each bind and attached before into starts the
            // request.
            TransitionOptions transitionOptions = new DrawableTransitionOptions();
            // Sets a 300 ms fade-in, without cross-fading the placeholder out.
            DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build();
            transitionOptions.transition(crossFadeFactory);
            requestBuilder.transition(transitionOptions);
            requestBuilder.into(categoryViewHolder.image);
            // The lambda reads item from the holder at tap time, and each bind sets item first, so
            // a tap opens the category last bound to that card.
            categoryViewHolder.card.setOnClickListener(v -> {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("category", categoryViewHolder.item.categoryUrl);
                context.startActivity(intent);
            });
            // The format adds a trailing space, and a null title shows as the text null.
            categoryViewHolder.name.setText(String.format("%s ",categoryViewHolder.item.title));

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row after the first shares view type 1, so card holders are recycled only among
        // cards.
        return  (position==0)? 0:1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
           title = itemView.findViewById(R.id.fragment_image_recycler_header_text);
        }
    }

    /**
     * Caches the views of one card and the item bound last, which the click listener reads.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryItem item;
        public ImageView image;
        public TextView name;
        public CardView card;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fragment_category_recycler_image_view);
            card = itemView.findViewById(R.id.fragment_category_recycler_linear_layout);
            name = itemView.findViewById(R.id.fragment_category_recycler_text_view);
        }
    }


    /**
     * Indexed with nextInt(placeholders.length), so any non-empty array works; an empty one would
     * make nextInt throw.
     */
    public int[] placeholders = {R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4,R.drawable.p5
                                  ,R.drawable.p6,R.drawable.p7};

}
