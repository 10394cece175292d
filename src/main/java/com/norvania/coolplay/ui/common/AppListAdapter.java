/*
 * Adapter for a list of apps that inflates item_soar rows and reuses them through the holder kept
 * in each row's tags. For every row it binds the item's data and its click handling.
 */
package com.norvania.coolplay.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;

public class AppListAdapter extends BaseListAdapter<AppInfo> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder holder = null;
        if (convertView == null) {
            Context ctx = parent.getContext();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_soar, parent, false);
            holder = new AppItemHolder(convertView);
            // Replaces the download button that the holder's constructor stored under this key, so
            // the else branch reads back the holder.
            convertView.setTag(R.id.viewholder, holder);
        } else {
            holder = (AppItemHolder)convertView.getTag(R.id.viewholder);
        }
        AppInfo item = getItem(position);
        if (item != null) {
            // When the item is null nothing is bound, and a reused row keeps showing its previous
            // data.
            convertView.setTag(item.id);

            holder.bindItem(item, position);
            AppClickBinder.bindAppItem(convertView, item);
        }
        return convertView;
    }
}
