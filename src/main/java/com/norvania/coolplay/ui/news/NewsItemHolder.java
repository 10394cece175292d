/*
 * Holds the views of one news list row for NewsListAdapter and fills them from an AppInfo: icon,
 * title, brief and a colored type tag.
 */
package com.norvania.coolplay.ui.news;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.TagColors;
import com.norvania.coolplay.model.AppInfo;

/**
 * 资讯列表的ViewHolder
 */
class NewsItemHolder {

    final NewsListAdapter adapter;

    ImageView icon;
    TextView title, brief, type;

    NewsItemHolder(NewsListAdapter adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        brief = (TextView) view.findViewById(R.id.brief);
        type = (TextView) view.findViewById(R.id.type);
    }

    /**
     * 绑定信息项绑定数据
     */
    void bind(AppInfo info) {
        if (info != null) {
            // An empty iconUrl skips the loader and leaves the ImageView as it was.
            if (!TextUtils.isEmpty(info.iconUrl)) {
                ImageLoader.getInstance().displayImage(info.iconUrl,
                        icon);
            }
            title.setText(info.title);
            brief.setText(info.brief);
            type.setText(info.type);
            // A type with no TagColors entry makes the tag INVISIBLE, which keeps its space in the
            // row.
            Integer typeColor = TagColors.getColor(info.type);
            if (typeColor != null) {
                type.setVisibility(View.VISIBLE);
                // mutate keeps the color change on this row's background instead of the drawable
                // state shared by rows inflated from the same resource.
                GradientDrawable drawable = (GradientDrawable) type.getBackground().mutate();
                drawable.setColor(typeColor);
            } else
                type.setVisibility(View.INVISIBLE);
        }
    }

}
