package com.norvania.coolplay.ui.gift;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseListAdapter;

public class GiftListAdapter extends BaseListAdapter<GiftInfo> {

    /**
     * Writes the new text into leftCount of a gift with this id. The loop stops
     * only at a match whose value differed; the server's count already holds a claim, so the gift
     * is no longer shown one less. The rows are then redrawn.
     */
    public void updateLeftCount(int id, String leftCount) {
        for (GiftInfo giftInfo : items) {
            if (id == giftInfo.id) {
                if (!TextUtils.equals(leftCount, giftInfo.leftCount)) {
                    giftInfo.leftCount = leftCount;
                    giftInfo.selected = false;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gift_layout, parent, false);
            viewHolder = new GiftViewHolder(convertView);
            convertView.setTag(R.id.viewholder, viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView
                    .getTag(R.id.viewholder);
        }
        GiftInfo item = getItem(position);
        // With a null item, a recycled row keeps showing its previous gift.
        if (item != null) {
            // The string id tag lets GiftSubjectActivity locate this row with findViewWithTag. The
            // keyed tags carry the id, the gift and its app record.
            convertView.setTag(String.valueOf(item.id));
            convertView.setTag(R.id.tag, item.id);
            convertView.setTag(R.id.tag_gift, item);
            convertView.setTag(R.id.tag_app, item.appInfo);
            AppClickBinder.bindGift(convertView, item);
            viewHolder.bind(item);
        }
        return convertView;
    }
}
