/*
 * Drives the online list's four fixed cards: position 0 is hot ranking, 1 news, 2 recommendations
 * and 3 popularity. Each position's view and its CardHolder are created once and cached behind a
 * soft reference. convertView is ignored, and a card is rebuilt only after its cache entry has
 * been cleared.
 */
package com.norvania.coolplay.ui.home2;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.RecommendData;
import com.norvania.coolplay.ui.home.CardHolder;

import java.lang.ref.SoftReference;
import java.util.List;

public class OnlineAdapter extends BaseAdapter {

    private RecommendData data;
    /**
     * Keyed by position; soft references let the garbage collector reclaim card views under memory
     * pressure.
     */
    private SparseArray<SoftReference<View>> viewCache = new SparseArray<>();

    public void setData(RecommendData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always four cards, even before setData; getItem then returns null and the holders bind
        // nothing.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        List<AppInfo> list = null;
        if (data != null){
            if (position == 0){
                list = data.hotRanking;
            } else if (position == 1) {
                list = data.news;
            } else if (position == 2) {
                list = data.recommend;
            } else if (position == 3) {
                list = data.popularity;
            }
        }
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        SoftReference<View> r = viewCache.get(position);
        if (r != null)
            v = r.get();

        CardHolder holder = null;
        if (v == null) {
            if (position == 0){
                holder = new HotListItemHolder();
            } else if (position == 1) {
                holder = new NewsItemHolder();
            } else if (position == 2) {
                holder = new ExpectationItemHolder();
            } else if (position == 3) {
                holder = new PopularityItemDelegate();
            }
            v = holder.createView(parent);
            // The holder is stored on its view so a cached view can be rebound without creating a
            // new holder.
            v.setTag(R.id.tag_type_name, holder);
            viewCache.append(position, new SoftReference<>(v));
        } else {
            holder = (CardHolder) v.getTag(R.id.tag_type_name);
        }
        holder.bindView(getItem(position), v);
        return v;
    }
}
