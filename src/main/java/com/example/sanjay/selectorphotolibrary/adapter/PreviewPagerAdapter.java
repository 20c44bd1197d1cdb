/*
 * Shows a swipeable full-size preview of a fixed list of images. The constructor inflates one page
 * per bean and starts each image load right away. instantiateItem and destroyItem then only attach
 * and detach these prebuilt views, and each page's key object is the view itself, matched by
 * identity in isViewFromObject. Beans added to the list later get no page view.
 */
package com.example.sanjay.selectorphotolibrary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.sanjay.selectorphotolibrary.bean.ImageBean;
import com.example.sanjay.selectorphotolibrary.widget.TouchImageView;
import com.calrovia.uilib.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {

    private final String tag = getClass().getSimpleName();

    private Context context;
    private ArrayList<ImageBean> beans;
    private ArrayList<View> views = new ArrayList<>();

    public PreviewPagerAdapter(ArrayList<ImageBean> beans, Context context) {
        this.beans = beans;
        this.context = context;

        // Every page is built up front, so memory and load work grow with the list size rather
        // than with the visible pages.
        for (ImageBean bean : beans) {

           views.add(createPageView(bean));
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited behavior reports every page as unchanged, so notifyDataSetChanged does not
        // rebuild existing pages.
        return super.getItemPosition(object);
    }


    public View createPageView(ImageBean bean) {
        // With a null root, the item layout's root layout parameters are not applied at inflation.
        View pageView = LayoutInflater.from(context).inflate(R.layout.pagelist_item_preview_photo, null);

        TouchImageView photoIv = (TouchImageView) pageView.findViewById(R.id.ltp_photo_iv);
        ImageLoader.getInstance().displayImage("file://" + bean.path, photoIv);

        return pageView;
    }
}
