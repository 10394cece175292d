/*
 * Fills the gifts card at home position 7 with up to five gift rows and sends its "more" button to
 * the gift center. createView inflates once; bindView hands each gift to bindGift, which tags the
 * row with the gift, fills its text and image, and refreshes its GiftStateView. The left count
 * shown depends on the selected flag, which HomeAdapter.setGiftLeftCount clears when it stores a
 * new count.
 */
package com.norvania.coolplay.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.gift.GiftRarity;
import com.norvania.coolplay.view.GiftStateView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class GiftCard implements CardHolder {

    private static View.OnClickListener createMoreListener() {
        return new GiftClickListener();
    }

    /**
     * Fills one gift row; a null gift leaves the row as last bound.
     */
    private static void bindGift(GiftInfo gift, View view){
        if( gift == null ){
            return;
        }
        int giftId = gift.id;
        AppClickBinder.bindGift(view, gift);

        // Four tags carry the gift to click handling: the id as a string in the default tag, the
        // int id, the GiftInfo itself, and its AppInfo, which may be null.
        view.setTag( String.valueOf(giftId) );
        view.setTag( R.id.tag, gift.id );
        view.setTag( R.id.tag_gift, gift );
        view.setTag( R.id.tag_app, gift.appInfo );

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView left = (TextView) view.findViewById(R.id.unused);
        TextView rarity = (TextView) view.findViewById(R.id.price);
        TextView brief = (TextView) view.findViewById(R.id.brief);
        GiftStateView stateView = (GiftStateView)view.findViewById(R.id.gift_state_layout);
        // Runs on every bind, pointing the state view at its status child views before updateState
        // below.
        stateView.setupViews(R.id.status, R.id.status_txt);

        name.setText( gift.name );
        String leftCount = gift.leftCount;
        // Example: a selected gift stored as "12" shows "11"; a count that is null or not an
        // integer fails to parse and is shown as stored.
        if (gift.selected){
            // a selected gift shows one less than the stored count
            try {
                leftCount = String.valueOf(Integer.valueOf(leftCount) - 1);
            }
            catch (Exception e){
            }
        }
        left.setText( leftCount );
        // The rarity text is the label GiftRarity maps from the gift's cost.
        rarity.setText( GiftRarity.fromValue(gift.cost).label );
        brief.setText(gift.brief);

        String url = gift.imgUrl;
        if( !TextUtils.isEmpty(url) ) {
            ImageLoader.getInstance().displayImage(url, icon);
        }

        // INVISIBLE rather than GONE keeps the state view's space in the row when the gift has no
        // app.
        stateView.setVisibility( gift.appInfo != null ? View.VISIBLE : View.INVISIBLE );
        stateView.updateState(gift);
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from( parent.getContext() ).inflate(R.layout.home_gifts_layout,
                parent, false);

        view.findViewById(R.id.next_more).setOnClickListener( createMoreListener() );

        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        // Binds again on every call, so item and left-count changes reach the rows.
        if (obj == null || !(obj instanceof ArrayList)) {
            return;
        }

        ArrayList<GiftInfo> gifts = (ArrayList<GiftInfo>) obj;

        LinearLayout parent = (LinearLayout) view.findViewById(R.id.gifts_layout);
        if (gifts != null) {
            // Gifts are matched to rows by child position in gifts_layout; a shorter list leaves
            // later rows as last bound.
            int n = Math.min(gifts.size(), 5);
            for (int i = 0; i < n; i++) {
                View itemView = parent.getChildAt(i);
                GiftInfo g = gifts.get(i);
                bindGift(g, itemView);
            }
        }
    }
}
