/*
 * Fills the banner card at home position 1 with up to four AppInfo banners, each in the ImageView
 * tagged recommend_0 to recommend_3, whose container createView sizes to screen width.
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

import java.util.ArrayList;

class RecommendedCard implements CardHolder {

    @Override
    public View createView(ViewGroup parent){
        Context ctx = parent.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.home_recommended_layout, parent, false);
        int width = ctx.getResources().getDisplayMetrics().widthPixels;
        // Height keeps a 600:720 ratio to screen width; a 1080-pixel screen gives 600*1080/720 =
        // 900 pixels.
        view.findViewById(R.id.recommend_layout).getLayoutParams().height = 600 * width / 720;
        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        if (obj == null || !(obj instanceof ArrayList)){
            return;
        }

        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) obj;
        int n = Math.min(4, apps.size());
        for (int i = 0; i < n; i++) {
            AppInfo app = apps.get(i);
            if (app == null){
                continue;
            }
            String tag = "recommend_" + i;
            // Found by string tag, so i = 2 finds the view tagged recommend_2; a null app leaves
            // its banner as last bound.
            ImageView item = (ImageView) view.findViewWithTag(tag);
            String url = app.bannerUrl;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, item);
            }

            AppClickBinder.bindAppItem(item, app);
        }
    }
}
