/*
 * Keeps the screenshot indicator in step with the pager, so selecting the page at index 2 marks
 * the third dot. Scroll callbacks are ignored. showImages creates it with the same indicator whose
 * count it set.
 */
package com.norvania.coolplay.ui.detail;

import android.support.v4.view.ViewPager;

import com.norvania.coolplay.view.banner.GalleryIndicator;

class AppDetailPageListener implements ViewPager.OnPageChangeListener {
    final AppDetailActivity activity;
    private final GalleryIndicator indicator;

    AppDetailPageListener(AppDetailActivity activity, GalleryIndicator indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        indicator.setSeletion(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
