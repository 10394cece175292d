/*
 * Draws the popularity card: createView inflates popularity_game_layout, sets its title and binds
 * the "more" button to tag id 1024. bindView takes up to five AppInfo entries and binds each one
 * to the child at the same index in games_layout through bindGame. bindGame hides the order view,
 * fills the icon, name, stars, description and size, and binds a ProgressButton. It also tags that
 * button with the download URL, which SelectedStateListener uses to find and refresh it.
 */
package com.norvania.coolplay.ui.single;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;

import java.util.ArrayList;

class PopularityHolder implements CardHolder {

    private static void bindGame(AppInfo info, View view) {
        // A null entry leaves its row exactly as it was.
        if (info == null) {
            return;
        }
        AppClickBinder.bindAppDetail(view, info);
        View order = view.findViewById(R.id.order);
        // The order view is hidden on every bound row, so no order is shown in this card.
        order.setVisibility(View.GONE);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        StarBar ratingBar = (StarBar) view.findViewById(R.id.ratingBar);
        TextView desc = (TextView) view.findViewById(R.id.introduction);
        TextView sizeDesc = (TextView) view.findViewById(R.id.type_size);
        ProgressButton actionB = (ProgressButton) view.findViewById(R.id.download);
        actionB.bindApp(info);
        // The tag is the key SelectedStateListener passes to findViewWithTag; changing or dropping
        // it stops in-place progress updates for this row.
        actionB.setTag(info.downloadUrl);
        name.setText(info.name);
        ratingBar.setRating(info.getStar());
        desc.setText(info.description);
        sizeDesc.setText(info.getSizeDescription(sizeDesc.getContext()));
        String iconUrl = info.iconUrl;
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, icon);
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.popularity_game_layout, parent, false);
        TextView name = (TextView) view.findViewById(R.id.title);
        name.setText(parent.getContext().getResources().getString(R.string.single_item_popularity));

        View btn = view.findViewById(R.id.next_more);
        AppClickBinder.bindTagResource(btn, 1024, R.string.single_item_popularity);
        return view;
    }

    @Override
    public void bindView(Object dataObj, View view) {
        if (dataObj == null || !(dataObj instanceof ArrayList)) {
            return;
        }
        ArrayList list = (ArrayList) dataObj;
        LinearLayout gameContainer = (LinearLayout) view.findViewById(R.id.games_layout);
        int size = list.size();
        // Limited to five entries.
        size = Math.min(size, 5);
        for (int i = 0; i < size; i++) {
            // Child i of games_layout shows list entry i; with three entries, children 0 to 2 are
            // refilled and any later children keep their earlier content.
            View gameV = gameContainer.getChildAt(i);
            bindGame((AppInfo) list.get(i), gameV);
        }
    }
}
