/*
 * Shows the single banner at home position 3, putting one AppInfo's bannerUrl image and click on
 * the recommend view.
 */
package com.norvania.coolplay.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

class RecommendedOtherCard implements CardHolder {

    @Override
    public View createView(ViewGroup parent) {
        Context ctx = parent.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.home_recommended_other_layout, parent, false);

        int width = ctx.getResources().getDisplayMetrics().widthPixels;
        // The root has layout params because inflate was given the parent; height is 200/720 of
        // screen width, which is 300 pixels on a 1080-pixel screen.
        view.getLayoutParams().height = 200 * width / 720;

        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        if (obj == null || !(obj instanceof AppInfo)) {
            return;
        }
        AppInfo recommend = (AppInfo) obj;
        ImageView item = (ImageView) view.findViewById(R.id.recommend);
        String url = recommend.bannerUrl;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, item);
        }
        AppClickBinder.bindAppItem(item, recommend);
    }
}
