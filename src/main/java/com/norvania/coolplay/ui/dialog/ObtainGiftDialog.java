/*
 * Shows a translucent dialog offering one app's gift and lets the user download the app.
 * showObtainGift packs the AppInfo and a hasGift flag into arguments, and onCreate reads them
 * back. onCreateView inflates the layout and wires cancel and sure to one ObtainGiftClickListener,
 * and onViewCreated fills in the name, size and icon. The order matters: onCreate runs before
 * onCreateView, so hasGift is already known when the confirm label is chosen, and the views exist
 * before onViewCreated writes to them.
 */
package com.norvania.coolplay.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.a.Toasts;

public class ObtainGiftDialog extends DialogFragment {
	/**
	 * Package-private so ObtainGiftClickListener can pass it to the download manager.
	 */
	AppInfo appInfo;
	private TextView nameView;

	private ImageView iconView;
	private TextView sizeView;
	private boolean hasGift;

	private View.OnClickListener createClickListener() {
		return new ObtainGiftClickListener(this);
	}

	/**
	 * Argument keys here must match the ones read back in onCreate; hasGift only changes the
	 * confirm button label.
	 */
	public static void showObtainGift(FragmentManager manager, AppInfo appInfo,
			boolean hasGift) {
		ObtainGiftDialog obtainGiftDialog = new ObtainGiftDialog();
		Bundle args = new Bundle();
		args.putSerializable("BUNDLE_NAME_APP", appInfo);
		args.putBoolean("BUNDLE_NAME_HAS", hasGift);
		obtainGiftDialog.setArguments(args);

		obtainGiftDialog.show(manager, "OBTAIN_GIFT");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View obtainGiftContentView = inflater.inflate(
				R.layout.dialog_obtain_gift_layout, container, false);
		View.OnClickListener onClickListener = createClickListener();
		obtainGiftContentView.findViewById(R.id.cancel).setOnClickListener(
				onClickListener);
		TextView sureView = (TextView) obtainGiftContentView
				.findViewById(R.id.sure);
		// hasGift only picks which of the two fixed labels the confirm button shows.
		sureView.setText(hasGift ? "下载使用" : "下载领取");
		sureView.setOnClickListener(onClickListener);

		nameView = (TextView) obtainGiftContentView.findViewById(R.id.name);
		sizeView = (TextView) obtainGiftContentView.findViewById(R.id.size);
		iconView = (ImageView) obtainGiftContentView.findViewById(R.id.icon);

		return obtainGiftContentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

		Bundle args = getArguments();

		// Without arguments, appInfo stays null and hasGift stays false, which sends onViewCreated
		// down its error branch.
		if (args != null) {
			appInfo = (AppInfo) args.getSerializable("BUNDLE_NAME_APP");
			hasGift = args.getBoolean("BUNDLE_NAME_HAS", false);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (appInfo != null) {
			nameView.setText(appInfo.name);
			// getSize returns a boxed Long, so a missing size shows as an empty string instead of
			// a formatted byte count.
			Long mSize = appInfo.getSize();
			sizeView.setText(mSize == null ? "" : UnitUtils
					.formatBytes(mSize));
			ImageLoader.getInstance().displayImage(appInfo.iconUrl, iconView);
		} else {

			// With no AppInfo there is nothing to show or download, so the user gets an error
			// toast and the dialog closes at once.
			Toasts.showText("数据异常...");
			dismiss();
		}
	}

}
