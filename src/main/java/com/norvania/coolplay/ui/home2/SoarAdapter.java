/*
 * Backs SoarFragment's ranked list. Rows are AppInfo items appended through addItems, and each row
 * view reuses a SoarViewHolder kept under the R.id.viewholder key. getView binds the holder with
 * the item's position, stores the app id in the view's plain tag and attaches the detail click.
 */
package com.norvania.coolplay.ui.home2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;

import java.util.ArrayList;
import java.util.List;

public class SoarAdapter extends BaseAdapter {

    /**
     * Package-visible so SoarCallback can clear it before adding a fresh answer, since addItems
     * only appends.
     */
    List<AppInfo> items = new ArrayList<AppInfo>();

    @Override
    public int getCount() {
        return items.size();
    }

    public void addItems(List<AppInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoarViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_soar, null);
            vh = new SoarViewHolder(convertView);
            // The holder is stored under a key so the plain tag stays free for the app id set
            // below.
            convertView.setTag(R.id.viewholder, vh);
        } else {
            vh = (SoarViewHolder) convertView.getTag(R.id.viewholder);
        }

        AppInfo app = (AppInfo) getItem(position);
        if (app != null) {
            convertView.setTag(app.id);
            // The position becomes the shown rank through SoarViewHolder.formatOrder.
            vh.bind(app, position);
            AppClickBinder.bindAppDetail(convertView, app);
        }
        return convertView;
    }
}
