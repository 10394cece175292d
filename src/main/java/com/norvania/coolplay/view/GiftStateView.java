/*
 * A clickable gift button that shows whether a gift can be used or still has to be obtained, plus
 * a static helper that starts a claim request. setupViews must bind the icon and title children
 * before updateState writes into them. The constructor installs a GiftStateClickListener on the
 * view itself.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.dialog.ProgressDialog;
import com.norvania.coolplay.ui.gift.GiftResponse;

public class GiftStateView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;

    public GiftStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(createClickListener());
    }

    private OnClickListener createClickListener() {
        return new GiftStateClickListener(this);
    }

    public void updateState(GiftInfo gift) {
        int giftId = gift.id;
        GiftAction action;

        // If ItemManager holds the gift id, GiftAction.UES is chosen; otherwise OBTAIN is chosen.
        // The chosen action supplies both the icon and the title text resources.
        if (ItemManager.getInstance().containsItem(giftId)) {
            action = GiftAction.UES;
        } else {
            action = GiftAction.OBTAIN;
        }

        iconView.setImageResource(action.iconRes);
        titleView.setText(action.textRes);
        // The plain tag holds the gift id as an Integer, while the R.id.tag_gift key holds the
        // whole GiftInfo, so both can be read back from the view.
        setTag(Integer.valueOf(giftId));
        setTag(R.id.tag_gift, gift);
    }

    private static ApiCallback<GiftResponse> createGiftCallback(Context ctx, FragmentManager fm, String howToUse, String packageName, GiftInfo gift) {
        return new GiftRequestCallback(ctx, gift, fm, howToUse, packageName);
    }

    /**
     * The progress dialog appears before the request starts. The callback gets the same
     * FragmentManager, the gift's usage text, its app's package name and the gift.
     */
    public static void requestGift(Context ctx, FragmentManager fm, int giftId, String howToUse, String packageName, GiftInfo giftInfo) {
        ProgressDialog.showProgress(fm);
        ApiClient.claimGift(ctx, giftId, createGiftCallback(ctx, fm, howToUse, packageName, giftInfo));
    }

    public void setupViews(int giftIconId, int giftTitleId) {
        // Each lookup runs only while its field is still null, so the first call's ids stick and
        // later calls with other ids change nothing.
        if (iconView == null) {
            iconView = (ImageView) findViewById(giftIconId);
        }
        if (titleView == null) {
            titleView = (TextView) findViewById(giftTitleId);
        }
    }
}
