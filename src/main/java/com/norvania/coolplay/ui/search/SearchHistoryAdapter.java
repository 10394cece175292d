/*
 * Lists history keywords from the list it is given, keeping that same list rather than a copy.
 * Changes made by the activity show once notifyDataSetChanged is called.
 */
package com.norvania.coolplay.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.coolplay.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    List<String> keywords;

    public SearchHistoryAdapter(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            // A new row stores its TextView as its plain tag, and recycled rows reuse it;
            // HistoryItemClickListener reads this tag to get the clicked keyword.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, null);
            tv = (TextView) convertView.findViewById(R.id.keyword_tv);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(this.keywords.get(position));
        return convertView;
    }
}
