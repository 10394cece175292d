/*
 * Chrome client for NewsDetailActivity's web view that works on that activity's fields to switch
 * between the article and a full-screen custom view. onShowCustomView stores the view in
 * placeholderView, puts it in videoContainer, hides the web view and detail view, and turns the
 * screen to landscape. onHideCustomView undoes those steps and returns to portrait. A non-null
 * placeholderView marks that a custom view is showing, so the two calls pair up. The client also
 * asks the user before answering a page's location request, and maps page load progress onto the
 * window's progress feature.
 */
package com.norvania.coolplay.ui.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvania.coolplay.R;

class NewsDetailChromeClient extends WebChromeClient {

	final NewsDetailActivity activity;

	NewsDetailChromeClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The decor view is passed only so the layout params resolve; attachToRoot is false, so
		// WebView places the inflated view itself.
		return LayoutInflater.from(activity).inflate(
				R.layout.video_loading_progress,
				(ViewGroup) activity.getWindow().getDecorView(), false);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// Each of the three handlers answers the callback once, with retain false, so the choice
		// is not kept for later requests.
		new AlertDialog.Builder(activity)
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onHideCustomView() {
		// With no custom view showing there is nothing to undo, so a repeated call does nothing.
		if (activity.placeholderView == null)
			return;

		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.placeholderView.setVisibility(View.GONE);
		activity.videoContainer.removeView(activity.placeholderView);
		activity.placeholderView = null;
		activity.customViewCallback.onCustomViewHidden();

		activity.detailView.setVisibility(View.VISIBLE);
		activity.videoContainer.setVisibility(View.GONE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.webView.setVisibility(View.VISIBLE);
		super.onHideCustomView();
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// WebView reports 0 to 100 and the window progress feature runs to 10000, so the value is
		// scaled: 45 becomes 4500 and 100 fills the bar.
		activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				progress * 100);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only one custom view at a time: a second request is refused at once through its own
		// callback, and the first view stays.
		if (activity.placeholderView != null) {
			callback.onCustomViewHidden();
		} else {
			// Full-screen video: the custom view replaces the web view in landscape.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.placeholderView = view;
			activity.videoContainer.addView(activity.placeholderView);
			activity.webView.setVisibility(View.GONE);
			activity.videoContainer.setVisibility(View.VISIBLE);

			activity.detailView.setVisibility(View.INVISIBLE);

			// Kept so onHideCustomView can tell this same callback when the view is taken down.
			activity.customViewCallback = callback;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			super.onShowCustomView(view, callback);
		}
	}
}
