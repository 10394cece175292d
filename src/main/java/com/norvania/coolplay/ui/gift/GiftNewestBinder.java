/*
 * Home card for the newest-gifts block. createView inflates the layout, sets the title and wires
 * the "more" button. bindView then writes up to five GiftInfo items into child views that already
 * exist, through GiftHomeAdapter.bindGiftView. Binding therefore works only on a view that
 * createView returned.
 */
package com.norvania.coolplay.ui.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.home.CardHolder;

import java.util.ArrayList;

class GiftNewestBinder implements CardHolder {

    /**
     * Returns a new instance on each call. The listener holds no fields, so a shared instance
     * would act the same.
     */
    private static View.OnClickListener createMoreListener() {
        return new NewestMoreClickListener();
    }

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        View child = LayoutInflater.from(context).inflate(R.layout.home_gifts_layout, parent, false);
        // The "more" button gets a new NewestMoreClickListener for each created view.
        final View more = child.findViewById(R.id.next_more);
        more.setOnClickListener(createMoreListener());
        final TextView title = (TextView) child.findViewById(R.id.title);
        title.setText(R.string.gift_newest);
        return child;
    }

    @Override
    public void bindView(Object data, View child) {
        // Expects an ArrayList of GiftInfo. Any other type skips binding, and the cast is
        // unchecked.
        if (data == null || !(data instanceof ArrayList)) {
            return;
        }
        ArrayList<GiftInfo> newestGifts = (ArrayList<GiftInfo>) data;
        // Returns null on a view that lacks gifts_layout, so bindView needs a view built by
        // createView.
        ViewGroup hostGroup = (ViewGroup) child.findViewById(R.id.gifts_layout);
        final int count = newestGifts.size();
        // Binds at most five gifts into the existing children of gifts_layout, so the layout needs
        // at least that many children. With 3 gifts, children 3 and 4 keep their old content.
        int size = Math.min(5, count);
        for (int i = 0; i < size; i++) {
            View itemView = hostGroup.getChildAt(i);
            // Each slot is rebound in place; no child views are added or removed.
            GiftHomeAdapter.bindGiftView(newestGifts.get(i), itemView);
        }
    }
}
