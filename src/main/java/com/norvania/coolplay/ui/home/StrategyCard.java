/*
 * Fills the strategy card at home position 5: up to five children of strategy_layout show app
 * titles in order, each with a click from AppClickBinder. Its "more" button opens the news tab
 * through the shared listener.
 */
package com.norvania.coolplay.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;

import java.util.ArrayList;

class StrategyCard implements CardHolder {
    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_strategy_layout, parent, false);
        view.findViewById(R.id.next_more).setOnClickListener(HomeAdapter.newsClickListener);
        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        if (obj == null || !(obj instanceof ArrayList) ){
            return;
        }

        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) obj;

        LinearLayout parent = (LinearLayout) view.findViewById(R.id.strategy_layout);
        int n = Math.min(apps.size(), 5);
        for (int i = 0; i < n; i++) {
            // Each child is cast to TextView, so the first children of strategy_layout, up to
            // five, must be TextViews.
            TextView strategy = (TextView) parent.getChildAt(i);
            AppInfo app = apps.get(i);
            strategy.setText(app.title);
            AppClickBinder.bindAppItem(strategy, app);
        }
    }
}
