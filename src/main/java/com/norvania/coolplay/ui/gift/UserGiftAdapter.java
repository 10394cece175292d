/*
 * Lists the user's gifts, one row per GiftInfo. Rows reuse a view holder and carry tags that the
 * click binding reads.
 */
package com.norvania.coolplay.ui.gift;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseListAdapter;

public class UserGiftAdapter extends BaseListAdapter<GiftInfo> {

	/**
	 * Changes only the first gift with a matching id, and redraws only when the count actually
	 * differs.
	 */
	public void updateLeftCount(int giftId, String leftCount) {
		for (GiftInfo obj : items) {
			int id = obj.id;
			if (giftId == id && !TextUtils.equals(leftCount, obj.leftCount)) {
				obj.leftCount = leftCount;
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserGiftViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_gift_layout,
					parent, false);
			holder = new UserGiftViewHolder(convertView);
			// The holder is stored under R.id.viewholder, so reused rows skip the view lookups.
			convertView.setTag(R.id.viewholder, holder);
		} else {
			holder = (UserGiftViewHolder) convertView.getTag(R.id.viewholder);
		}
		GiftInfo obj = getItem(position);
		// A null item returns the row as it is, without binding.
		if (obj == null) {
			return convertView;
		}
		int id = obj.id;
		// The row carries the id as a plain string tag and under R.id.tag, along with the gift and
		// its app, all set before AppClickBinder.bindGift runs.
		convertView.setTag(String.valueOf(id));
		convertView.setTag(R.id.tag, id);
		convertView.setTag(R.id.tag_gift, obj);
		convertView.setTag(R.id.tag_app, obj.appInfo);

		AppClickBinder.bindGift(convertView, obj);

		holder.bind(obj);
		return convertView;
	}
}
