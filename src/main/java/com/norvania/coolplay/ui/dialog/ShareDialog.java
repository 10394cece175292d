/*
 * Presents a share dialog for one AppInfo, styled by BaseDialog, and sends it through ShareSDK to
 * Weibo, WeChat, WeChat Moments or QQ. showShareDialog stores the AppInfo as an argument.
 * onCreateView checks the installed package list for each client: it wires each present one to
 * this dialog's onClick, or disables its item and swaps its icon. onActivityCreated then reads the
 * AppInfo, fills in a default icon URL and initialises ShareSDK. onClick builds that platform's
 * ShareParams from the AppInfo, shares with a fresh ShareActionListener and dismisses the dialog.
 */
package com.norvania.coolplay.ui.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.a.Toasts;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog implements View.OnClickListener {
	private AppInfo appInfo;

	private static String APP_INFO_KEY = "BUNDLE_APPINFO";

	/**
	 * Each check rebuilds the full installed-package list, so building the view scans the package
	 * list three times.
	 */
	private boolean isWeiboInstalled() {

		return isAppInstalled(getActivity(), "com.sina.weibo");
	}

	private boolean isQqInstalled() {

		return isAppInstalled(getActivity(), "com.tencent.mobileqq");
	}

	private boolean isWechatInstalled() {

		return isAppInstalled(getActivity(), "com.tencent.mm");
	}

	/**
	 * Each share gets a new listener instance, and none is shared between clicks.
	 */
	private static PlatformActionListener createShareListener() {

		return new ShareActionListener();

	}

	/**
	 * Returns "" for both null and "", so values guarded by it reach ShareSDK as non-null strings;
	 * for example null gives "" and "abc" stays "abc".
	 */
	private static String nullToEmpty(String str) {
		return TextUtils.isEmpty(str) ? "" : str;

	}

	/**
	 * Collects the package name of each application the PackageManager reports. isAppInstalled
	 * then searches this list for an exact string match.
	 */
	public static ArrayList<String> getInstalledPackageNames(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		List<ApplicationInfo> apps = context.getPackageManager()
				.getInstalledApplications(
						PackageManager.GET_UNINSTALLED_PACKAGES);
		for (ApplicationInfo info : apps) {
			list.add(info.packageName);
		}

		return list;
	}

	/**
	 * onClick passes null as imageStr, so the QQ share carries an empty image path. The text it
	 * gets is brief followed by shareUrl.
	 */
	private void shareToQq(Context context, String url,
			String slideTitleStr, String imageStr, String contentText,
			PlatformActionListener platformActionListener) {
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle(slideTitleStr);
		sp.setText(nullToEmpty(contentText));
		sp.setImagePath(nullToEmpty(imageStr));
		sp.setUrl(url);

		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);

		qq.setPlatformActionListener(platformActionListener);// 设置分享事件回调
		qq.share(sp);
	}

	public static void showShareDialog(FragmentManager manager,
			AppInfo appInfo) {
		ShareDialog shareDialog = new ShareDialog();
		Bundle args = new Bundle();
		args.putSerializable(APP_INFO_KEY, appInfo);
		shareDialog.setArguments(args);
		shareDialog.show(manager, "SHARE_DIALOG");

	}

	/**
	 * Static, so it needs no dialog instance. It sets text, URL and a remote image URL, looks up
	 * the platform by the given name and shares through it with the given listener.
	 */
	public static void shareToPlatform(String slideTitleStr, String url,
			String imageStr, Context context, String contentText,
			PlatformActionListener platformActionListener, String platformName) {
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setText(nullToEmpty(contentText));
		sp.setUrl(nullToEmpty(url));
		sp.setImageUrl(nullToEmpty(imageStr));
		Platform platform = ShareSDK.getPlatform(context, platformName);

		platform.setPlatformActionListener(platformActionListener);// 设置分享事件回调
		platform.share(sp);
	}

	/**
	 * Unlike the other share paths, the image here is a local file path, and the platform is
	 * fetched without passing the context.
	 */
	private void shareToWechat(Context context, String url,
			String slideTitleStr, String imageStr, String contentText,
			PlatformActionListener platformActionListener) {

		Wechat.ShareParams sp = new Wechat.ShareParams();

		sp.setShareType(4);
		sp.setTitle(nullToEmpty(slideTitleStr));
		sp.setText(nullToEmpty(contentText));
		sp.setUrl(nullToEmpty(url));

		sp.setImagePath(nullToEmpty(imageStr));

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

		wechat.setPlatformActionListener(platformActionListener);// 设置分享事件回调
		wechat.share(sp);

	}

	/**
	 * Matching is exact, so a package name with different case or extra spaces counts as not
	 * installed.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		return getInstalledPackageNames(context).contains(packageName);
	}

	/**
	 * Carries the same title, text and URL as the WeChat share, but takes the image as a remote
	 * URL and sets the params through public fields.
	 */
	private void shareToWechatMoments(Context context, String url,
			String slideTitleStr, String imageStr, String contentText,
			PlatformActionListener platformActionListener) {

		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

		sp.title = nullToEmpty(slideTitleStr);

		sp.imageUrl = nullToEmpty(imageStr);
		sp.url = nullToEmpty(url);

		sp.text = nullToEmpty(contentText);
		sp.shareType = 4;
		Platform wechatMoments = ShareSDK.getPlatform(context,
				WechatMoments.NAME);

		wechatMoments.setPlatformActionListener(platformActionListener);// 设置分享事件回调
		wechatMoments.share(sp);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_layout, container, false);

		// The empty area and more_cancel have no case in onClick, so clicks on them fall straight
		// through to dismiss().
		view.findViewById(R.id.empty).setOnClickListener(this);

		View weiboItem = view.findViewById(R.id.share_item_weibo);
		// A missing client leaves its item disabled, unclickable and without a listener, with its
		// icon swapped for a different drawable.
		if (isWeiboInstalled()) {
			weiboItem.setOnClickListener(this);
		} else {
			weiboItem.setEnabled(false);
			weiboItem.setClickable(false);
			ImageView image = ((ImageView) view
					.findViewById(R.id.share_item_weibo_icon));
			image.setImageResource(R.drawable.skyblue_logo_sinaweibo);

		}

		View wxItem = view.findViewById(R.id.share_item_weixin);
		if (isWechatInstalled()) {
			wxItem.setOnClickListener(this);
			// The Moments item depends on the WeChat check, so one result enables or disables both
			// WeChat items.
			view.findViewById(R.id.share_item_friends).setOnClickListener(this);
		} else {
			wxItem.setEnabled(false);
			wxItem.setClickable(false);
			ImageView image = ((ImageView) view
					.findViewById(R.id.share_item_weixin_icon));
			image.setImageResource(R.drawable.skyblue_logo_wechat);

			View wxFriendsItem = view.findViewById(R.id.share_item_friends);
			wxFriendsItem.setEnabled(false);
			wxFriendsItem.setClickable(false);
			image = ((ImageView) view
					.findViewById(R.id.share_item_wechatmoments_icon));
			image.setImageResource(R.drawable.skyblue_logo_wechatmoments);
		}

		View qqItem = view.findViewById(R.id.share_item_qq);
		if (isQqInstalled()) {
			qqItem.setOnClickListener(this);
		} else {
			qqItem.setEnabled(false);
			qqItem.setClickable(false);
			ImageView image = ((ImageView) view
					.findViewById(R.id.share_item_qq_icon));
			image.setImageResource(R.drawable.skyblue_logo_qq);
		}

		view.findViewById(R.id.more_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// appInfo is set only here, after onCreateView has wired the listeners; onClick reads it
		// once the dialog is showing.
		Bundle args = getArguments();

		if (args != null) {

			appInfo = (AppInfo) args.getSerializable(APP_INFO_KEY);

			// An empty icon URL is replaced on the AppInfo read back from the arguments, so the
			// Weibo and Moments shares then use the default.
			if (TextUtils.isEmpty(appInfo.iconUrl)) {

				appInfo.iconUrl = "http://static.example/images/share_icon.png";

			}

		}

		// Every share path calls ShareSDK.getPlatform, so this initialisation must come before the
		// first click.
		ShareSDK.initSDK(getActivity().getApplicationContext());

	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();

		switch (v.getId()) {
		case R.id.share_item_weibo:

			// Only this case catches failures; an exception in the other share paths leaves
			// onClick before dismiss() runs.
			try {
				// The Weibo text is brief followed by the share URL. For example, brief "Try " and
				// shareUrl "x" give "Try x". A send that throws is told as a failed share.
				shareToPlatform(appInfo.name, appInfo.shareUrl,
						appInfo.iconUrl, context, appInfo.brief
								+ appInfo.shareUrl, createShareListener(),
						SinaWeibo.NAME);
			} catch (Exception exception) {
				Toasts.showText("分享失败");
			}

			break;
		case R.id.share_item_weixin:

			// The WeChat image is a launch_icon.png file in the app's private files directory, not
			// the AppInfo icon URL.
			String imageStr = context.getFilesDir().getAbsolutePath()
					+ "/launch_icon.png";
			shareToWechat(context, appInfo.shareUrl, appInfo.name, imageStr,
					appInfo.brief, createShareListener());
			break;
		case R.id.share_item_friends:

			// The Moments share uses the remote icon URL, including the default filled in by
			// onActivityCreated.
			shareToWechatMoments(context, appInfo.shareUrl, appInfo.name,
					appInfo.iconUrl, appInfo.brief, createShareListener());
			break;

		case R.id.share_item_qq:

			// Like Weibo, QQ gets brief followed by shareUrl as its text, with no image.
			shareToQq(context, appInfo.shareUrl, appInfo.name, null,
					appInfo.brief + appInfo.shareUrl, createShareListener());

			break;
		}

		dismiss();

	}

}
