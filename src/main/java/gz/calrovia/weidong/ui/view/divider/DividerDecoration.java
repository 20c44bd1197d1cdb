/*
 * Reserves room for a divider in getItemOffsets and paints the drawable into that room in onDraw.
 * Both decide the direction through vertical(), which treats any layout manager other than a
 * horizontal LinearLayoutManager as vertical. Builder gathers the drawable and size (default 1
 * pixel) and passes them to the private constructor. Without a drawable the space is still
 * reserved but nothing is painted.
 */
package gz.calrovia.weidong.ui.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the items of a RecyclerView: a drawable of the given size (pixels) after every
 * item but the last, across or along the list depending on its orientation.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(int resId) {
            this.drawable = context.getResources().getDrawable(resId);
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(drawable, size);
        }
    }

    private final Drawable drawable;
    private final int size;

    private DividerDecoration(Drawable drawable, int size) {
        this.drawable = drawable;
        this.size = size;
    }

    private static boolean vertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Gives -1 for a view that has no adapter position at the moment.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Unknown positions and the last item get no space. With 5 items, positions 0 to 3 get
        // size pixels and position 4 gets none; with 0 or 1 items nothing is reserved.
        if (position < 0 || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (vertical(parent)) {
            // Space goes below the item in a vertical list and to its right in a horizontal one.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) return;
        boolean vertical = vertical(parent);
        // Walks the attached child views in layout order and skips the last one on screen.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                // A strip size pixels tall starting at the item's bottom edge and as wide as the
                // item, filling the space that getItemOffsets reserved.
                drawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            } else {
                drawable.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            }
            drawable.draw(c);
        }
    }
}
