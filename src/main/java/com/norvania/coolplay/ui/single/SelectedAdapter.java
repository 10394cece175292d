/*
 * Backs a list of four cards built from one RecommendData object. getItem maps positions 0 to 3 to
 * the hot ranking, news, recommend and popularity slices, and getView builds the matching holder
 * for each position. setData swaps the data and triggers a new layout pass, in which getView binds
 * every card again, including cached ones. Views are kept in this adapter's own per-position cache
 * rather than taken from the list's recycling.
 */
package com.norvania.coolplay.ui.single;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.RecommendData;
import com.norvania.coolplay.ui.home.CardHolder;

import java.lang.ref.SoftReference;

/**
 * Adapter for exactly four fixed cards; the position picks both the data slice and the holder
 * type.
 */
public class SelectedAdapter extends BaseAdapter {

    /**
     * Single source for all four cards; null means the list shows no cards.
     */
    private RecommendData data;

    /**
     * Keyed by position 0 to 3; the SoftReference lets the GC reclaim a card's view when memory is
     * low.
     */
    private SparseArray<SoftReference<View>> viewCache = new SparseArray<>();

    public void setData(RecommendData data) {
        this.data = data;
        // Makes the list call getCount and getView again, which is where cached cards get bound to
        // the new slices.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Four cards once data is set and none before; setData(null) empties the list.
        return data != null ? 4 : 0;
    }

    @Override
    public Object getItem(int position) {
        if (data != null) {
            if (position == 0) {
                return data.hotRanking;
            } else if (position == 1) {
                return data.news;
            } else if (position == 2) {
                return data.recommend;
            } else if (position == 3) {
                return data.popularity;
            }
        }
        // Also reached for positions outside 0 to 3, so those return null too.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Each position always stands for the same slice, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are cached per position behind SoftReferences and convertView is ignored, so each
        // card keeps its own holder. If the GC clears one, a new view and holder are built.
        SoftReference<View> reference = viewCache.get(position);
        CardHolder holder;
        View view = reference != null ? reference.get() : null;
        if (view == null) {
            holder = null;
            if (position == 0) {
                holder = new HotListHolder();
            } else if (position == 1) {
                holder = new NewsHolder();
            } else if (position == 2) {
                holder = new ExpectationHolder();
            } else if (position == 3) {
                holder = new PopularityHolder();
            }
            view = holder.createView(parent);
            // The holder is stored on the view so the reuse branch can fetch it back.
            view.setTag(R.id.tag_type_name, holder);
            // SparseArray.append falls back to a plain put when the key is not past the last one,
            // so a rebuilt card replaces its cleared entry.
            viewCache.append(position, new SoftReference<View>(view));
        } else {
            // A cached view always carries its holder under tag_type_name, stored when the view
            // was built.
            holder = (CardHolder) view.getTag(R.id.tag_type_name);
        }
        // Rebinds on every call, even for a cached view, so new data from setData reaches existing
        // cards.
        holder.bindView(this.getItem(position), view);
        return view;
    }
}
