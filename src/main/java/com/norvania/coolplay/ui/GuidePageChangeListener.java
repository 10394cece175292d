/*
 * Moves the guide's indicator to the selected page by resolving a resource id from a name built
 * from the position, so page 2 looks up "indicator_2" and checks that button in the fragment's
 * RadioGroup.
 */
package com.norvania.coolplay.ui;

import android.support.v4.view.ViewPager;

import com.norvania.coolplay.install.AppUtils;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
     final GuideFragment guideFragment;

    GuidePageChangeListener(GuideFragment guideFragment) {
         this.guideFragment = guideFragment;
     }

     @Override
     public void onPageSelected(int position) {
         int id = AppUtils.getResourceId(guideFragment.getActivity(), "indicator_" + position);
         guideFragment.indicator.check(id);
     }

     @Override
     public void onPageScrolled(int position, float offset, int offsetPixels) {
     }

     @Override
     public void onPageScrollStateChanged(int state) {
     }
 }
