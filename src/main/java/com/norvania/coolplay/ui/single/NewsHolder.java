/*
 * Draws the news card: createView inflates home_news_layout, sets the title and makes the "more"
 * button open NewsTabActivity through NewsMoreClickListener. bindView fills up to five slots named
 * news_item_0 to news_item_4, using bindNewsItem for the title, brief, icon and coloured type
 * label, then AppClickBinder.bindAppItem for the item click.
 */
package com.norvania.coolplay.ui.single;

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

class NewsHolder implements CardHolder {

    private static View.OnClickListener createMoreListener() {
        return new NewsMoreClickListener();
    }

    /**
     * Returns the same view it was given after filling it.
     */
    private static View bindNewsItem(AppInfo info, View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(info.title);
        TextView brief = (TextView) view.findViewById(R.id.brief);
        brief.setText(info.brief);
        ImageView image = (ImageView) view.findViewById(R.id.icon);
        String url = info.iconUrl;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        // TagColors decides whether the type has a colour; a null result hides the label.
        Integer color = TagColors.getColor(info.type);
        TextView type = (TextView) view.findViewById(R.id.type);
        type.setText(info.type);
        if (color != null) {
            type.setVisibility(View.VISIBLE);
            // mutate() gives this label its own drawable state, so recolouring one label does not
            // recolour others that share the background. The cast requires the type background to
            // be a GradientDrawable.
            GradientDrawable dr = (GradientDrawable) type.getBackground().mutate();
            dr.setColor(color.intValue());
        } else {
            // INVISIBLE, rather than GONE, keeps the label's space so the row layout does not
            // shift.
            type.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.home_news_layout, parent, false);
        TextView name = (TextView) view.findViewById(R.id.title);
        name.setText(parent.getContext().getResources().getString(R.string.new_express));
        View btn = view.findViewById(R.id.next_more);
        btn.setOnClickListener(createMoreListener());
        return view;
    }

    @Override
    public void bindView(Object dataObj, View view) {
        if (dataObj == null || !(dataObj instanceof ArrayList)) {
            return;
        }
        ArrayList list = (ArrayList) dataObj;
        int size = list.size();
        // Limited to five entries, matching news_item_0 to news_item_4.
        size = Math.min(5, size);
        for (int i = 0; i < size; i++) {
            AppInfo info = (AppInfo) list.get(i);
            // For i = 3 the slot is the view whose resource name is news_item_3.
            View itemV = view.findViewById(AppUtils.getResourceId(view.getContext(), "news_item_" + i));
            if (info == null || itemV == null) {
                continue;//容错
            }
            bindNewsItem(info, itemV);
            AppClickBinder.bindAppItem(itemV, info);
        }
    }
}
