/*
 * Backs the search result list with its own list of AppInfo. setResults replaces the list as a
 * whole, clearResults empties it, and each row is bound through ResultViewHolder.
 */
package com.norvania.coolplay.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    List<AppInfo> results = new ArrayList<>();

    public void clearResults() {
        this.results.clear();
        notifyDataSetChanged();
    }

    public void setResults(List<AppInfo> results) {
        // Entries are copied into the adapter's own list, so the caller's list is not shared; a
        // null argument would fail in addAll.
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.results.size();
    }

    @Override
    public Object getItem(int position) {
        return this.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ResultViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_soar, null);
            holder = new ResultViewHolder(view);
            // Stored under R.id.viewholder, replacing the button that the holder's constructor put
            // under that key.
            view.setTag(R.id.viewholder, holder);
        } else {
            holder = (ResultViewHolder) view.getTag(R.id.viewholder);
        }

        AppInfo appInfo = (AppInfo) getItem(position);
        if (appInfo != null) {
            // The plain tag holds the app id; the download button inside carries the downloadUrl
            // tag, and AppClickBinder links the row to the app's detail.
            view.setTag(appInfo.id);
            holder.bind(appInfo, position);
            AppClickBinder.bindAppDetail(view, appInfo);
        }
        return view;
    }
}
