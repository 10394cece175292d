/*
 * Handles the server reply to a gift claim started from a gift button. The context, gift, fragment
 * manager, usage text and package name are captured at construction and used only when the reply
 * arrives. A successful claim copies the card number to the clipboard and opens the use-gift
 * dialog, while other outcomes show a toast. Both onSuccess and onFailure dismiss the progress
 * dialog on the captured fragment manager.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.ui.dialog.ProgressDialog;
import com.norvania.coolplay.ui.dialog.UseGiftDialog;
import com.norvania.coolplay.ui.gift.GiftResponse;
import com.norvania.coolplay.view.a.Toasts;

class GiftRequestCallback extends ApiCallback<GiftResponse> {

    private final Context context;
    private final GiftInfo gift;
    private final FragmentManager fragmentManager;
    private final String howToUse;
    private final String packageName;

    GiftRequestCallback(Context context, GiftInfo gift, FragmentManager fragmentManager, String howToUse, String packageName) {
        this.context = context;
        this.gift = gift;
        this.fragmentManager = fragmentManager;
        this.howToUse = howToUse;
        this.packageName = packageName;
    }

    @Override
    public void onSuccess(GiftResponse response, ApiResponse apiResponse) {
        if (response != null) {
            // Result 0 is a fresh claim, and the card number is also stored with the gift in
            // ItemManager, so a later tap in GiftStateClickListener finds it and goes straight to
            // the use dialog.
            if (response.result == 0) {
                Toasts.showText("领取成功!");
                String cardNum = response.cardNum;
                AppUtils.copyToClipboard(context,cardNum);
                ItemManager.getInstance().putItem(gift,cardNum);
                UseGiftDialog.showUseGiftDialog(fragmentManager, howToUse, packageName);
            } else if (response.result == 1) {
                // For result 1, an empty card number gives the "already claimed on another device"
                // toast, while a returned card number is copied and shown but not stored in
                // ItemManager.
                if (TextUtils.isEmpty(response.cardNum)) {
                    Toasts.showText("您已经在其他设备领取过该礼包!");
                } else {
                    AppUtils.copyToClipboard(context, response.cardNum);
                    UseGiftDialog.showUseGiftDialog(fragmentManager, howToUse, packageName);
                }
            } else {
                ResultCode code = ResultCode.fromCode(response.resp);
                // Any other result is looked up from response.resp, not response.result; codes
                // that map to UNKOWN get a generic failure toast, and known codes show their own
                // message.
                String msg = code == ResultCode.UNKOWN ? "领取失败!" : code.message;
                Toasts.showText(msg);
            }
        }

        // Runs even when response is null, so the progress dialog closes on every success path.
        ProgressDialog.dismissProgress(fragmentManager);
    }

    @Override
    public void onFailure(GiftResponse response, ApiResponse apiResponse, ResultCode resultCode) {
        // Shows the failure's own ResultCode message before closing the progress dialog.
        Toasts.showText(resultCode.message);
        ProgressDialog.dismissProgress(fragmentManager);
    }
}
