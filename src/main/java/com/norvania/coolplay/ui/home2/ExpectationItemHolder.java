/*
 * Builds and fills the expectation card of the online list. createView inflates the card once,
 * sizes its big image and sets its title and more link. bindView fills the card from a list of
 * apps: the first app gets the large layout with banner image, description and detail area, and up
 * to four more fill small slots looked up by resource name. Download buttons get a fresh listener
 * on every bind, while detail clicks go through AppClickBinder.
 */
package com.norvania.coolplay.ui.home2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.view.StarBar;

import java.util.ArrayList;

class ExpectationItemHolder implements CardHolder {

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.expectation_layout, parent, false);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Keeps the big image at 720:300 against the screen width; a 1080-pixel screen gives
        // 1080*300/720 = 450.
        view.findViewById(R.id.banner_icon).getLayoutParams().height = width * 300 / 720;
        ((TextView)view.findViewById(R.id.title)).setText(parent.getContext().getResources().getString(R.string.single_item_recommend));
        // The more link is bound through AppClickBinder with a numeric code and the same string as
        // the card title.
        AppClickBinder.bindTagResource(view.findViewById(R.id.next_more), 2023, R.string.single_item_recommend);
        return view;
    }

    @Override
    public void bindView(Object data, View convertView) {
        // Anything other than an ArrayList, including null, leaves the card as it was last bound.
        if (data == null || !(data instanceof ArrayList))
            return;
        ArrayList<AppInfo> list = (ArrayList)data;
        // At most five apps are shown: index 0 in the large slot and 1 to 4 in the small ones.
        // Extra entries are ignored, and a shorter list leaves later slots with their previous
        // content.
        int size = Math.min(5, list.size());
        for (int i = 0; i < size; i++){
            AppInfo info = list.get(i);
            // A null entry skips its slot without shifting the rest, so slot i only ever shows
            // list item i.
            if (info == null)
                continue;
            if (i == 0){
                //just bind this app info, big picture
                ImageView bigImage = (ImageView)convertView.findViewById(R.id.banner_icon);
                if (!TextUtils.isEmpty(info.homeUrl)) {
                    ImageLoader.getInstance().displayImage(info.homeUrl, bigImage);
                }

                ((TextView)convertView.findViewById(R.id.app_detail)).setText(info.description);

                ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
                if (!TextUtils.isEmpty(info.iconUrl)) {
                    ImageLoader.getInstance().displayImage(info.iconUrl, icon);
                }

                ((TextView)convertView.findViewById(R.id.name)).setText(info.name);
                ((TextView)convertView.findViewById(R.id.size_type)).setText(info.getSizeDescription(convertView.getContext()));

                StarBar starBar = (StarBar)convertView.findViewById(R.id.app_star);
                starBar.setRating(info.getStar());
                Button download = (Button)convertView.findViewById(R.id.download);
                // A new listener per bind makes the button act on the app now in this slot, not
                // one from an earlier bind.
                download.setOnClickListener(new ExpectationAppClickListener(this, info));

                View detailLayout = convertView.findViewById(R.id.recommend_layout);
                AppClickBinder.bindAppDetail(detailLayout, info);
                detailLayout.setTag(info.id);

            } else {
                // For list indexes 1 to 4, the layout must define ids named app_1 through app_4.
                int id = AppUtils.getResourceId(convertView.getContext(), "app_" + i);
                View view = convertView.findViewById(id);

                ImageView icon = (ImageView)view.findViewById(R.id.icon);
                if (!TextUtils.isEmpty(info.iconUrl)) {
                    ImageLoader.getInstance().displayImage(info.iconUrl, icon);
                }

                TextView nameView = (TextView)view.findViewById(R.id.name);
                nameView.setText(info.name);
                StarBar starBar = (StarBar)view.findViewById(R.id.app_star);
                starBar.setRating(info.getStar());
                Button download = (Button)view.findViewById(R.id.download);
                download.setOnClickListener(new ExpectationSmallAppClickListener(this, info));

                AppClickBinder.bindAppDetail(view, info);
                view.setTag(info.id);

            }
        }
    }
}
