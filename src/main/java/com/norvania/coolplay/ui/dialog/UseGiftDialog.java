/*
 * Shows a gift's usage rule and lets the user open the app that owns the gift. showUseGiftDialog
 * stores the rule and package name as arguments. onCreateView wires cancel and sure to one
 * UseGiftClickListener. onViewCreated then copies the package name into the package-private field
 * that listener launches, and formats the rule into ruleView.
 */
package com.norvania.coolplay.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;

public class UseGiftDialog extends DialogFragment {
	/**
	 * Stays null until onViewCreated runs with arguments; UseGiftClickListener launches this
	 * package when sure is clicked.
	 */
	String packageName;
	private TextView ruleView;

	private View.OnClickListener createClickListener() {
		return new UseGiftClickListener(this);
	}

	public static void showUseGiftDialog(FragmentManager fragmentManager,
			String rule, String packageName) {

		UseGiftDialog useGiftDialog = new UseGiftDialog();
		Bundle args = new Bundle();
		// These keys must match the ones onViewCreated reads back.
		args.putString("BUNDLE_NAME_RULE", rule);
		args.putString("BUNDLE_NAME_PACKAGENAME", packageName);
		useGiftDialog.setArguments(args);
		useGiftDialog.show(fragmentManager, "USE_GIFT");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View useGiftContentView = inflater.inflate(
				R.layout.dialog_use_gift_layout, container, false);

		View.OnClickListener onClickListener = createClickListener();

		useGiftContentView.findViewById(R.id.cancel).setOnClickListener(
				onClickListener);
		useGiftContentView.findViewById(R.id.sure).setOnClickListener(
				onClickListener);
		// Kept so onViewCreated can fill it in once the arguments are read.
		ruleView = (TextView) useGiftContentView.findViewById(R.id.rule);
		return useGiftContentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();

		// Without arguments, ruleView keeps its layout text and packageName stays null.
		if (args != null) {
			packageName = args.getString("BUNDLE_NAME_PACKAGENAME");
			// The rule string fills the rule_format resource's format argument, and a missing rule
			// is passed as null.
			ruleView.setText(getString(R.string.rule_format,
					new Object[] { args.getString("BUNDLE_NAME_RULE") }));
		}

	}
}
