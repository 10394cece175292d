/*
 * Runs UI commands for the integral-wall dialog, chosen by message code. Code 1 opens the shop
 * dialog and code 2 opens the login dialog; both first mark the wall as needing a refresh. Code 3
 * steps the wall's web view back, and code 4 calls the dialog's refresh. Any other code is
 * ignored.
 */
package com.baidu.CPL.dialog;

import android.os.Handler;
import android.os.Message;

import com.baidu.tongbao.dialog.IntegralwallDialog;

public class IntegralHandler extends Handler {

    final IntegralwallDialog dialog;

    public IntegralHandler(IntegralwallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            IntegralwallDialog.setNeedRefresh(dialog, true);
            new ShopDialog(dialog.getContext()).show();
        } else if (msg.what == 2) {
            IntegralwallDialog.setNeedRefresh(dialog, true);
            new LoginDialog(dialog.getContext(),null).show();
        }else if (msg.what == 3) {
            IntegralwallDialog.getWebView(dialog).goBack();
        }else if (msg.what == 4) {
            IntegralwallDialog.refresh(dialog);
        }
    }

}
