/*
 * Holds the views of one gift row, looked up once from the inflated layout, and fills them from a
 * GiftInfo in bind. The badge shows leftCount, one lower for a selected gift. The price slot shows
 * the rarity label for the cost. The state view is visible only when the gift has an app.
 */
package com.norvania.coolplay.ui.gift;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.view.GiftStateView;

public class GiftViewHolder {

    public ImageView icon;

    public TextView name;

    /**
     * The remaining-count badge. GiftSubjectActivity.onItemAdded also writes to it directly.
     */
    public TextView badgeView;

    public TextView price;

    public TextView brief;

    public GiftStateView stateView;

    GiftViewHolder(View convertView) {
        this.icon = (ImageView) convertView.findViewById(R.id.icon);
        this.name = (TextView) convertView.findViewById(R.id.name);
        this.badgeView = (TextView) convertView.findViewById(R.id.unused);
        this.price = (TextView) convertView.findViewById(R.id.price);
        this.brief = (TextView) convertView.findViewById(R.id.brief);

        this.stateView = (GiftStateView) convertView.findViewById(R.id.gift_state_layout);
        // Tells the state view which child ids hold its status views.
        this.stateView.setupViews(R.id.status, R.id.status_txt);
    }

    public void bind(GiftInfo item) {
        this.name.setText(item.name);
        String left = item.leftCount;
        // For example, a selected gift with "3" left shows "2". A count that does not parse is
        // shown as received.
        if (item.selected) {
            try {
                int num = Integer.valueOf(left);
                left = String.valueOf(num - 1);
            } catch (Exception e) {
            }

        }
        this.badgeView.setText(left);
        // 稀有度浮动-------------------------------------------------------
        this.price.setText(GiftRarity.fromValue(item.cost).label);
        // An unknown cost has already fallen back to NORMAL's label on the line above.
        this.brief.setText(item.brief);
        String iconUrl = item.imgUrl;
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(
                    iconUrl, icon);
        } else {
            // A recycled row drops its old image, and any load still running for it, for the
            // default icon.
            ImageLoader.getInstance().cancelDisplayTask(icon);
            icon.setImageResource(R.drawable.app_icon_default);
        }
        AppInfo appInfo = item.appInfo;
        // INVISIBLE rather than GONE keeps the state view's space in the row when there is no app.
        stateView.setVisibility(appInfo != null ? View.VISIBLE : View.INVISIBLE);
        stateView.updateState(item);
    }
}
