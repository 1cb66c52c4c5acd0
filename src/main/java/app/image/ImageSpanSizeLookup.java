/*
 * Sizes grid cells for the image list by the view type from the fragment's adapter: type 1 takes
 * one span, and any other type takes two.
 */
package app.image;

import androidx.recyclerview.widget.GridLayoutManager;

import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

public class ImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ImageFragment imageFragment;

    public ImageSpanSizeLookup(ImageFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    // Wallpaper items take one span, the header takes the whole row.
    @Override
    public int getSpanSize(int i) {
        if (ImageFragment.getAdapter(imageFragment).getItemViewType(i) == 1) {
            return 1;
        }
        return 2;
    }
}
