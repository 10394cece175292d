/*
 * Fills the news card at home position 2: each of up to five rows, named news_item_0 to
 * news_item_4, gets a title, brief, icon, a colored type tag and a click from AppClickBinder. The
 * "more" button opens the news tab through the shared HomeAdapter listener.
 */
package com.norvania.coolplay.ui.home;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.TagColors;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.install.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Card for position 2: up to five news rows, bound again on every getView.
 */
class NewsCard implements CardHolder {
    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_layout, parent, false);
        view.findViewById(R.id.next_more).setOnClickListener(HomeAdapter.newsClickListener);
        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        if( obj == null || !(obj instanceof ArrayList) ){
            return;
        }
        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) obj;
        int n = Math.min(apps.size(), 5);
        for (int i = 0; i < n; i++) {
            AppInfo app = apps.get(i);
            // The row is found by a name built from the index, so i = 4 uses news_item_4; each
            // shown index needs a matching view in the layout, since newsView is used without a
            // null check.
            View newsView = view.findViewById(AppUtils.getResourceId(view.getContext(), "news_item_" + i));
            TextView name = (TextView) newsView.findViewById(R.id.title);
            TextView desc = (TextView) newsView.findViewById(R.id.brief);
            ImageView icon = (ImageView) newsView.findViewById(R.id.icon);
            TextView tag = (TextView) newsView.findViewById( R.id.type );

            name.setText(app.title);
            desc.setText(app.brief);
            String url = app.iconUrl;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, icon);
            }
            Integer tagColor = TagColors.getColor(app.type);
            // The type text is set even when the tag is then hidden.
            tag.setText( app.type );
            // A null color from TagColors hides the tag; INVISIBLE, not GONE, keeps its space in
            // the row.
            if (tagColor != null){
                tag.setVisibility(View.VISIBLE);
                // mutate() gives this tag its own background state, so setting its color does not
                // recolor other views that share the same drawable resource.
                GradientDrawable gd = (GradientDrawable)tag.getBackground().mutate();
                gd.setColor(tagColor);
            }
            else{
                tag.setVisibility( View.INVISIBLE);
            }

            AppClickBinder.bindAppItem(newsView, app);
        }
    }
}
