package gz.calrovia.weidong.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Endless banner: a very large page count whose page n shows image n modulo the number of images,
 * so the pager, started in the middle, can be swiped either way without end.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final List<ImageView> images;

    public BannerPagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    /** The image shown on a page. */
    public int getImageIndex(int position) {
        // For example, with 3 images, page 7 shows image 1.
        return position % images.size();
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages when there is any image; a null or empty list gives 0 pages.
        return images == null || images.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = images.get(getImageIndex(position));
        // with few images, the neighbour pages share a view: it moves to the page asked for
        if (image.getParent() != null) ((ViewGroup) image.getParent()).removeView(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // with few images, a page still kept by the pager shares this view: leave it in place
        if (!(container instanceof ViewPager)
                || images.size() > 2 * ((ViewPager) container).getOffscreenPageLimit() + 1) {
            container.removeView((View) object);
        }
    }
}
