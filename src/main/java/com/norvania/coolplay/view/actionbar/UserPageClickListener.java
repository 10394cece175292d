/*
 * Click handler that opens the user page, using the clicked view's context.
 */
package com.norvania.coolplay.view.actionbar;

import android.view.View;

import com.norvania.coolplay.ui.user.UserActivity;

/**
 * Opens the user page; MAIN style puts this on the icon in place of finishing.
 */
class UserPageClickListener implements View.OnClickListener {

    final NormalActionBar owner;

    UserPageClickListener(NormalActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UserActivity.startUserPage(v.getContext());
    }

}
