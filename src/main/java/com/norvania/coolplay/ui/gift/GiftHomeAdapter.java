/*
 * Backs the gift home list with four fixed cards: header promotions, rare gifts, an advertisement
 * and the newest gifts. getItem maps each position to one part of the GiftList. getView builds
 * each card once through a matching CardHolder, keeps it softly cached by position, and rebinds it
 * to that data on every call. updateLeftCount writes pushed counts into both gift lists and then
 * redraws. The static bindGiftView fills the views and tags of a single gift row.
 */
package com.norvania.coolplay.ui.gift;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.model.GiftList;
import com.norvania.coolplay.ui.home.CardHolder;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.view.GiftStateView;

import java.lang.ref.SoftReference;

/**
 * 礼包列表适配器
 */
public class GiftHomeAdapter extends BaseAdapter {

    /**
     * Null until setData is called, and getItem returns null for every card until then.
     */
    private GiftList giftData;

    /**
     * Holds one card view per position through soft references, so the system may reclaim them
     * under memory pressure. getView rebuilds any card whose reference was cleared.
     */
    private SparseArray<SoftReference<View>> viewCache = new SparseArray<SoftReference<View>>();

    /**
     * Tags the row with the id as a string, which findViewWithTag lookups rely on, and stores the
     * id, gift and app under resource keys. It then fills the texts, icon and state view. A null
     * item leaves the view untouched.
     */
    static void bindGiftView(GiftInfo item, View convertView) {
        if (item == null) {
            return;
        }
        final int id = item.id;
        AppClickBinder.bindGift(convertView, item);
        convertView.setTag(String.valueOf(id));
        convertView.setTag(R.id.tag, item.id);
        convertView.setTag(R.id.tag_gift, item);
        convertView.setTag(R.id.tag_app, item.appInfo);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView unusedCount = (TextView) convertView.findViewById(R.id.unused);
        TextView price = (TextView) convertView.findViewById(R.id.price);
        TextView brief = (TextView) convertView.findViewById(R.id.brief);
        GiftStateView stateView = (GiftStateView) convertView.findViewById(R.id.gift_state_layout);
        stateView.setupViews(R.id.status, R.id.status_txt);
        name.setText(item.name);
        String left = item.leftCount;
        // A selected gift shows one fewer than leftCount, so "5" is shown as "4". A count that
        // does not parse is shown unchanged.
        if (item.selected) {
            try {
                int num = Integer.valueOf(left);
                left = String.valueOf(num - 1);
            } catch (Exception e) {
            }

        }
        unusedCount.setText(left);
        // 稀有度浮动-------------------------------------------------------
        GiftRarity rarity = GiftRarity.fromValue(item.cost);
        // A cost outside 1 to 4 shows NORMAL's label.
        price.setText(rarity.label);
        // -----------------------------------------------------------------
        brief.setText(item.brief);
        String iconUrl = item.imgUrl;
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(
                    iconUrl, icon);
        }
        AppInfo appInfo = item.appInfo;
        // INVISIBLE rather than GONE keeps the state view's space in the row when there is no app.
        stateView.setVisibility(appInfo != null ? View.VISIBLE : View.INVISIBLE);
        stateView.updateState(item);

    }

    /**
     * Updates leftCount in both the newest and rare lists, so a gift present in both is changed in
     * each. Each loop stops at the first match whose value differed. The server's count already
     * holds a claim, so a written gift is no longer shown one less. The cards are then redrawn.
     */
    void updateLeftCount(int id, String leftCount) {
        if (giftData != null) {
            if (giftData.newestGifts != null) {
                for (GiftInfo giftInfo : giftData.newestGifts) {
                    if (id == giftInfo.id) {
                        if (!TextUtils.equals(leftCount, giftInfo.leftCount)) {
                            giftInfo.leftCount = leftCount;
                            giftInfo.selected = false;
                            break;
                        }
                    }
                }
            }
            if (giftData.rareGifts != null) {
                for (GiftInfo giftInfo : giftData.rareGifts) {
                    if (id == giftInfo.id) {
                        if (!TextUtils.equals(leftCount, giftInfo.leftCount)) {
                            giftInfo.leftCount = leftCount;
                            giftInfo.selected = false;
                            break;
                        }
                    }
                }
            }
            // The redraw happens whether or not any entry changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole data set. Cached card views are kept and are rebound to the new data on
     * the next getView.
     */
    public void setData(GiftList data) {
        giftData = data;
        notifyDataSetChanged();
    }

    /**
     * The count is always four, whatever the data holds, so a card can be bound with null data.
     */
    @Override
    public int getCount() {
        // 头部,稀有,其他，最新
        return 4;
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        if (giftData != null) {
            if (position == 0) {
                ret = giftData.promotions;
            }
            else if (position == 1) {
                ret = giftData.rareGifts;
            }
            else if (position == 2) {
                ret = giftData.advertisement;
            }
            else if (position == 3) {
                ret = giftData.newestGifts;
            }
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cache is checked first. A position never seen before, or a cleared reference, yields
        // null and forces a new card.
        SoftReference<View> ref = viewCache.get(position);
        View child = null;
        if (ref != null) {
            child = ref.get();
        }
        CardHolder renderer = null;
        // getCount limits positions to 0 through 3, so one of the four branches always picks a
        // binder, in the same order getItem maps the data.
        if (child == null) {
            if (position == 0) {
                renderer = new GiftHeaderBinder();
            }
            else if (position == 1) {
                renderer = new GiftRarityBinder();
            }
            else if (position == 2) {
                renderer = new RecommendImageRenderer();
            }
            else if (position == 3) {
                renderer = new GiftNewestBinder();
            }
            child = renderer.createView(parent);
            // The binder is stored on the view, so a cached card can be rebound later without
            // choosing its type again.
            child.setTag(R.id.tag_type_name, renderer);
            // cache
            viewCache.append(position, new SoftReference<View>(child));
        } else {
            renderer = (CardHolder) child.getTag(R.id.tag_type_name);
        }
        // Binding runs on every call, for cached and new cards alike, so changes from setData or
        // updateLeftCount appear on screen.
        renderer.bindView(getItem(position), child);
        return child;
    }
}
