/*
 * Opens the gift detail screen from the id and gift that AppClickBinder.bindGift stored in tags,
 * and ignores the click when either tag is missing.
 */
package com.norvania.coolplay.ui.common;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.gift.GiftDetailActivity;

class GiftClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Integer tagId = (Integer)view.getTag(R.id.tag_id);
        GiftInfo gift = (GiftInfo)view.getTag(R.id.tag_gift);
        if (tagId != null && gift != null) {
            GiftDetailActivity.start(view.getContext(), tagId.intValue(), gift);
        }
    }
}
