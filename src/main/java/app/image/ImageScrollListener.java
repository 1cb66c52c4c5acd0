/*
 * Loads more wallpapers during scrolling. Whenever the last visible position plus 6 reaches the
 * item count, e.g. position 34 of 40 items, it asks the fragment to load its current page, and it
 * does so again on every scroll event that meets this test.
 */
package app.image;

import androidx.recyclerview.widget.RecyclerView;

import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

public class ImageScrollListener extends RecyclerView.OnScrollListener {
    public final ImageFragment imageFragment;

    public ImageScrollListener(ImageFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (ImageFragment.getLayoutManager(imageFragment).getItemCount() <= ImageFragment.getLayoutManager(imageFragment).findLastVisibleItemPosition() + 6) {
            ImageFragment.loadPage(imageFragment, ImageFragment.getPage(imageFragment));
        }
    }
}
