/*
 * Builds and fills the 'Popularity' card. createView inflates the card once, sets its title and
 * wires the 'More' link. bindView later takes a list of apps and fills up to five prepared child
 * rows. Each filled row gets a detail click, the app id as its tag and, through bindGameItem, its
 * name, rating, description, size text, icon and download button. The download button is tagged
 * with the app's download URL, which is the key the download listeners in this package look up
 * with findViewWithTag.
 */
package com.norvania.coolplay.ui.home2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;

import java.util.ArrayList;

/**
 * UI delegate for the 'Popularity' card.
 */
class PopularityItemDelegate implements CardHolder {

    /**
     * A null app leaves the row as it was; otherwise the row's order view is hidden and every
     * other field is overwritten.
     */
    private void bindGameItem(AppInfo app, View itemView) {
        if (app != null) {
            itemView.findViewById(R.id.order).setVisibility(View.GONE);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
            TextView nameView = (TextView) itemView.findViewById(R.id.name);
            StarBar ratingBar = (StarBar) itemView.findViewById(R.id.ratingBar);
            TextView introductionView = (TextView) itemView.findViewById(R.id.introduction);
            TextView typeSizeView = (TextView) itemView.findViewById(R.id.type_size);
            ProgressButton downloadButton = (ProgressButton) itemView.findViewById(R.id.download);

            downloadButton.bindApp(app);
            // The URL tag lets a download-state change find this exact button with
            // findViewWithTag, without going through any adapter.
            downloadButton.setTag(app.downloadUrl);

            nameView.setText(app.name);
			ratingBar.setRating(app.getStar());
            introductionView.setText(app.description);
            typeSizeView.setText(app.getSizeDescription(typeSizeView.getContext()));

            String iconUrl = app.iconUrl;
            // A null or empty icon URL skips the image load, so the icon view keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().displayImage(iconUrl, iconView);
            }
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // Step1. create item view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popularity_game_layout, parent, false);

        // Step2. create view logic
        // 1) set item title text
        TextView titleView = (TextView) itemView.findViewById(R.id.title);
        titleView.setText(parent.getContext().getResources().getString(R.string.single_item_popularity));
        // 2) bind the 'More' button
        View moreView = itemView.findViewById(R.id.next_more);
        // The 'More' view is bound with the same string resource that supplies the card title.
        AppClickBinder.bindTagResource(moreView, 2024, R.string.single_item_popularity);

        return itemView;
    }

    @Override
    public void bindView(Object data, View itemView) {
		// Anything other than an ArrayList leaves the card unchanged.
		if (data == null || !(data instanceof ArrayList)) {
			return;
		}

		// binding data
        ArrayList recommendList = (ArrayList) data;
        LinearLayout row = (LinearLayout) itemView.findViewById(R.id.games_layout);
        // max item count is up to 5.
		int count = Math.min(recommendList.size(), 5);
        for (int index = 0; index < count; index++) {
			View item = row.getChildAt(index);
            AppInfo app = (AppInfo) recommendList.get(index);
			// A missing child, when the layout has fewer children than count, or a null app skips
			// that slot.
			if(app != null && item != null) {
				AppClickBinder.bindAppDetail(item, app);
                item.setTag(app.id);
                bindGameItem(app, item);
			}
        }
	}
}
