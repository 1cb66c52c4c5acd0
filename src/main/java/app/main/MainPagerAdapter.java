/*
 * Supplies the five pages of the main pager: three ImageFragment pages, the category page at 3 and
 * the download page at 4. NavigationListener and PageChangeListener address the pages by these
 * same indexes. getItem creates a new fragment whenever the pager asks for a page. The isLatest
 * flag, fixed at construction, picks the whichFragment code each image page receives.
 */
package app.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.category.CategoryFragment;

import net.xblacky.wallx.Fragments.DownloadFragment.DownloadFragment;
import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

  public boolean isLatest;

    public MainPagerAdapter(@NonNull FragmentManager fm, boolean isLatest) {
        super(fm);
        this.isLatest = isLatest;
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        switch (position){
            case 0:
                ImageFragment discoverFragment = new ImageFragment();
                Bundle bundle = new Bundle();
                // isLatest gives codes 0, 1 and 2 to pages 0 to 2, otherwise 3, 4 and 5; for
                // example, page 1 without isLatest gets 4.
                if (isLatest) {
                    bundle.putInt("whichFragment",0);
                }  else {
                     bundle.putInt("whichFragment",3);
                }
                discoverFragment.setArguments(bundle);
                return  discoverFragment;
            case 1:
                ImageFragment topRatedFragment = new ImageFragment();
                Bundle topRatedBundle = new Bundle();
               if (isLatest) {
                   topRatedBundle.putInt("whichFragment",1);
               }  else {
                   topRatedBundle.putInt("whichFragment",4);
               }
                topRatedFragment.setArguments(topRatedBundle);
                return  topRatedFragment;
            case 2:
                ImageFragment popularfragment = new ImageFragment();
                Bundle popularBundle = new Bundle();
                if (isLatest) {
                    popularBundle.putInt("whichFragment",2);
                } else {
                    popularBundle.putInt("whichFragment",5);
                }
                popularfragment.setArguments(popularBundle);
                return  popularfragment;
            case 3:
                return  new CategoryFragment();

            // With getCount at 5, only position 4 reaches this branch.
            default:
                return new DownloadFragment();
        }
    }

    @Override
    public int getCount() {
        // Changing this count or the page order also needs matching changes to the page indexes in
        // NavigationListener and PageChangeListener.
        return 5;
    }

}
