/*
 * Builds the hot-list card of the online list and fills up to four item slots from a list of apps.
 * Slot hot_item_i is matched to list index i by resource name. Each filled slot gets a name, an
 * icon, a download listener and a detail binding from AppClickBinder.
 */
package com.norvania.coolplay.ui.home2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;
import com.norvania.coolplay.install.AppUtils;

import java.util.ArrayList;

class HotListItemHolder implements CardHolder {

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_hotlist_item, parent, false);
        AppClickBinder.bindTagResource(view.findViewById(R.id.next_more), 2022, R.string.single_item_hotlist);
        return view;
    }

    @Override
    public void bindView(Object data, View convertView) {
        // Data that is null or not an ArrayList leaves the card unchanged.
        if (data == null || !(data instanceof ArrayList))
            return;
        ArrayList<AppInfo> list = (ArrayList)data;
        // Example: a list of six apps fills hot_item_0 to hot_item_3. A list of two fills only the
        // first two slots, and the others keep what was bound before.
        int max = Math.min(list.size(), 4);
        for (int i = 0 ; i < max; i++){
            int id = AppUtils.getResourceId(convertView.getContext(), "hot_item_" + i);
            View item = convertView.findViewById(id);
            AppInfo info = list.get(i);
            // A slot missing from the layout, or a null app, is skipped rather than treated as an
            // error.
            if (item != null && info != null) {
                TextView textView = (TextView)item.findViewById(R.id.name);
                textView.setText(info.name);
                ImageView iconView = (ImageView)item.findViewById(R.id.image);
                ImageLoader.getInstance().displayImage(info.iconUrl, iconView);
                View downloadBtn = item.findViewById(R.id.download);
                downloadBtn.setOnClickListener(new HotListAppClickListener(this, info));
                AppClickBinder.bindAppDetail(item, info);
            }
        }
    }
}
