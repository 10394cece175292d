/*
 * Handles taps on the settings screen's top-level rows. The two reward rows open their dialog
 * directly for a logged-in user; otherwise they show a login dialog first, and its
 * LoginAuthorizationListener opens the same dialog after success. The four section headers each
 * toggle the matching layout field of SettingsFragment and swap the header's arrow.
 */
package com.norvania.coolplay.ui.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.tongbao.provider.TongBaoPlatform;
import com.norvania.coolplay.R;

class SettingsClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    private void showLoginDialog(final Context context, final boolean taskCenter) {
        TongBaoPlatform.showBaiduLoginDialog(context,
                createLoginListener(context, taskCenter));
    }

    /**
     * visible is the state before the tap: a section that was shown is now hidden and gets the
     * right arrow, while a hidden one is now open and gets the down arrow. setCompoundDrawables
     * draws with the drawable's own bounds, so they are set to its minimum size first; otherwise
     * the bounds would be empty. The view must be a TextView.
     */
    private void updateArrow(final View textView, final boolean visible) {
        Drawable rightDrawable = fragment.getResources().getDrawable(
                visible ? R.drawable.arrows_towards_right
                        : R.drawable.arrows_towards_down);
        rightDrawable
                .setBounds(0, 0, rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight());
        ((TextView) textView).setCompoundDrawables(null, null, rightDrawable,
                null);
    }

    private AuthorizationListener createLoginListener(final Context context,
            final boolean taskCenter) {
        return new LoginAuthorizationListener(this, context, taskCenter);
    }

    @Override
    public void onClick(final View view) {
        int viewId = view.getId();

        switch (viewId) {
        
            case R.id.task_center:
                if (SapiAccountManager.getInstance().isLogin()) {
                    TongBaoPlatform.showIntegralwallDialog(view.getContext());
                } else {
                    // true tells the login listener to open the task center once login succeeds;
                    // point_reward below passes false for the shop.
                    showLoginDialog(view.getContext(), true);
                }
                break;
            case R.id.point_reward:
                if (SapiAccountManager.getInstance().isLogin()) {
                    TongBaoPlatform.showShopDialog(view.getContext());
                } else {
                    showLoginDialog(view.getContext(), false);
                }
                break;
            case R.id.download_setting:
                // The four layout fields are assigned in SettingsFragment.initClickListeners.
                // isShown is also false when an ancestor is hidden, so in that case the section is
                // made visible here.
                boolean visible = fragment.downloadSettingLayout.isShown();
                fragment.downloadSettingLayout.setVisibility(visible ? View.GONE
                        : View.VISIBLE);
                updateArrow(view, visible);
                break;
            case R.id.help_setting:
                visible = fragment.helpLayout.isShown();
                fragment.helpLayout.setVisibility(visible ? View.GONE
                        : View.VISIBLE);
                updateArrow(view, visible);
                break;
            case R.id.mobile_data_setting:
                visible = fragment.mobileDataLayout.isShown();
                fragment.mobileDataLayout.setVisibility(visible ? View.GONE
                        : View.VISIBLE);
                updateArrow(view, visible);
                break;
            case R.id.notify_setting:
                visible = fragment.notifyLayout.isShown();
                fragment.notifyLayout.setVisibility(visible ? View.GONE
                        : View.VISIBLE);
                updateArrow(view, visible);
                break;

            default:
                break;
        }
    }

}
