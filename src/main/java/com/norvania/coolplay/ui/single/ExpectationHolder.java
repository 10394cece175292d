/*
 * Draws the recommended-games card: createView inflates it, sizes the banner from screen width and
 * wires the "more" button, and bindView fills it from an ArrayList of AppInfo, using at most five
 * entries. Entry 0 fills the large featured section, and entries 1 to 4 fill smaller slots looked
 * up by the resource name "app_" plus the index. The featured download button gets an
 * ExpectationClickListener and the small slots get a RecommendClickListener, and both forward to
 * AppStateView.handleAppAction.
 */
package com.norvania.coolplay.ui.single;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;
import com.norvania.coolplay.view.StarBar;

import java.util.ArrayList;

class ExpectationHolder implements CardHolder {

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.expectation_layout, parent, false);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        View bannerV = view.findViewById(R.id.banner_icon);
        ViewGroup.LayoutParams params = bannerV.getLayoutParams();
        // The banner keeps a 720:300 ratio to screen width; a 1080px screen gives 1080 * 300 / 720
        // = 450px. Multiplying before dividing keeps integer division from truncating early.
        params.height = width * 300 / 720;
        TextView name = (TextView) view.findViewById(R.id.title);
        name.setText(parent.getContext().getResources().getString(R.string.single_item_recommend));
        View btn = view.findViewById(R.id.next_more);
        // The "more" button gets tag id 1023 with the same string used for the card title.
        AppClickBinder.bindTagResource(btn, 1023, R.string.single_item_recommend);
        return view;
    }

    @Override
    public void bindView(Object dataObj, View view) {
        // Null or non-list data returns early and leaves the card showing whatever it was last
        // bound to.
        if (dataObj == null || !(dataObj instanceof ArrayList)) {
            return;
        }
        ArrayList list = (ArrayList) dataObj;
        int size = list.size();
        // Limited to five entries: one featured slot plus app_1 through app_4, so longer lists are
        // cut off.
        size = Math.min(5, size);
        for (int i = 0; i < size; i++) {
            AppInfo info = (AppInfo) list.get(i);
            // A null entry leaves its slot unchanged; slots follow the list index, so later
            // entries do not shift up to fill the gap.
            if (info == null) {
                continue;
            }
            if (i == 0) {
                ImageView image = (ImageView) view.findViewById(R.id.banner_icon);
                String url = info.homeUrl;
                // An empty URL skips the load, and the ImageView keeps its previous image.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(url, image);
                }
                TextView content = (TextView) view.findViewById(R.id.app_detail);
                content.setText(info.description);
                image = (ImageView) view.findViewById(R.id.icon);
                String iconUrl = info.iconUrl;
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.getInstance().displayImage(iconUrl, image);
                }
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(info.name);
                TextView sizeType = (TextView) view.findViewById(R.id.size_type);
                sizeType.setText(info.getSizeDescription(view.getContext()));
                StarBar star = (StarBar) view.findViewById(R.id.app_star);
                star.setRating(info.getStar());
                Button downBtn = (Button) view.findViewById(R.id.download);
                // A new listener is created on every bind so the button acts on the app currently
                // shown.
                downBtn.setOnClickListener(new ExpectationClickListener(this, info));
                View clickView = view.findViewById(R.id.recommend_layout);
                AppClickBinder.bindAppDetail(clickView, info);
            } else {
                // For i = 2 this looks up the view whose resource name is app_2 through
                // AppUtils.getResourceId.
                String tag = "app_" + i;
                View itemV = view.findViewById(AppUtils.getResourceId(view.getContext(), tag));
                ImageView image = (ImageView) itemV.findViewById(R.id.icon);
                String url = info.iconUrl;
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(url, image);
                }

                TextView name = (TextView) itemV.findViewById(R.id.name);
                name.setText(info.name);
                StarBar star = (StarBar) itemV.findViewById(R.id.app_star);
                star.setRating(info.getStar());
                Button downBtn = (Button) itemV.findViewById(R.id.download);
                downBtn.setOnClickListener(new RecommendClickListener(this, info));
                // The whole small slot opens the app detail, while its download button keeps its
                // own listener.
                AppClickBinder.bindAppDetail(itemV, info);
            }
        }
    }
}
