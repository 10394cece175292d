/*
 * Click handler for the user-center button; it opens the user page with the clicked view's
 * context.
 */
package com.norvania.coolplay.ui.home;

import android.view.View;

import com.norvania.coolplay.ui.user.UserActivity;

class UserClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    UserClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UserActivity.startUserPage(view.getContext());
    }
}
