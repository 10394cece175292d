/*
 * Feeds an ExpandableListView with two fixed groups: group 0 lists updatable apps and group 1
 * lists ignored apps. At most one row is expanded at a time, recorded as the
 * selectedGroup/selectedChild pair, with -1/-1 meaning none. The click listeners attached in
 * bindListeners change that pair and call notifyDataSetChanged, and getChildView passes the match
 * to the holder as its check flag. setData supplies both lists and must run before any row is
 * drawn.
 */
package com.norvania.coolplay.ui.user.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AppUpdateAdapter extends BaseExpandableListAdapter {

    private List<AppInfo> updatableApps;
    private List<AppInfo> ignoredApps;

    /**
     * 当前选中的child
     */
    int selectedChild = -1;
    /**
     * The listeners in this package read and write this pair directly, and a row is drawn checked
     * only when both values match its position.
     */
    int selectedGroup = -1;

    ExpandableListView listView;

    /**
     * Decoded once here and handed to every bound row as its fallback icon.
     */
    private Bitmap defaultIcon;

    public AppUpdateAdapter(Context context, ExpandableListView listView) {
        this.listView = listView;
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_default);
    }

    /**
     * Any group other than 0 reads the ignored list. This throws if setData has not run yet or if
     * childPosition is outside the list.
     */
    public AppInfo getItem(int groupPosition, int childPosition) {
        AppInfo data;
        if (groupPosition == 0) {
            data = updatableApps.get(childPosition);
        } else {
            data = ignoredApps.get(childPosition);
        }
        return data;
    }

    /**
     * Called only when a row view is first inflated. The listeners read group and child from the
     * holder at click time, so the same listeners serve whichever row the recycled view is later
     * bound to.
     */
    void bindListeners(AppItemHolder holder) {
        holder.contentLayout.setOnClickListener(new ItemClickListener(this, holder));
        holder.changeButton.setOnClickListener(new ActionClickListener(this, holder));
        holder.downloadButton.setOnViewClickListener(new CollapseClickListener(this, holder));
    }

    /**
     * A null list becomes an empty one, so the getters see no null list after this call.
     */
    public void setData(List<AppInfo> updatable, List<AppInfo> ignored) {
        updatableApps = updatable == null ? new ArrayList<AppInfo>() : updatable;
        ignoredApps = ignored == null ? new ArrayList<AppInfo>() : ignored;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AppItemHolder holder;

        if (null == convertView) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_updateable_item, parent, false);
            holder = new AppItemHolder(view);
            // The holder goes under the R.id.viewholder key because the plain tag is overwritten
            // with the download URL just below.
            view.setTag(R.id.viewholder, holder);
            convertView = view;

            bindListeners(holder);
        } else {
            holder = (AppItemHolder) convertView.getTag(R.id.viewholder);
        }

        final AppInfo data = getItem(groupPosition, childPosition);
        convertView.setTag(data.downloadUrl);

        // Example: with selectedGroup 1 and selectedChild 2, only the third ignored app is bound
        // as checked.
        boolean check = groupPosition == selectedGroup && childPosition == selectedChild;
        holder.bind(groupPosition, childPosition, data, defaultIcon, check);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (groupPosition == 0) {
            if (updatableApps != null) {
                count = updatableApps.size();
            }
        } else {
            if (ignoredApps != null) {
                count = ignoredApps.size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new group header is inflated on every call.
        View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_group_item, null);
        TextView titleView = (TextView) groupView.findViewById(R.id.group_title);
        if (groupPosition == 0) {
            int count = getChildrenCount(0);
            // MessageFormat formats the count as a number, so 3 shows as 可更新( 3 ), and large
            // counts may gain locale grouping separators.
            titleView.setText(MessageFormat.format("可更新( {0} )", count));
        } else {
            int count = getChildrenCount(1);
            titleView.setText(MessageFormat.format("已忽略( {0} )", count));
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list itself never selects children; the listeners bound to each row's views handle
        // the taps instead.
        return false;
    }
}
