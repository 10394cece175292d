package com.norvania.coolplay.ui.home;

import android.view.View;

import com.baidu.tongbao.provider.TongBaoPlatform;

/**
 * Shows the TongBaoPlatform integral-wall dialog using the clicked view's context; PushCard
 * attaches it to its home_certainly entry.
 */
class PushClickListener implements View.OnClickListener {
    final PushCard owner;
    PushClickListener(PushCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TongBaoPlatform.showIntegralwallDialog(v.getContext());
    }
}
