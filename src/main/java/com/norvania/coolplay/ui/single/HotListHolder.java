/*
 * Draws the hot-list card: createView inflates single_hotlist_item and binds the "more" button to
 * tag id 1022. bindView fills up to four slots named hot_item_0 to hot_item_3 from an ArrayList of
 * AppInfo, giving each a name, an image, a download button with a HotListClickListener and a click
 * that opens the app detail.
 */
package com.norvania.coolplay.ui.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;

import java.util.ArrayList;

class HotListHolder implements CardHolder {

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_hotlist_item, parent, false);
        View btn = view.findViewById(R.id.next_more);
        AppClickBinder.bindTagResource(btn, 1022, R.string.single_item_hotlist);
        return view;
    }

    @Override
    public void bindView(Object dataObj, View view) {
        // Null or non-list data leaves the card unchanged.
        if (dataObj == null || !(dataObj instanceof ArrayList)) {
            return;
        }
        ArrayList list = (ArrayList) dataObj;
        int size = list.size();
        // Limited to four entries; a list of six fills hot_item_0 to hot_item_3 and ignores the
        // rest.
        size = Math.min(size, 4);
        for (int i = 0; i < size; i++) {
            // For i = 1 the slot is the view whose resource name is hot_item_1.
            String tag = "hot_item_" + i;
            View itemV = view.findViewById(AppUtils.getResourceId(view.getContext(), tag));
            AppInfo info = (AppInfo) list.get(i);
            // A slot missing from the layout or a null entry is skipped, so that slot keeps its
            // earlier content.
            if (itemV == null || info == null) {
                continue;
            }
            TextView titleV = (TextView) itemV.findViewById(R.id.name);
            titleV.setText(info.name);
            ImageView imageView = (ImageView) itemV.findViewById(R.id.image);
            String url = info.iconUrl;
            ImageLoader.getInstance().displayImage(url, imageView);
            View btn = itemV.findViewById(R.id.download);
            btn.setOnClickListener(new HotListClickListener(this, info));
            AppClickBinder.bindAppDetail(itemV, info);
        }
    }
}
