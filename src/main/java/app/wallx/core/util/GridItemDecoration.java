/*
 * Reads one pixel size at construction and applies it to all four sides of every item.
 * Neighbouring items therefore sit two offsets apart, while edge items sit one offset from the
 * parent.
 */
package app.wallx.core.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same offset, read from a dimension resource, around every item of a list or grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int offset;

    public GridItemDecoration(Context context, int offsetId) {
        // getDimensionPixelSize rounds to whole pixels; for example, 4dp at density 1.5 gives 6.
        offset = context.getResources().getDimensionPixelSize(offsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
