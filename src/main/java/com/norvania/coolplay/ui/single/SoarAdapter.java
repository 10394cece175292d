/*
 * Backs the ranking list with an in-memory list of apps and reuses recycled rows through a
 * SoarViewHolder stored under R.id.viewholder. Each row is bound to its app, tagged with the app's
 * id, and wired through AppClickBinder to open the detail page.
 */
package com.norvania.coolplay.ui.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranked apps shown below the header. addItems appends; SoarLoadCallback clears the items before
 * a new answer.
 */
public class SoarAdapter extends BaseAdapter {
    /**
     * Package-private so SoarLoadCallback can clear it before adding a new answer.
     */
    List<AppInfo> items =new ArrayList<AppInfo>();
    /**
     * Appends rather than replaces, then asks the list to redraw.
     */
    public void addItems(List<AppInfo> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoarViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_soar,null);
            holder = new SoarViewHolder(convertView);
            // Runs after the SoarViewHolder constructor, which also tags the view under this key
            // with its button. The holder therefore replaces the button, and later reads get the
            // holder back.
            convertView.setTag(R.id.viewholder,holder);
        }
        else {
            holder = (SoarViewHolder) convertView.getTag(R.id.viewholder);
        }
        AppInfo appInfo = (AppInfo) getItem(position);
        if (appInfo != null){
            // This tag is on the row view. The button inside is tagged separately with the
            // download URL, which is what SoarStateListener searches for.
            convertView.setTag(appInfo.id);
            holder.bind(appInfo,position);
            AppClickBinder.bindAppDetail(convertView,appInfo);
        }
        return convertView;
    }
}
