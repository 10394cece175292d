/*
 * Builds news list rows with the view-holder pattern: a new row inflates item_news and stores a
 * NewsItemHolder in its tag, and a recycled row reuses that holder.
 */
package com.norvania.coolplay.ui.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseListAdapter;

public class NewsListAdapter extends BaseListAdapter<AppInfo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_news, parent, false);
            holder = new NewsItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemHolder) convertView.getTag();
        }
        AppInfo info = getItem(position);
        // Null items skip both binding and click setup; other items get both, with clicks wired by
        // AppClickBinder.bindNewsItem.
        if (info != null) {
            holder.bind(info);
            AppClickBinder.bindNewsItem(convertView, info);
        }

        return convertView;
    }

}
