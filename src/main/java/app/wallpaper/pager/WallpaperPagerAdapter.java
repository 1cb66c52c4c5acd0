/*
 * Supplies three ImageFragment pages for one category. Each page receives the category string and
 * a whichFragment code: 10 for page 0, 12 for page 1 and 11 for page 2. getCount returns 3, so the
 * CategoryFragment in the default branch is reached only by positions this pager does not request.
 */
package app.wallpaper.pager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.category.CategoryFragment;

import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

public class WallpaperPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Set once at construction and copied into every page's arguments under the key category.
     */
    public String category;
    public WallpaperPagerAdapter(@NonNull FragmentManager fm,String category) {
        super(fm);
        this.category = category;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                ImageFragment discoverFragment = new ImageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("whichFragment",10);
                bundle.putString("category" ,category);
                discoverFragment.setArguments(bundle);
                return  discoverFragment;
            case 1:
                ImageFragment topRatedFragment = new ImageFragment();
                Bundle topRatedBundle = new Bundle();
                // Page 1 gets 12 while page 2 gets 11, so the codes do not follow page order.
                topRatedBundle.putInt("whichFragment",12);
                topRatedBundle.putString("category" ,category);
                topRatedFragment.setArguments(topRatedBundle);
                return  topRatedFragment;
            case 2:
                ImageFragment popularfragment = new ImageFragment();
                Bundle popularBundle = new Bundle();
                popularBundle.putInt("whichFragment",11);
                popularBundle.putString("category" ,category);
                popularfragment.setArguments(popularBundle);
                return  popularfragment;
            default:
                return  new CategoryFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

}
