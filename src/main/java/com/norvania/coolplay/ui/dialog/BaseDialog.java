package com.norvania.coolplay.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.norvania.coolplay.R;

/**
 * Base for dialogs that all apply R.style.mobile_dialog right after super.onCreate.
 */
public class BaseDialog extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.mobile_dialog);
	}

}
