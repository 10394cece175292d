/*
 * Lists installed apps, each row with an icon, name, size, version and an uninstall-state button,
 * plus an action bar that opens for at most one selected row. Rows get their listeners once, when
 * inflated. Each listener holds the row's holder and reads its current position at click time, so
 * a recycled row acts on the app it now shows. selectedPosition and listView are package-visible
 * because the toggle listener changes and uses them.
 */
package com.norvania.coolplay.ui.user.apps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

import java.util.ArrayList;
import java.util.List;

public class InstalledAdapter extends BaseAdapter {

    /**
     * -1 when no row has its action bar open.
     */
    int selectedPosition;
    ListView listView;
    private List<AppInfo> apps;
    private InputFilter[] inputFilters;
    private Bitmap defaultBitmap;

    InstalledAdapter(Context context, List<AppInfo> apps, ListView listView) {
        this.selectedPosition = -1;
        this.listView = listView;
        inputFilters = new InputFilter[] { new EllipsizeLengthFilter(6) };
        Resources resources = context.getResources();
        defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.app_icon_default);
        // The given list is kept as is, not copied; a null list becomes an empty one, so getCount
        // returns 0.
        this.apps = (apps == null) ? new ArrayList<AppInfo>() : apps;
    }

    public AppInfo getItemAt(int position) {
        return apps.get(position);
    }

    void bindItemListeners(InstalledItemHolder holder) {
        ViewGroup contentLayout = holder.container;
        contentLayout.setOnClickListener(new InstalledItemToggleListener(this, holder));

        ProgressButton uninstallButton = holder.downloadButton;
        uninstallButton.setOnClickListener(new InstalledItemRemoveListener(this, holder));

        Button openButton = holder.openButton;
        openButton.setOnClickListener(new InstalledItemOpenListener(this, holder));

        Button sysPageButton = holder.systemPageButton;
        sysPageButton.setOnClickListener(new InstalledItemSettingsListener(this, holder));
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an app when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstalledItemHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.setting_installed_item, null);
            viewHolder = new InstalledItemHolder(convertView, inputFilters);
            // This replaces the download button that the InstalledItemHolder constructor stored
            // under the same key, so the recycle branch below gets the holder back.
            convertView.setTag(R.id.viewholder, viewHolder);
            // Done only for new rows; recycled rows keep their listeners, which follow the
            // holder's updated position.
            bindItemListeners(viewHolder);
        } else {
            viewHolder = ((InstalledItemHolder) convertView
                    .getTag(R.id.viewholder));
        }

        AppInfo item = apps.get(position);
        boolean isShow = (position == selectedPosition);
        viewHolder.bind(position, item, defaultBitmap, isShow);
        return convertView;
    }
}
