/*
 * Builds the rarity gifts card: a titled block whose "more" button opens the rarity gift list,
 * with rows that show up to five gifts. The rows are existing children of the gifts layout, and
 * GiftHomeAdapter.bindGiftView fills each one.
 */
package com.norvania.coolplay.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.home.CardHolder;

import java.util.ArrayList;

class GiftRarityBinder implements CardHolder {
    
    private static View.OnClickListener createMoreListener() {
        return new RarityMoreClickListener();
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(R.layout.home_gifts_layout, parent, false);
        // Each card view gets its own listener, set once here rather than on every bind.
        View.OnClickListener listener = createMoreListener();
        View more = convertView.findViewById(R.id.next_more);
        more.setOnClickListener(listener);
        TextView text = (TextView)convertView.findViewById(R.id.title);
        text.setText(R.string.gift_rarity);
        return convertView;
    }

    @Override
    public void bindView(Object data, View convertView) {
        // The title is set before the data check, so the card keeps its title even when the data
        // is null.
        TextView text = (TextView)convertView.findViewById(R.id.title);
        text.setText(R.string.gift_rarity);
        ViewGroup container = (ViewGroup)convertView.findViewById(R.id.gifts_layout);
        
        if(data == null || !(data instanceof ArrayList))
            return ;
        
        ArrayList<GiftInfo> gifts = (ArrayList<GiftInfo>)data;
        // Gift i goes into child i; with three gifts only the first three rows change.
        int len = Math.min(gifts.size(), 5);
        for (int i = 0; i < len; i++) {
            final View v = container.getChildAt(i);
            
            final GiftInfo gift = gifts.get(i);
            GiftHomeAdapter.bindGiftView(gift, v);
        }
    }
    
}
