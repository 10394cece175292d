/*
 * Drives the home list: a fixed eight positions, each mapped to one piece of HomeData and one
 * CardHolder type. getView builds each card once per position, keeps it in a soft-reference cache
 * keyed by position, and binds it again from getItem on every call. setData swaps the data and
 * triggers a redraw, while setGiftLeftCount edits the gift list in place and leaves the redraw to
 * the caller.
 */
package com.norvania.coolplay.ui.home;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.model.HomeData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
    private HomeData data;
    /**
     * Position to card view; soft references let the GC reclaim cards, which getView then
     * rebuilds.
     */
    private SparseArray<SoftReference<View>> viewCache = new SparseArray<SoftReference<View>>();

    /**
     * One listener shared by NewsCard, StrategyCard and PushCard to open the news tab.
     */
    static View.OnClickListener newsClickListener = new NewsClickListener();

    /**
     * Sets the left count of the first gift in the position-7 list with this id. Without data or a
     * match it does nothing, and it never calls notifyDataSetChanged. The server's count already
     * holds a claim, so the gift is no longer shown one less.
     */
    void setGiftLeftCount(int giftId, String leftCount) {
        // getItem(7) returns the same list object GiftCard binds, so these edits show on the next
        // bind.
        ArrayList<GiftInfo> gifts = (ArrayList<GiftInfo>)getItem(7);
        if (gifts != null) {
            for (GiftInfo gift : gifts) {
                // If the count is unchanged, that gift keeps its selected flag and the search goes
                // on, so a later gift with the same id may be the one changed.
                if (giftId == gift.id && !TextUtils.equals(leftCount, gift.leftCount)) {
                    gift.leftCount = leftCount;
                    gift.selected = false;
                    break;
                }
            }
        }
    }

    public void setData(HomeData data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always eight cards, even with no data; getItem then returns null and each bindView
        // returns early, leaving the inflated layout as is.
        return 8;
    }

    @Override
    public Object getItem(int position) {
        // Positions 1 and 3 come from HomeData methods and the rest straight from fields; no data
        // or any other position gives null.
        Object obj = null;
        if (data != null){
            if (position == 0) {
                obj = data.push;
            }
            else if (position == 1) {
                obj = data.getAdvertisementList();
            }
            else if (position == 2) {
                obj = (ArrayList) data.news;
            }
            else if (position == 3) {
                obj = data.getLastAdvertisement();
            }
            else if (position == 4) {
                obj = data.popularity;
            }
            else if (position == 5) {
                obj = data.strategies;
            }
            else if (position == 6) {
                obj = data.expectations;
            }
            else if (position == 7) {
                obj = data.gifts;
            }
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as a stable id because each position always holds the same card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CardHolder holder = null;

        // convertView is not used; each position keeps its own cached view, so a card is never
        // rebound onto another card's layout.
        final SoftReference<View> viewRef = viewCache.get(position);
        if (viewRef != null) {
            view = viewRef.get();
        }

        // The cache misses on first use or after the GC cleared the reference; both rebuild the
        // card.
        if (view == null) {
            if (position == 0){
                holder = new PushCard();
            }
            else if (position == 1){
                holder = new RecommendedCard();
            }
            else if (position == 2) {
                holder = new NewsCard();
            }
            else if (position == 3) {
                holder = new RecommendedOtherCard();
            }
            else if (position == 4) {
                holder = new PopularityCard();
            }
            else if (position == 5) {
                holder = new StrategyCard();
            }
            else if (position == 6) {
                holder = new ExpectationCard();
            }
            else {
                // Any position past 6 gets a GiftCard; with getCount at 8 that is only position 7.
                holder = new GiftCard();
            }

            view = holder.createView(parent);
            // The holder travels in the view's tag so a cached view can be rebound without
            // creating a new holder.
            view.setTag(R.id.tag_type_name, holder);

            // SparseArray.append replaces any entry already stored for this position, so a rebuilt
            // card takes over the old slot.
            viewCache.append(position, new SoftReference<View>(view));
        }
        else {
            holder = (CardHolder) view.getTag(R.id.tag_type_name);
        }

        // Bound on every call, cached or not, so setData and in-place edits reach the card.
        Object obj = getItem(position);
        holder.bindView(obj, view);

        return view;
    }
}
