/*
 * Toggles the shown app in the activity's favorite store on each click. An app that is already a
 * favorite is removed and any other app is added, with a toast for each outcome.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.FavoriteFullException;
import com.norvania.coolplay.view.a.Toasts;

/**
 * 收藏点击事件
 */
class FavoriteClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    FavoriteClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // No app is loaded yet, so there is nothing to toggle.
        if (activity.appInfo == null) {
            return;
        }
        try {
            if (activity.isFavorite(activity.appInfo)) {
                // remove
                activity.store.remove(v.getContext(), activity.appInfo);
                Toasts.showResource(R.string.favorite_cancel);
            } else {
                // add
                activity.store.add(v.getContext(), activity.appInfo);
                Toasts.showResource(R.string.favorite_success);
            }
        } catch (FavoriteFullException e) {
            Toasts.showResource(R.string.index_out_of_limit);
            activity.favoriteCheckBox.setChecked(false);
        }
    }
}
