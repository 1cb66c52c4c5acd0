package app.category;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import b.u.N;

import e.c.a.c.b.r;
import e.c.a.j_2;
import e.c.a.m_2;

import app.wallx.core.util.model.CategoryItem;

import java.util.ArrayList;
import java.util.Random;

import net.xblacky.wallx.Activities.CategoryActivity.CategoryActivity;
import net.xblacky.wallx.R;

/**
 * Row 0 is a header and category i sits at row i+1. For example, 7 categories make 8 rows.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<CategoryItem> items;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder b(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header, matching b(int), which returns 0 only for position 0.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_image_recycler_header_item,parent,false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_categories_recycler_item,parent,false);
        return new CategoryViewHolder(view);
    }


    @Override
    public void b(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is chosen by position, not by view type, so it must agree with b(int) or the
        // cast fails.
        boolean isCategoryViewHolder = (position != 0);
        if (!isCategoryViewHolder) {
            ((HeaderViewHolder) holder).title.setText(context.getResources().getString(R.string.title_category));
        } else {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // Offset by one to skip the header row.
            categoryViewHolder.item = items.get(position-1);
            e.c.a.c_2.b(context).a(e.c.a.f_2.HIGH);
            // A placeholder is picked at random on every bind, so a rebound row may show a
            // different placeholder each time.
            j_2 requestBuilder = (j_2) ((j_2) ((j_2) e.c.a.c_2.d(context).
                    a(categoryViewHolder.item.imageUrl)
                    .a( placeholders[new Random().nextInt(placeholders.length)]))
                    .a( true))
                    .a(r.c);
            m_2 transitionOptions = new e.c.a.c.d.c.c_2();
            // Sets a 300 ms cross-fade. N.a is given a message to use if the factory is null,
            // before the factory is assigned.
            e.c.a.g.b.a_2 crossFadeFactory = new e.c.a.g.b.a_2(300, false);
            N.a(crossFadeFactory, "Argument must not be null");
            transitionOptions.a = crossFadeFactory;
            requestBuilder.a(transitionOptions);
            requestBuilder.a(categoryViewHolder.image);
            // The listener reads item when clicked. Because item is reassigned on rebind, a click
            // opens the category currently shown in that row.
            categoryViewHolder.card.setOnClickListener(v -> {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("category", categoryViewHolder.item.categoryUrl);
                context.startActivity(intent);
            });
            categoryViewHolder.name.setText(String.format("%s ",categoryViewHolder.item.title));

        }
    }

    @Override
    public int a() {
        return items.size()+1;
    }

    @Override
    public int b(int position) {
        return  (position==0)? 0:1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
           title = itemView.findViewById(R.id.fragment_image_recycler_header_text);
        }
    }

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
     * Seven placeholders. nextInt(length) picks an index from 0 to 6, so adding drawables needs no
     * other change.
     */
    public int[] placeholders = {R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4,R.drawable.p5
                                  ,R.drawable.p6,R.drawable.p7};

}
