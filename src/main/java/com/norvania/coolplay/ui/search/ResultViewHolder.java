/*
 * Caches the views of one search result row and fills them from an AppInfo. It sets the name, a
 * two-digit rank, the size text, the description, the star rating and the icon through the shared
 * image loader. It also binds the download button to the app and tags it with the downloadUrl so
 * ResultStatusListener can find it.
 */
package com.norvania.coolplay.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;

class ResultViewHolder {
    TextView orderView; // 应用排序
    TextView nameView; // 应用名称
    TextView typeSizeView; // 游戏类型及大小
    TextView introView; // 一句话描述
    ProgressButton downloadButton; // 下载按钮
    StarBar ratingBar;
    ImageView iconView; // 应用图标

    public ResultViewHolder(View view) {
        iconView = (ImageView) view.findViewById(R.id.icon);
        orderView = (TextView) view.findViewById(R.id.order);
        nameView = (TextView) view.findViewById(R.id.name);
        typeSizeView = (TextView) view.findViewById(R.id.type_size);
        introView = (TextView) view.findViewById(R.id.introduction);
        ratingBar = (StarBar) view.findViewById(R.id.ratingBar);
        downloadButton = (ProgressButton) view.findViewById(R.id.download);
        // SearchResultAdapter stores the holder under this same key right after construction, so
        // this button tag is replaced.
        view.setTag(R.id.viewholder, downloadButton);
    }

    /**
     * 获取排名
     */
    private String formatOrder(int position) {
        // Ranks are one-based and padded to two digits: position 0 gives "01", position 9 gives
        // "10", and position 99 gives "100" unpadded.
        String order = String.valueOf(position + 1);
        if (order.length() == 1) {
            order = new StringBuilder(String.valueOf(0)).append(order).toString();
        }
        return order;
    }

    public void bind(AppInfo appInfo, int position) {
        nameView.setText(appInfo.name);
        orderView.setText(formatOrder(position));
        typeSizeView.setText(appInfo.getSizeDescription(this.typeSizeView.getContext()));
        introView.setText(appInfo.description);
        ratingBar.setRating(appInfo.getStar());

        ImageLoader.getInstance().displayImage(appInfo.iconUrl, iconView);
        downloadButton.bindApp(appInfo);
        downloadButton.setTag(appInfo.downloadUrl);
    }
}
