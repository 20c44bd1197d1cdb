/*
 * A RecyclerView that measures to the full height of its content. onMeasure replaces the height
 * spec with AT_MOST of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry, and keeps
 * the width spec as given.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;


public class GrowthRecyclerView extends RecyclerView {

    public GrowthRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GrowthRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GrowthRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
