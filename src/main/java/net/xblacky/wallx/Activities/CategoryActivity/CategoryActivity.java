/*
 * Hosts a single ViewPager whose adapter is built from the category name carried by the launching
 * intent.
 */
package net.xblacky.wallx.Activities.CategoryActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.wallpaper.pager.WallpaperPagerAdapter;

import net.xblacky.wallx.R;

/**
 * The wallpapers of one category, the "category" extra, in WallpaperPagerAdapter's three lists.
 */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ViewPager viewPager = findViewById(R.id.category_view_pager);
        // getStringExtra returns null when the intent lacks the extra, and that null is handed to
        // the adapter unchanged.
        viewPager.setAdapter(new WallpaperPagerAdapter(getSupportFragmentManager(),
                getIntent().getStringExtra("category")));
    }
}
