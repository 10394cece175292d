/*
 * Builds and fills a header card with three fixed gift slots, each showing a name, a banner image
 * and a click target. createView only inflates the layout. bindView expects an ArrayList of
 * GiftInfo and writes gift i into slot i; gifts past the third are ignored.
 */
package com.norvania.coolplay.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.home.CardHolder;

import java.util.ArrayList;

class GiftHeaderBinder implements CardHolder {

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(R.layout.view_header_gift, parent, false);
        return convertView;
    }

    @Override
    public void bindView(Object data, View convertView) {
        // Null data or any type other than ArrayList leaves the card unchanged.
        if(data == null || !(data instanceof ArrayList))
            return ;
        
        ArrayList<GiftInfo> gifts = (ArrayList<GiftInfo>)data;
        // With two gifts only the first two slots are written; the third keeps whatever it showed
        // before.
        int len = Math.min(gifts.size(), 3);
        for(int i = 0; i < len; i++) {
            GiftInfo gift = gifts.get(i);
            // A null entry skips its slot and does not shift the later gifts forward.
            if(gift == null)
                continue;
            switch (i) {
            case 0: {
                TextView name1 = (TextView)convertView.findViewById(R.id.name1);
                name1.setText(gifts.get(i).name);
                ImageView iv1 = (ImageView)convertView.findViewById(R.id.imageView1);
                // The default icon is set before the banner load starts, so it replaces any
                // earlier image in this slot.
                iv1.setImageResource(R.drawable.app_icon_default);
                ImageLoader.getInstance().displayImage(gifts.get(i).bannerUrl, iv1);
                View first = convertView.findViewById(R.id.first_layout);
                // The whole slot layout, not just the image, is bound to the gift through
                // AppClickBinder.
                AppClickBinder.bindGift(first, gift);
            } break;
            case 1: {
                TextView name2 = (TextView)convertView.findViewById(R.id.name2);
                name2.setText(gifts.get(i).name);
                ImageView iv2 = (ImageView)convertView.findViewById(R.id.imageView2);
                iv2.setImageResource(R.drawable.app_icon_default);
                ImageLoader.getInstance().displayImage(gifts.get(i).bannerUrl, iv2);
                View second = convertView.findViewById(R.id.second_layout);
                AppClickBinder.bindGift(second, gift);
            } break;
            case 2: {
                TextView name3 = (TextView)convertView.findViewById(R.id.name3);
                name3.setText(gifts.get(i).name);
                ImageView iv3 = (ImageView)convertView.findViewById(R.id.imageView3);
                iv3.setImageResource(R.drawable.app_icon_default);
                ImageLoader.getInstance().displayImage(gifts.get(i).bannerUrl, iv3);
                View third = convertView.findViewById(R.id.third_layout);
                AppClickBinder.bindGift(third, gift);
            } break;
            }
        }
    }
}
