/*
 * Feeds the favorites list, where each row shows an app's icon, name, version, size and download
 * button, and a click on a row toggles a bar with cancel and detail buttons. selectedPosition
 * holds the one row whose bar is open, or -1 for none, and getView applies it to every row it
 * draws. The adapter is also the click listener for the row body and the cancel button, telling
 * them apart by view id. Cancelling removes the app from FavoriteManager and from the adapter's
 * list.
 */
package com.norvania.coolplay.ui.user.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseListAdapter;
import com.norvania.coolplay.view.a.Toasts;

public class FavoriteAdapter extends BaseListAdapter<AppInfo> implements
        View.OnClickListener {

    private int selectedPosition;
    private Bitmap defaultBitmap;
    private InputFilter[] inputFilters;

    public FavoriteAdapter(Context context) {
        this.selectedPosition = -1;
        // Version text passes through a length filter built with the limit 6.
        this.inputFilters = new InputFilter[] { new EllipsizeLengthFilter(6) };
        // Decoded once here and shared by every row as the placeholder icon.
        this.defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.app_icon_default);
    }

    private void bindItem(AppInfo item, FavoriteViewHolder holder, int position) {
        if (item != null) {
            // The row body's tag is its position, which onClick reads to toggle the bar.
            holder.container.setTag(Integer.valueOf(position));
            holder.iconView.setImageBitmap(defaultBitmap);
            if (item.iconUrl != null) {
                ImageLoader.getInstance()
                        .displayImage(item.iconUrl, holder.iconView);
            }

            // The position goes under tag_position and the item itself into the plain tag; onClick
            // reads only the item.
            holder.cancelButton.setTag(R.id.tag_position, Integer.valueOf(position));
            holder.cancelButton.setTag(item);
            AppClickBinder.bindAppDetail(holder.detailButton, item);

            holder.nameView.setText(item.name == null ? "" : item.name);
            holder.versionView.setText(item.version == null ? "" : item.version);
            Long size = item.getSize();
            holder.sizeView.setText(size == null ? "" : UnitUtils.formatBytes(size));
            holder.downloadButton.bindApp(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FavoriteViewHolder();
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_app_list_item, parent, false);
            viewHolder.initViews(convertView, this, inputFilters);
            convertView.setTag(R.id.viewholder, viewHolder);
        } else {
            viewHolder = (FavoriteViewHolder) convertView.getTag(R.id.viewholder);
        }
        AppInfo item = getItem(position);
        if (item != null) {
            // The URL tag lets FavoriteDataListener find this row with findViewWithTag; a null
            // item keeps the row's earlier tag and contents.
            convertView.setTag(item.downloadUrl);
            bindItem(item, viewHolder, position);
        }
        // Set on every call, including one for a null item, so a recycled view does not show a
        // stale open bar.
        viewHolder.favoriteBar.setVisibility(position == selectedPosition ? View.VISIBLE
                : View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.mid_layout:
                int position = (Integer) view.getTag();
                // Toggle: with row 2 open, tapping row 2 closes it (-1), while tapping row 4 moves
                // the bar to row 4.
                selectedPosition = position == selectedPosition ? -1 : position;
                notifyDataSetChanged();
                break;

            case R.id.cancel:
                AppInfo item = (AppInfo) view.getTag();
                // Removed from the stored favorites first, then from the adapter's own list, so
                // the row disappears without a reload.
                FavoriteManager.getInstance().remove(view.getContext(), item);
                items.remove(item);
                // Its bar closes with it, so the row moving up into its place shows none.
                selectedPosition = -1;
                notifyDataSetChanged();
                Toasts.showResource(R.string.favorite_cancel);
                break;

            default:
                break;
        }
    }
}
