/*
 * PagerAdapter over views the caller supplies, where each view is both the page and its key
 * object. instantiateItem attaches and returns the view, and isViewFromObject compares identity.
 * setViews swaps the contents of the same list. getItemPosition then lets the pager keep pages
 * that are still listed and drop the rest.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/** Pages that are ready-made views (tips, intro pictures); each view is its own page object. */
public class WeightTipsPagerAdapter extends PagerAdapter {

    protected final Context context;
    /**
     * Kept, not copied: setViews clears and refills this same list, so it must be modifiable and
     * non-null there, although getCount tolerates null.
     */
    protected final List<View> views;

    public WeightTipsPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    /** Replaces the pages (the challenge header refills its pager this way). */
    public void setViews(List<View> pages) {
        // Copying first means passing the adapter's own list, or a view of it, is not emptied by
        // the clear below.
        List<View> copy = new java.util.ArrayList<>(pages);
        views.clear();
        views.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // A listed view reports its current index. A removed one returns POSITION_NONE, so after
        // notifyDataSetChanged the pager destroys that page.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View page = views.get(position);
        // A view that already has a parent is not added again, since adding a child that has a
        // parent throws IllegalStateException.
        if (page.getParent() == null) ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
