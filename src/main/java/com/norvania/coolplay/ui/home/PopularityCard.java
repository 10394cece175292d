/*
 * Fills the popularity card at home position 4: up to four children of popularity_layout, in
 * order, each show one app's icon and name and get a click from AppClickBinder.bindAppDetail.
 * createView also binds the "more" button with the number 6 and the popularity title string.
 */
package com.norvania.coolplay.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class PopularityCard implements CardHolder {
    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_popularity_layout, parent, false);
        View nextView = view.findViewById(R.id.next_more);
        // The same 6 and string resource are both stored as tags and passed to bindTagResource.
        nextView.setTag( R.id.tag_id, 6 );
        nextView.setTag(R.id.tag_name_resid, R.string.home_item_popularity);
        AppClickBinder.bindTagResource( nextView, 6, R.string.home_item_popularity);
        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        if (obj == null || !(obj instanceof ArrayList) ){
            return;
        }

        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) obj;

        ViewGroup parent = (ViewGroup) view.findViewById(R.id.popularity_layout);
        // Children are matched to apps by index; a null app leaves its child as last bound.
        int n = Math.min(apps.size(), 4);
        for (int i=0; i<n; i++){
            AppInfo app = apps.get(i);
            if (app == null){
                continue;
            }
            View pop = parent.getChildAt(i);
            ImageView icon = (ImageView) pop.findViewById( R.id.icon );
            String url = app.iconUrl;
            if( !TextUtils.isEmpty(url) ) {
                ImageLoader.getInstance().displayImage(url, icon);
            }
            TextView name = (TextView) pop.findViewById( R.id.title );
            // This card shows app.name, where the other cards show title.
            name.setText( app.name );

            AppClickBinder.bindAppDetail(pop, app);
        }
    }
}
