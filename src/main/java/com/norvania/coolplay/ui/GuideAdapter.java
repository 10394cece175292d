/*
 * Pager adapter for the first-launch guide: each page is a centre-cropped ImageView showing the
 * drawable id held as that page's data. Only the last page is clickable, and a click there hands
 * off to GuideStartClickListener to leave the guide.
 */
package com.norvania.coolplay.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvania.coolplay.ui.common.BasePagerAdapter;

class GuideAdapter extends BasePagerAdapter<Integer> {
    final GuideFragment guideFragment;

     GuideAdapter(GuideFragment guideFragment) {
         this.guideFragment = guideFragment;
     }

     private View.OnClickListener createClickListener() {
         return new GuideStartClickListener(this);
     }

     @Override
     public void bindPage(Integer data, View v, int position) {
         v.setTag(position);
         // With four pages, only position 3 passes 3 + 1 == 4; every other page has its listener
         // cleared.
         if (position + 1 == getCount()) {
             v.setOnClickListener(createClickListener());
         } else {
             v.setOnClickListener(null);
         }
         ((ImageView) v).setImageResource(data);
     }

     @Override
     public View createPageView(ViewGroup container) {
         ImageView v = new ImageView(container.getContext());
         v.setScaleType(ImageView.ScaleType.CENTER_CROP);
         return v;
     }
 }
