/*
 * List adapter over a package-visible list of apps that SoarLoadCallback fills directly. Each row
 * is bound through a SoarViewHolder kept on the row view, and row ids are plain positions.
 */
package com.norvania.coolplay.ui.ranking;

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
 * addItems only appends, so calling it twice shows both batches; SoarLoadCallback clears the
 * items before a new answer.
 */
public class SoarAdapter extends BaseAdapter {

	public void addItems(List<AppInfo> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	List<AppInfo> items = new ArrayList<AppInfo>();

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
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_soar, null);
			holder = new SoarViewHolder(convertView);
			// Set after the holder's constructor, this replaces the download button it stored
			// under the same key, so the cast below on reused rows works.
			convertView.setTag(R.id.viewholder, holder);
		} else {
			holder = (SoarViewHolder) convertView.getTag(R.id.viewholder);
		}

		AppInfo info = (AppInfo) getItem(position);
		if (info != null) {
			// The plain tag holds the app id, apart from the holder key.
			convertView.setTag(info.id);
			// position is passed so the holder can number the row.
			holder.bind(info, position);
			AppClickBinder.bindAppDetail(convertView, info);
		}

		return convertView;
	}

}
