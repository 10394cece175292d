/*
 * Backs a two-group expandable list: downloading apps in group 0 and downloaded apps in group 1.
 * Rows reuse DownloadItemHolder. A single selected row, tracked by group and child index, shows
 * its actions. Click listeners change that selection and call notifyDataSetChanged. Group headers
 * show each group's count.
 */
package com.norvania.coolplay.ui.user.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;

import java.text.MessageFormat;
import java.util.List;

public class DownloadListAdapter extends BaseExpandableListAdapter {

    /**
     * Read only for display; the caller's lists are used as given and must match the list's
     * current contents.
     */
    private List<AppInfo> downloadingApps;
    private List<AppInfo> downloadedApps;

    /**
     * Both indexes are -1 when no row is selected; the row listeners set and clear them.
     */
    int selectedGroupIndex = -1;
    int selectedChildIndex = -1;
	private Bitmap defaultIcon;
	ExpandableListView listView;

    /**
     * One shared filter array, passed to every holder, that shortens text to six characters plus
     * an ellipsis.
     */
    private InputFilter[] inputFilters = new InputFilter[] {
            new EllipsizeLengthFilter(6)
    };

    public DownloadListAdapter(Context context, List<AppInfo> downloadingApps, List<AppInfo> downloadedApps, ExpandableListView listView) {
        super();
        this.listView = listView;
        this.downloadingApps = downloadingApps;
        this.downloadedApps = downloadedApps;

        // Decoded once here and shared by every row that has no icon.
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_default);
    }

    public AppInfo getAppAt(int group, int child) {
        // Any group other than 0 reads from the downloaded list; an out-of-range child throws.
        return group == 0 ? downloadingApps.get(child) : downloadedApps.get(child);
    }

    void bindChildListeners(DownloadItemHolder holder) {
        holder.contentLayout.setOnClickListener(new GroupItemClickListener(this, holder));
        holder.deleteButton.setOnClickListener(new ChildItemActionListener(this, holder));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getAppAt(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and not stable, as hasStableIds reports.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        DownloadItemHolder holder;
        // Listeners are attached only when a row is first inflated; recycled rows keep them and
        // read the holder's current group and child.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_download_child_item, null);
            holder = new DownloadItemHolder(convertView, inputFilters);
            convertView.setTag(R.id.viewholder, holder);
            bindChildListeners(holder);
        } else {
            holder = (DownloadItemHolder) convertView.getTag(R.id.viewholder);
        }
        
        AppInfo appInfo = getAppAt(groupPosition, childPosition);
        // set tag
        convertView.setTag(appInfo.downloadUrl);
        
        // For example, with selection (0, 2), only child 2 of group 0 shows its actions.
        boolean selected = groupPosition == selectedGroupIndex && childPosition == selectedChildIndex;
        holder.bind(groupPosition, childPosition, appInfo, defaultIcon, selected);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? downloadingApps.size() : downloadedApps.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups carry no data object; headers are built from counts alone.
        return null;
    }

    @Override
    public int getGroupCount() {
        // Always two groups, even when a list is empty.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        // A new header is inflated each time, so convertView is never reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_group_item, null);
        TextView groupTitle = (TextView) view.findViewById(R.id.group_title);
        if (groupPosition == 0) {
            // For example, with three downloading apps the header reads "下载中( 3 )".
            groupTitle.setText(MessageFormat.format("下载中( {0} )", getChildrenCount(0)));
        } else {
            groupTitle.setText(MessageFormat.format("已下载( {0} )", getChildrenCount(1)));
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable through the list; taps go to the listeners on each row.
        return false;
    }

}
