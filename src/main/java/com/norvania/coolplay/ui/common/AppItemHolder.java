/*
 * Holds the child views of one app list row, fills them from an AppInfo and keeps the download
 * button in step with the download state. AppListAdapter creates one holder per inflated row and
 * reuses it for recycled rows.
 */
package com.norvania.coolplay.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;
import com.nostra13.universalimageloader.core.ImageLoader;

class AppItemHolder {
    ImageView iconView;
    TextView orderView;
    TextView nameView;
    TextView typeSizeView;
    TextView introView;
    StarBar ratingBar;
    ProgressButton downloadButton;


    public AppItemHolder(View convertView) {

        this.iconView = (ImageView) convertView.findViewById(R.id.icon);
        this.orderView = (TextView) convertView.findViewById(R.id.order);
        // The rank column is hidden for every row built by this holder.
        this.orderView.setVisibility(View.GONE);

        this.nameView = (TextView) convertView.findViewById(R.id.name);
        this.typeSizeView = (TextView) convertView.findViewById(R.id.type_size);
        this.introView = (TextView) convertView.findViewById(R.id.introduction);
        this.ratingBar = (StarBar) convertView.findViewById(R.id.ratingBar);

        this.downloadButton = (ProgressButton) convertView.findViewById(R.id.download);
        // AppListAdapter sets this same key to the holder right after construction, so the holder
        // is the value that recycled rows read back.
        convertView.setTag(R.id.viewholder, this.downloadButton);

    }

    public void updateDownload(AppInfo appInfo) {
        this.downloadButton.applyAppState(appInfo);
    }

    public void bindItem(AppInfo item, int position) {
        this.nameView.setText(item.name);

        String shortdesc = item.getSizeDescription(this.typeSizeView.getContext());
        this.typeSizeView.setText(shortdesc);

        this.introView.setText(item.description);
        this.ratingBar.setRating(item.getStar());
        ImageLoader.getInstance().displayImage(item.iconUrl, this.iconView);

        this.downloadButton.bindApp(item);
        // The download url becomes the button's plain tag, so AppStatusListener can find this
        // button with findViewWithTag when that download changes.
        this.downloadButton.setTag(item.downloadUrl);
    }
}
