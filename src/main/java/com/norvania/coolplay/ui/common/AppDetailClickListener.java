/*
 * Opens the app detail screen for the id stored under tag_id. When the click comes from an app
 * detail screen, that screen is finished, so detail pages replace each other instead of stacking.
 */
package com.norvania.coolplay.ui.common;

import android.content.Context;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.detail.AppDetailActivity;

class AppDetailClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Context ctx = view.getContext();
        Integer appId = (Integer)view.getTag(R.id.tag_id);

        AppDetailActivity.start(view.getContext(), appId);
        if (ctx instanceof AppDetailActivity) {
            ((AppDetailActivity)ctx).finish();

        }
    }
}
