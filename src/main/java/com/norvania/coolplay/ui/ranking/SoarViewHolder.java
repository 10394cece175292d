/*
 * Holds the views of one ranking list row, found once in the constructor, and fills them from an
 * app on each bind. The rank shown is the list position moved past the three header entries.
 */
package com.norvania.coolplay.ui.ranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;

class SoarViewHolder {
	private ImageView icon;
	private TextView order;
	private TextView name;
	private TextView typeSize;
	private TextView introduction;
	private StarBar ratingBar;
	private ProgressButton download;

	public SoarViewHolder(View itemView) {
		this.icon = (ImageView) itemView.findViewById(R.id.icon);
		this.order = (TextView) itemView.findViewById(R.id.order);
		// List rows show their rank, so the order view is made visible here.
		order.setVisibility(View.VISIBLE);
		this.name = (TextView) itemView.findViewById(R.id.name);
		this.typeSize = (TextView) itemView.findViewById(R.id.type_size);
		this.introduction = (TextView) itemView.findViewById(R.id.introduction);
		this.ratingBar = (StarBar) itemView.findViewById(R.id.ratingBar);
		this.download = (ProgressButton) itemView.findViewById(R.id.download);
		itemView.setTag(R.id.viewholder, download);
	}

	// List ranks follow the three header entries and are padded to two digits.
	private String formatOrder(int order) {

		// Position 0 gives "04", position 5 gives "09" and position 6 gives "10", after which no
		// padding is added.
		String wrapper = String.valueOf(order + 4);
		int length = wrapper.length();
		if (length == 1)
			wrapper = "0" + wrapper;
		return wrapper;
	}

	final void bind(AppInfo info, int position) {
		name.setText(info.name);
		order.setText(formatOrder(position));
		typeSize.setText(info.getSizeDescription(typeSize.getContext()));
		introduction.setText(info.description);
		ratingBar.setRating(info.getStar());
		ImageLoader.getInstance().displayImage(info.iconUrl, icon);
		download.bindApp(info);
		download.setTag(info.downloadUrl);
	}
}
