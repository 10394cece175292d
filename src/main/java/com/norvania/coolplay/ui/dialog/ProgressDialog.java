/*
 * Shows and hides a simple loading dialog by finding it under one fixed tag in the given
 * FragmentManager. showProgress reuses a DialogFragment it finds under that tag and calls show
 * only when that fragment is not already added. dismissProgress dismisses whatever DialogFragment
 * holds the tag. The dialog's own view also closes it when tapped.
 */
package com.norvania.coolplay.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;

/**
 * 
 * 简单的进度条，在数据加载的时候使用
 * 
 */
public class ProgressDialog extends DialogFragment {
	/**
	 * Both static methods look the dialog up by this tag, so they work only on dialogs shown
	 * through showProgress.
	 */
	private static String TAG = "ProgressDialog";

	public static void showProgress(FragmentManager manager) {
		Fragment fragment = manager.findFragmentByTag(TAG);
		DialogFragment dialogFragment = null;
		if (fragment != null && fragment instanceof DialogFragment) {
			dialogFragment = (DialogFragment) fragment;
		} else {
			dialogFragment = new ProgressDialog();
		}

		// A fragment that is already added is left as it is, so repeated calls while the dialog is
		// showing do nothing.
		if (!dialogFragment.isAdded()) {
			dialogFragment.show(manager, TAG);
		}
	}

	public static void dismissProgress(FragmentManager manager) {
		Fragment fragment = manager.findFragmentByTag(TAG);

		// When no progress dialog is registered under the tag, the call does nothing.
		if (fragment != null) {

			if (fragment instanceof DialogFragment) {
				((DialogFragment) fragment).dismiss();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_progress, container, false);
		// Tapping anywhere on the progress view closes the dialog through ProgressClickListener.
		view.setOnClickListener(new ProgressClickListener(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NORMAL, R.style.no_title_dialog);
	}

}
