/*
 * Shows update notes for an UpdateInfo in a scrollable text view that renders HTML, with a later
 * button and an upgrade button. showUpgradeDialog stores the UpdateInfo and a force flag as
 * arguments. onViewCreated reads both after onCreateView has stored the views. A forced dialog
 * hides the later button and its placeholder, so only upgrade is left. Upgrade hands the
 * UpdateInfo to AppUpdateManager to download, and both buttons close the dialog.
 */
package com.norvania.coolplay.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppUpdateManager;
import com.norvania.coolplay.model.UpdateInfo;

public class UpgradeDialog extends DialogFragment implements View.OnClickListener {

	private UpdateInfo upgradeInfo;
	private TextView contentView;
	private Button laterButton;
	private View placeholderView;
	private boolean isForce;

	public static void showUpgradeDialog(FragmentManager fragmentManager,
			UpdateInfo updateInfo) {
		UpgradeDialog upgradeDialog = new UpgradeDialog();
		Bundle args = new Bundle();
		args.putSerializable("UPGRADE_BUNDLE", updateInfo);
		// Dialogs opened through this method always get false, so their later button stays
		// visible.
		args.putBoolean("IS_FORCE_BUNDLE", false);
		upgradeDialog.setArguments(args);
		upgradeDialog.show(fragmentManager, "UPGRADE");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View upgradeContentView = inflater.inflate(R.layout.dialog_upgrade, container, false);

		placeholderView = upgradeContentView.findViewById(R.id.placeholder);
		laterButton = (Button) upgradeContentView.findViewById(R.id.later);
		laterButton.setOnClickListener(this);
		upgradeContentView.findViewById(R.id.upgrade).setOnClickListener(this);

		contentView = (TextView) upgradeContentView.findViewById(R.id.content);
		// Lets long update notes scroll inside the text view instead of growing the dialog.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		return upgradeContentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.no_title_dialog);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Arguments are read with no null check, so the dialog must be opened through
		// showUpgradeDialog; it reads them here because contentView exists only after
		// onCreateView.
		upgradeInfo = (UpdateInfo) getArguments().getSerializable("UPGRADE_BUNDLE");
		// Html.fromHtml renders HTML formatting in the content, so it is not shown as raw markup.
		contentView.setText(Html.fromHtml(upgradeInfo.content));
		isForce = getArguments().getBoolean("IS_FORCE_BUNDLE");

		if (isForce) {
			placeholderView.setVisibility(View.GONE);
			laterButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Other ids do nothing, and dismiss() is not called for them.
		switch (v.getId()) {

		case R.id.later:
			dismiss();
			break;

		case R.id.upgrade:
			// The UpdateInfo read in onViewCreated is passed on, and the dialog closes right after
			// the download is requested.
			AppUpdateManager.getInstance().startDownload(getActivity(), upgradeInfo);
			dismiss();
			break;
		}

	}

}
