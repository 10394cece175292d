/*
 * Renders the banner card of the gift home list. createView inflates the recommend layout and
 * sizes it to the screen width at a 720:200 ratio. bindView loads the GiftInfo's banner image and
 * binds gift clicks to the card.
 */
package com.norvania.coolplay.ui.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.home.CardHolder;
import com.norvania.coolplay.ui.common.AppClickBinder;

class RecommendImageRenderer implements CardHolder {
    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        View child = LayoutInflater.from(context)
                .inflate(R.layout.home_recommended_other_layout,
                        parent, false);
        // 宽高比为720:200
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // On a screen 1080 pixels wide this gives 1080 * 200 / 720 = 300 pixels. Multiplying
        // before dividing keeps integer division from losing precision.
        child.getLayoutParams().height = (width * 200) / 720;
        return child;
    }

    @Override
    public void bindView(Object data, View child) {
        // Data that is null or not a GiftInfo leaves the card as it is.
        if (data == null || !(data instanceof GiftInfo)) {
            return;
        }
        GiftInfo item = (GiftInfo) data;
        ImageView img = (ImageView) child.findViewById(R.id.recommend);
        String url = item.bannerUrl;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, img);
        }

        AppClickBinder.bindGift(child, item);
    }
}
