/*
 * Pages through a fixed list of prebuilt screenshot ImageViews, each carrying its image URL as its
 * tag. Instantiating a page adds its view to the pager and starts the image load, and
 * ScreenshotLoadListener sets the result. Destroying a page only detaches the view, which stays in
 * the list.
 */
package com.norvania.coolplay.ui.detail;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class ScreenshotPagerAdapter extends PagerAdapter {


    public List<View> views;

    public ScreenshotPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Every view in the list must be an ImageView, because the cast has no check.
        ImageView imageView = (ImageView) (views.get(position));
        ((ViewPager) container).addView(imageView, 0);
        String url = (String) imageView.getTag();
        if (!TextUtils.isEmpty(url)) {
            // The image is requested again each time the page is instantiated.
            ImageLoader.getInstance().displayImage(url, imageView, new ScreenshotLoadListener(this));
        }
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void finishUpdate(View container) {

    }
}
