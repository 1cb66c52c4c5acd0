/*
 * Sizes grid cells for the download list by asking the fragment's adapter for the view type at
 * each position.
 */
package app.download;

import androidx.recyclerview.widget.GridLayoutManager;

import net.xblacky.wallx.Fragments.DownloadFragment.DownloadFragment;

public class DownloadSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final DownloadFragment downloadFragment;

    public DownloadSpanSizeLookup(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    // Wallpaper items take one span, the header takes the whole row.
    @Override
    public int getSpanSize(int i) {
        if (DownloadFragment.getAdapter(downloadFragment).getItemViewType(i) == 1) {
            return 1;
        }
        // Any view type other than 1, not just the header, falls through to 2 spans.
        return 2;
    }
}
