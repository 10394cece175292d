/*
 * Builds the row for one ranking group: the title, up to five app cards in the games_layout slots,
 * and a "more" view that opens the full ranking. Before filling cards, each call sets every slot's
 * visibility from the group's app count. The more view carries the tab list and this group's title
 * as tags for one static MoreClickListener that all rows share.
 */
package com.norvania.coolplay.ui.ranking;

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
import com.norvania.coolplay.model.RankingGroup;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;

import java.util.ArrayList;

class PopularityViewBinder {

    private static View.OnClickListener moreClickListener = new MoreClickListener();

    private static void bindGame(AppInfo app, View convertView) {

        // A null app leaves its card untouched.
        if (app == null)
            return;

        // Group cards show no rank number.
        convertView.findViewById(R.id.order)
                .setVisibility(View.GONE);

        AppClickBinder.bindAppDetail(convertView, app);

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        StarBar ratingBar = (StarBar) convertView.findViewById(R.id.ratingBar);
        TextView introduction = (TextView) convertView.findViewById(R.id.introduction);
        TextView typeSize = (TextView) convertView.findViewById(R.id.type_size);
        ProgressButton download = (ProgressButton) convertView
                .findViewById(R.id.download);
        download.bindApp(app);
        download.setTag(app.downloadUrl);

        name.setText(app.name);
        ratingBar.setRating(app.getStar());
        introduction.setText(app.description);
        typeSize.setText(app.getSizeDescription(typeSize
                .getContext()));

        String iconUrl = app.iconUrl;
        // With no URL the icon is not requested.
        if (!TextUtils.isEmpty(iconUrl))
            ImageLoader.getInstance().displayImage(iconUrl, icon);
    }

    /**
     * convertView may be recycled. Slots past the group's app count are hidden, so a recycled row
     * shows none of another group's apps.
     */
    static View bindGroupView(RankingGroup group, View convertView, ViewGroup root,
                              ArrayList<TabInfo> tabInfos) {

        ArrayList<AppInfo> games = group.apps;

        if (convertView == null)
            convertView = LayoutInflater.from(root.getContext()).inflate(
                    R.layout.popularity_game_layout, root, false);

        String title = group.title;

        TextView text = (TextView) convertView.findViewById(R.id.title);
        text.setText(title);

        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.games_layout);
        for (int i = 0; i < layout.getChildCount(); ++i)
            layout.getChildAt(i).setVisibility(games != null && i < games.size() ? View.VISIBLE : View.GONE);

        if (games != null && !games.isEmpty()) {

            final int length = games.size();
            final int maxCount = 5;
            // At most five cards are filled: with 8 apps the loop binds slots 0 to 4, and with 3
            // apps it binds 0 to 2 while the rest stay hidden.
            final int count = length >= maxCount ? maxCount : length;
            for (int i = 0; i < count; ++i) {
                View child = layout.getChildAt(i);
                // A failure on one card is logged and the loop goes on to the next card.
                try {
                    AppInfo info = games.get(i);
                    child.setTag(info.id);
                    bindGame(info, child);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        View more = convertView.findViewById(R.id.next_more);
        // The whole tab list goes with every row, so the opened screen can show each group as a
        // tab and pick this one by title.
        more.setTag(tabInfos);
        more.setTag(R.id.tag_name, title);
        more.setOnClickListener(moreClickListener);

        return convertView;
    }
}
