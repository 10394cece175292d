/*
 * Handles the version-check response for CheckUpdateFragment. On success it hands the update info
 * to the fragment to decide what to show. On failure it closes the fragment and shows the error
 * message from the result code.
 */
package com.norvania.coolplay.ui.user.apps;

import android.content.Context;

import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;

class CheckUpdateCallback extends ApiCallback<UpdateInfo> {

		final CheckUpdateFragment fragment;
		CheckUpdateCallback(CheckUpdateFragment fragment, Context context) {
			this.fragment = fragment;
			this.context = context;
		}

		private final Context context;

		@Override
		public void onSuccess(UpdateInfo result, ApiResponse response) {
			// startUpdate closes the page itself when the info is empty or not newer.
			fragment.startUpdate(context, result);
		}

		@Override
		public void onFailure(UpdateInfo empty, ApiResponse response, ResultCode resultCode) {
			// Closes before the toast, so the message appears after the page is popped.
			fragment.close();
			Toasts.showText(resultCode.message);
		}


	}
