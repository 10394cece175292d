/*
 * Builds the news card of the online list. createView inflates the card, sets its title and wires
 * the more link to open the news tabs. bindView fills up to five slots, news_item_0 to
 * news_item_4, from a list of entries. Each slot shows a title, brief, icon and coloured type tag,
 * and is then bound by AppClickBinder for item clicks.
 */
package com.norvania.coolplay.ui.home2;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.TagColors;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;

import java.util.ArrayList;

class NewsItemHolder implements CardHolder {

    private static View.OnClickListener createNewsMoreListener() {
        return new NewsMoreClickListener();
    }

    private static View bindNewsItem(AppInfo info, View v) {
        ((TextView) v.findViewById(R.id.title)).setText(info.title);
        ((TextView) v.findViewById(R.id.brief)).setText(info.brief);

        ImageView iconView = (ImageView) v.findViewById(R.id.icon);
        String url = info.iconUrl;
        // With an empty URL the icon view keeps whatever image it already had.
        if (!TextUtils.isEmpty(url))
            ImageLoader.getInstance().displayImage(url, iconView);

        // A type with no colour from TagColors hides the tag with INVISIBLE, which keeps its space
        // in the row.
        Integer tagColor = TagColors.getColor(info.type);
        TextView tagView = (TextView) v.findViewById(R.id.type);
        tagView.setText(info.type);
        if (tagColor != null) {
            tagView.setVisibility(View.VISIBLE);
            // mutate gives this view its own background drawable, so the colour change does not
            // spread to other views sharing that drawable resource.
            GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();
            drawable.setColor(tagColor);
        } else {
            tagView.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_layout, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(parent.getContext().getResources().getString(R.string.new_express));
        view.findViewById(R.id.next_more).setOnClickListener(createNewsMoreListener());
        return view;
    }

    @Override
    public void bindView(Object data, View convertView) {
        if (data == null || !(data instanceof ArrayList))
            return;
        ArrayList<AppInfo> list = (ArrayList) data;
        int size = Math.min(5, list.size());
        int i = 0;
        for (i = 0; i < size; i++) {
            AppInfo appInfo = list.get(i);
            int resId = AppUtils.getResourceId(convertView.getContext(), "news_item_" + i);
            View view = convertView.findViewById(resId);
            // A null entry or missing slot is skipped while i still advances, so slot i only ever
            // shows item i.
            if (appInfo == null || view == null)
                continue;
            bindNewsItem(appInfo, view);
            AppClickBinder.bindAppItem(view, appInfo);
        }
    }

}
