/*
 * Reacts to ad updates for the integral-wall dialog. When an ad's status equals the
 * REPORTED_SUCCEED ordinal, it posts an empty message with code 4 to the dialog's handler.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.bean.AdBean;
import com.baidu.tongbao.bean.AppStatus;
import com.baidu.tongbao.dialog.IntegralwallDialog;

public class AdStatusListener implements AdUpdateListener {
  
    final IntegralwallDialog dialog;

    public AdStatusListener(IntegralwallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdUpdated(AdBean adBean) {
        // appStatus holds an int ordinal, so it is compared with the enum's ordinal rather than
        // with the constant itself.
        if (adBean.appStatus == AppStatus.REPORTED_SUCCEED.ordinal()) {
            IntegralwallDialog.getHandler(dialog).sendEmptyMessage(4);
        }
    }
}
