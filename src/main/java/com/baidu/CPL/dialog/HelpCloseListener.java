/*
 * Dismisses the help dialog when its close button is clicked.
 */
package com.baidu.CPL.dialog;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {

    final HelpDialog dialog;

    HelpCloseListener(HelpDialog helpDialog) {
        dialog = helpDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
