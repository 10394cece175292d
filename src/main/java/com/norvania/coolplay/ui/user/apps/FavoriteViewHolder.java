/*
 * Caches the views of one favorites row, so FavoriteAdapter can rebind them without new lookups.
 * initViews must run once on a freshly inflated row before any bind. It sends the clicks of the
 * row body and of the cancel button to the given listener, which tells them apart by view id.
 */
package com.norvania.coolplay.ui.user.apps;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class FavoriteViewHolder {

    ViewGroup container;
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView versionView;

    View favoriteBar;
    Button cancelButton;
    Button detailButton;
    ProgressButton downloadButton;

    public void initViews(View convertView, View.OnClickListener listener, InputFilter[] inputFilters) {
        container = (ViewGroup) convertView.findViewById(R.id.mid_layout);
        container.setOnClickListener(listener);

        downloadButton = (ProgressButton) convertView.findViewById(R.id.download);
        iconView = (ImageView) convertView.findViewById(R.id.icon);
        nameView = (TextView) convertView.findViewById(R.id.name);
        sizeView = (TextView) convertView.findViewById(R.id.size);
        versionView = (TextView) convertView.findViewById(R.id.version);
        if (inputFilters != null) {
            versionView.setFilters(inputFilters);
        }

        favoriteBar = convertView.findViewById(R.id.favorite_bar);
        // The cancel and detail buttons are looked up inside the favorite bar, so hiding the bar
        // hides both.
        cancelButton = (Button) favoriteBar.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(listener);
        // The detail button gets no listener here; FavoriteAdapter binds it per item through
        // AppClickBinder.
        detailButton = (Button) favoriteBar.findViewById(R.id.detail);
    }

    public void bindDownloadButton(AppInfo item) {
        downloadButton.applyAppState(item);
    }
}
