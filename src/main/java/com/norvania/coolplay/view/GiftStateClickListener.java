/*
 * Handles a tap on a gift button, using the GiftInfo tagged on the clicked view under
 * R.id.tag_gift. It decides what to do from whether the gift's app is installed and whether
 * ItemManager already holds a card number for the gift. For an installed app, having no stored
 * card starts a claim through GiftStateView.requestGift, and a stored card is copied before the
 * use dialog opens. For an app that is not installed, the tap shows a toast while it downloads,
 * starts installation from a finished download, or else opens the obtain-gift dialog.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.dialog.ObtainGiftDialog;
import com.norvania.coolplay.ui.dialog.UseGiftDialog;
import com.norvania.coolplay.view.a.Toasts;

class GiftStateClickListener implements View.OnClickListener {
    final GiftStateView view;

    GiftStateClickListener(GiftStateView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        GiftInfo gift = (GiftInfo) v.getTag(R.id.tag_gift);
        // Stops with an error toast when the tag, its app or its package name is missing, since
        // every later step depends on the package.
        if (gift == null || gift.appInfo == null || TextUtils.isEmpty(gift.appInfo.packageName)) {
            Toasts.showText("数据异常，请退出应用后重试!");
            return;
        }
        AppInfo appInfo = gift.appInfo;
        String packageName = appInfo.packageName;
        boolean installed = InstalledAppManager.getInstance().containsPackage(view.getContext(), packageName);
        // The clicked view's context must be a FragmentActivity; the cast gives the support
        // fragment manager used by the dialogs.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        if (installed) {  //已安装, "领取","使用"
            // When the app is installed but the gift id is null, the tap does nothing.
            if (gift.id != null) {
                String item = ItemManager.getInstance().getCardNum(gift.id);
                if (TextUtils.isEmpty(item)) {   //"领取"
                    FragmentActivity activity = (FragmentActivity) v.getContext();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    GiftStateView.requestGift(activity, fragmentManager, gift.id, gift.howToUse, packageName, gift);
                } else { //"使用"
                    AppUtils.copyToClipboard(context, item);
                    // Stores the card number under the gift again before the clipboard copy is
                    // followed by the use dialog.
                    ItemManager.getInstance().putItem(gift,item);
                    UseGiftDialog.showUseGiftDialog(fm, gift.howToUse, packageName);
                }
            }
        } else {    //未安装,"领取礼包"
            AppDownloadManager downloadManager = AppDownloadManager.getInstance();
            if (downloadManager.isDownloading(appInfo)) {  //应用在下载中
                Toasts.showText("该应用在下载中,请稍后...");
            } else if (downloadManager.isInHistory(appInfo)) {  //应用下载已完成
                Toasts.showText("请先安装后再领取礼包...");
                // The finished task is looked up by download URL, and installation starts only if
                // a task is found; the toast is shown either way.
                AppInfo downloadTask = downloadManager.findTask(appInfo.getDownloadUrl());
                if (downloadTask != null) {
                    downloadManager.installFromFile(view.getContext(), downloadTask);
                }
            } else {  //应用未下载
                // The last argument tells the dialog whether ItemManager already holds an entry
                // for this gift's id.
                ObtainGiftDialog.showObtainGift(fm, appInfo, ItemManager.getInstance().containsItem(gift.id));
            }
        }
    }
}
