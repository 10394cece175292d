/*
 * Holds one user gift row's views and writes a gift's name, card number, brief, image and state
 * into them.
 */
package com.norvania.coolplay.ui.gift;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.view.GiftStateView;

class UserGiftViewHolder {
	public ImageView iconView;
	public TextView nameView;
	public TextView cardNumView;
	public TextView briefView;
	public GiftStateView stateView;

	UserGiftViewHolder(View parent) {
		iconView = (ImageView) parent.findViewById(R.id.icon);
		nameView = (TextView) parent.findViewById(R.id.name);
		cardNumView = (TextView) parent.findViewById(R.id.card_num);
		briefView = (TextView) parent.findViewById(R.id.brief);
		stateView = ((GiftStateView) parent.findViewById(R.id.gift_state_layout));
		// The state view is told which of its children hold the status icon and the status text.
		stateView.setupViews(R.id.status, R.id.status_txt);
	}

	final void bind(GiftInfo obj) {
		nameView.setText(obj.name);
		cardNumView.setText(obj.cardNum);
		briefView.setText(obj.brief);
		String url = obj.imgUrl;
		if (!TextUtils.isEmpty(url)) {
			// The default icon replaces the reused row's image before the load starts.
			iconView.setImageResource(R.drawable.app_icon_default);
			ImageLoader.getInstance().displayImage(url, iconView);
		}
		AppInfo app = obj.appInfo;
		// INVISIBLE rather than GONE keeps the row's layout unchanged when the gift has no app;
		// the state is updated either way.
		stateView.setVisibility(app != null ? View.VISIBLE : View.INVISIBLE);
		stateView.updateState(obj);
	}
}
