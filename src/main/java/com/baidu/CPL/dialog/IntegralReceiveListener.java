/*
 * Receives a session id for the integral wall and loads the wall page built from it. The account
 * uid is added when SapiAccountManager reports a login; otherwise null is passed in its place.
 * After a load, a first-run flag of "true" is set to "false" both in preferences and on the
 * dialog, so later loads skip that step. Errors are shown as toasts.
 */
package com.baidu.CPL.dialog;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tongbao.dialog.IntegralwallDialog;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

public class IntegralReceiveListener  implements OnReceiveListener {

    final IntegralwallDialog dialog;

    public IntegralReceiveListener(IntegralwallDialog dialog) {
        this.dialog = dialog;
    }
    
    public void loadPageWithSession(String sessionId) {
        if (SapiAccountManager.getInstance().isLogin()) {
            IntegralwallDialog.getWebView(dialog).loadUrl(IntegralwallDialog.createUrl(dialog, sessionId,
                    SapiAccountManager.getInstance().getSession().uid));
        } else {
            IntegralwallDialog.getWebView(dialog).loadUrl(IntegralwallDialog.createUrl(dialog, sessionId, null));
        }
        // The flag is stored as a string and compared with "true", so any other text counts as not
        // first.
        if(IntegralwallDialog.getFirstFlag(dialog).equals("true")){
            PrefsUtil.putString(dialog.getContext(),"first","false");
            IntegralwallDialog.setFirstFlag(dialog, "false");
        }
    }
    
    @Override
    public void onError(ErrorEnum errorEnum) {
        ToastUtil.show(dialog.getContext(), errorEnum.message);
    }

    @Override
    public void onSucceed(Object obj) {
        // The listener is untyped, so the payload arrives as Object and is cast to String; any
        // other type throws ClassCastException.
        loadPageWithSession((String)obj);
    }
  
}
