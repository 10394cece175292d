/*
 * Fills the expectations card at home position 6 from a list of AppInfo. createView inflates the
 * layout once and scales the banner to screen width. bindView writes the first app into a large
 * headline section and up to four more into small rows found by resource name, and binds each
 * section's click through AppClickBinder.
 */
package com.norvania.coolplay.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.view.StarBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class ExpectationCard implements CardHolder {

    @Override
    public View createView(ViewGroup parent){
        Context ctx = parent.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.home_expectation_layout, parent, false);
        int width = ctx.getResources().getDisplayMetrics().widthPixels;
        // Height keeps a 300:720 ratio to screen width, multiplying before dividing so integer
        // math keeps precision; a 1080-pixel-wide screen gives 300*1080/720 = 450 pixels.
        view.findViewById(R.id.banner_icon).getLayoutParams().height = 300 * width / 720;
        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        // Binds again on every call, so new home data reaches the card.
        if (obj == null || !(obj instanceof ArrayList)){
            return;
        }

        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) obj;

        // At most five apps are shown: index 0 fills the headline and indexes 1 to 4 fill the
        // rows; a shorter list leaves the later sections as they were last bound.
        int n = Math.min(apps.size(), 5);
        for (int i=0; i<n; i++){
            AppInfo a  = apps.get(i);
            // A null entry is skipped but keeps its index, so a null at 2 leaves row app_2
            // untouched instead of shifting later apps up.
            if (a == null){
                continue;
            }
            // The first app fills the headline: banner from homeUrl, icon, title, brief, star
            // rating, and a click on recommend_layout.
            if (i == 0){
                ImageView banner = (ImageView) view.findViewById(R.id.banner_icon);
                String url = a.homeUrl;
                if (!TextUtils.isEmpty(url)){
                    ImageLoader.getInstance().displayImage(url, banner);
                }

                ImageView icon = (ImageView) view.findViewById( R.id.app_detail_appinfo_icon );
                url = a.iconUrl;
                if( !TextUtils.isEmpty(url) ) {
                    ImageLoader.getInstance().displayImage(url, icon);
                }

                ((TextView) view.findViewById( R.id.app_detail_appinfo_name )).setText( a.title );
                ((TextView) view.findViewById( R.id.brief )).setText( a.brief );

                StarBar star = (StarBar) view.findViewById( R.id.app_detail_appinfo_star );
                star.setRating( a.getStar() );

                AppClickBinder.bindAppItem(view.findViewById(R.id.recommend_layout), a);
            }
            else {
                // The row is looked up by the name "app_" plus the index, so i = 3 finds the view
                // named app_3; if the name finds no view, child is null and this app is skipped.
                int resId = AppUtils.getResourceId(view.getContext(), "app_" + i);
                View child = view.findViewById( resId );
                if (child != null) {
                    StarBar star = (StarBar) child.findViewById( R.id.app_detail_appinfo_star );
                    star.setRating( a.getStar() );

                    TextView name = (TextView) child.findViewById( R.id.name);
                    name.setText( a.title );

                    ImageView icon = (ImageView) child.findViewById( R.id.icon );
                    String url = a.iconUrl;
                    if( !TextUtils.isEmpty(url) ) {
                        ImageLoader.getInstance().displayImage(url, icon);
                    }

                    AppClickBinder.bindAppItem(child, a);
                }
            }
        }
    }
}
