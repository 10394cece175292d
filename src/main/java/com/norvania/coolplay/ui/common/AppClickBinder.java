/*
 * Attaches click behaviour to views. Each bind method stores the data a click needs in view tags
 * and sets one of five shared listeners, and the listener reads those tags back when the view is
 * clicked. The listeners keep no state of their own, so one static instance of each serves every
 * bound view.
 */
package com.norvania.coolplay.ui.common;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;

public class AppClickBinder {
    private static final View.OnClickListener appDetailListener = new AppDetailClickListener();
    private static final View.OnClickListener appItemListener = new AppItemClickListener();
    private static final View.OnClickListener newsItemListener = new NewsItemClickListener();
    private static final View.OnClickListener tagListener = new TagClickListener();
    private static final View.OnClickListener giftListener = new GiftClickListener();

    /**
     * Resolves the string resource with the view's context, then binds it the same way as bindTag.
     */
    public static void bindTagResource(View view, int tagId, int resId) {
        bindTag(view, tagId, view.getContext().getString(resId));
    }

    public static void bindTag(View view, int tagId, String name) {
        view.setTag(R.id.tag_id, tagId);
        view.setTag(R.id.tag_name, name);

        view.setOnClickListener(tagListener);
    }

    /**
     * Does nothing when the app or its id is null, so a recycled view keeps whatever tag and
     * listener it had before.
     */
    public static void bindAppDetail(View view, AppInfo appInfo) {
        if (appInfo != null && appInfo.id != null) {

            view.setTag(R.id.tag_id, appInfo.id);
            view.setOnClickListener(appDetailListener);
        }
    }

    /**
     * Only the gift itself is checked; a null gift id is stored as it is, and GiftClickListener
     * then ignores the click.
     */
    public static void bindGift(View view, GiftInfo giftInfo) {
        if (giftInfo != null) {
            view.setTag(R.id.tag_id, giftInfo.id);
            view.setTag(R.id.tag_gift, giftInfo);
            view.setOnClickListener(giftListener);
        }
    }

    public static void bindAppItem(View view, AppInfo appInfo) {

        if (appInfo != null && appInfo.id != null) {

            view.setTag(R.id.tag_app, appInfo);
            view.setOnClickListener(appItemListener);
        }

    }

    public static void bindNewsItem(View view, AppInfo appInfo) {
        if (appInfo != null && appInfo.id != null) {

            view.setTag(R.id.tag_app, appInfo);
            view.setOnClickListener(newsItemListener);
        }
    }
}
