/*
 * Shows one gift's detail page: its image, texts, remaining count, rarity label, validity period,
 * state, and the linked app block with its download button. onViewCreated first binds the gift
 * passed in the arguments, then fetches it again by id; GiftDetailCallback calls bindGiftInfo a
 * second time with the fresh data. bindGiftInfo fills the gift views and ends in bindAppInfo,
 * which tags the app on contentView so later binds keep it. While the view exists the page hears
 * claims through ItemManager. Between onStart and onStop it also hears download task changes,
 * which refresh the button.
 */
package com.norvania.coolplay.ui.gift;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.data.ItemListener;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.ActionBarFragment;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.view.GiftStateView;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GiftDetailFragment extends ActionBarFragment implements DownloadTaskObserver,
        ItemListener {

    private ImageView iconView;
    private TextView nameView;
    private TextView detailView;
    private TextView ruleView;
    private TextView deadlineView;
    private View keyLayout;
    private GiftStateView stateView;
    /**
     * Package-private because GiftDetailCallback reads the app tagged on it. It holds the linked
     * app block, download button included.
     */
    View contentView;
    private ProgressButton downloadButton;
    private TextView unusedView;
    private TextView priceView;

    /**
     * Each call builds a new listener. The listener finishes the activity once the page has slid
     * fully out.
     */
    private SliceStateListener createSliceListener() {
        return new SliceFinishListener(this);
    }

    /**
     * Times are taken as seconds and scaled to milliseconds, so 90 becomes 90000. A missing time
     * falls back to now, so both ends of the range always print.
     */
    private static String formatTime(Long time) {
        if (time == null)
            time = System.currentTimeMillis();
        else
            time = time * 1000;
        // The pattern gives date plus hours and minutes, in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * With a null app the block is hidden only if no app was tagged before, so a refetch without
     * an app keeps the one already shown. defaultUrl is shown when the app has no icon URL;
     * bindGiftInfo passes the gift image.
     */
    private void bindAppInfo(AppInfo obj, String defaultUrl) {
        // 隐藏此View或者bind指定app
        if (obj == null) {
            if (contentView.getTag(R.id.tag_app) == null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setTag(R.id.tag_app, obj);
            // Shown again in case an earlier bind without an app hid the block.
            contentView.setVisibility(View.VISIBLE);
            AppClickBinder.bindAppDetail(contentView, obj);
            ImageView iconView = (ImageView) contentView
                    .findViewById(R.id.app_icon);
            if (!TextUtils.isEmpty(obj.iconUrl)) {
                ImageLoader.getInstance().displayImage(obj.iconUrl, iconView);
            } else {
                ImageLoader.getInstance().displayImage(defaultUrl, iconView);
            }
            TextView appName = ((TextView) contentView
                    .findViewById(R.id.app_name));
            String name = obj.name;
            if (name == null) {
                name = "";
            }
            appName.setText(name);
            TextView appDesc = ((TextView) contentView
                    .findViewById(R.id.app_desc));
            String desc = obj.description;
            if (desc == null) {
                desc = "";
            }
            appDesc.setText(desc);

            TextView appSize = (TextView) contentView
                    .findViewById(R.id.app_size);
            Long size = obj.getSize();
            // An unknown size shows blank text; a known size is formatted by
            // UnitUtils.formatBytes.
            appSize.setText(size == null ? "" : UnitUtils.formatBytes(size));

            TextView appDownloadCount = (TextView) contentView
                    .findViewById(R.id.app_download_count);
            Long count = obj.downloadCount;
            // A missing download count shows as 0; the count text then gets a fixed suffix.
            String countText = count == null ? "0" : UnitUtils.formatCount(count);
            String text = countText + "次下载";
            appDownloadCount.setText(text);

            // onTaskChanged later updates this button only for task changes whose package matches
            // the app tagged on the button.
            downloadButton.bindApp(obj);
        }
    }

    /**
     * Called with the argument gift, with each fetch result and with each claim of this gift;
     * every call rewrites all gift views, so repeated calls simply overwrite earlier values.
     */
    void bindGiftInfo(GiftInfo obj) {
        // 绑定状态
        stateView.setTag(R.id.tag_type_id, obj.id);
        stateView.updateState(obj);
        // 绑定图像
        String url = obj.imgUrl;
        // An empty image URL leaves the current icon in place.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, iconView);
        }
        // 绑定名称等文本
        nameView.setText(obj.name);
        // Description and usage text are parsed as HTML; empty ones are replaced by the
        // placeholder from textOrDefault.
        detailView.setText(Html.fromHtml(textOrDefault(obj.desc)));
        ruleView.setText(Html.fromHtml(textOrDefault(obj.howToUse)));
        String count = obj.leftCount;
        unusedView.setText(count == null ? "0" : count);
        // A null cost gives NORMAL; otherwise its int value picks the rarity whose label is shown.
        GiftRarity rarity = obj.cost != null ? GiftRarity.fromValue(obj.cost
                .intValue()) : GiftRarity.NORMAL;
        priceView.setText(rarity.label);
        // Both ends pass through formatTime and are joined as "start ~ end".
        deadlineView.setText(String.format(Locale.getDefault(), "%s ~ %s",
                formatTime(obj.startTime), formatTime(obj.endTime)));
        // The key block is hidden on every bind, whatever the gift holds.
        keyLayout.setVisibility(View.GONE);
        // 绑定此礼包关联的App信息
        bindAppInfo(obj.appInfo, obj.imgUrl);
    }

    private String textOrDefault(String text) {
        return TextUtils.isEmpty(text) ? "请稍后" : text;
    }

    /**
     * The reply goes to GiftDetailCallback, which rebinds this fragment on success.
     */
    private void loadGift(int id) {
        ApiClient.fetchGift(getActivity(), id, new GiftDetailCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_gift_detail, container,
                false);
        iconView = (ImageView) root.findViewById(R.id.icon);
        nameView = (TextView) root.findViewById(R.id.name);
        detailView = (TextView) root.findViewById(R.id.detail);
        ruleView = (TextView) root.findViewById(R.id.rule);
        deadlineView = (TextView) root.findViewById(R.id.deadline);
        unusedView = (TextView) root.findViewById(R.id.unused);
        priceView = (TextView) root.findViewById(R.id.price);
        keyLayout = root.findViewById(R.id.key_layout);
        stateView = (GiftStateView) root.findViewById(R.id.gift_status);
        // The state view is told which of its children are the status icon and the status text.
        stateView.setupViews(R.id.gift_status_icon, R.id.gift_txt);

        // The download button lives inside contentView, so hiding that block also hides the
        // button.
        contentView = root.findViewById(R.id.content_layout);
        downloadButton = (ProgressButton) contentView
                .findViewById(R.id.download);

        SlicedNoodlesLayout sliceLayout = (SlicedNoodlesLayout) root
                .findViewById(R.id.sliced);
        SliceStateListener sliceListener = createSliceListener();
        sliceLayout.setSliceListener(sliceListener);

        return root;
    }

    @Override
    public void onItemsChanged() {
        GiftInfo obj = (GiftInfo) stateView.getTag(R.id.tag_gift);
        stateView.updateState(obj);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // The arguments must carry both entries: bindGiftInfo dereferences the gift at once, and
        // the id drives the fetch that follows.
        int giftId = args.getInt("BUNLDE_GIFT_ID_NAME");
        bindGiftInfo((GiftInfo)args.getSerializable("BUNLDE_GIFT"));

        loadGift(giftId);

        // Registered here and removed in onDestroyView, so claims only reach the page while its
        // views exist.
        ItemManager.getInstance().addItemListener(this);
    }

    @Override
    public void onTaskChanged(AppInfo appInfo) {
        // The app tagged on the button decides whether the update concerns this page; with no
        // tagged app every update is ignored.
        AppInfo app = (AppInfo) downloadButton.getTag(R.id.tag_app);
        if (app != null) {
            if (TextUtils.equals(appInfo.packageName, app.packageName)) {
                downloadButton.applyAppState(appInfo);
            }
        }

    }

    @Override
    public void onItemAdded(GiftInfo obj) {
        // Only a claim of this page's own gift (its id is tagged on the state view) is shown here.
        if (obj == null || !obj.id.equals(stateView.getTag(R.id.tag_type_id))) {
            return;
        }
        // 更新礼包剩余数量
        String leftCount = null;
        // Only a selected gift lowers its count: a leftCount of "5" becomes "4" and is written
        // back into the gift. A null or non-numeric count makes the parse throw, and it stays as
        // it was.
        if (obj != null && obj.selected) {
            leftCount = obj.leftCount;
            if (obj.selected) {
                try {// 转化成int类型更新礼包数量
                    int card = Integer.valueOf(leftCount);
                    leftCount = String.valueOf(card - 1);
                    obj.leftCount = leftCount;
                } catch (Exception e) {
                }
            }
        }
        // The claimed gift, with its adjusted count, is rebound as this page's gift.
        bindGiftInfo(obj);

    }

    @Override
    public void onDestroyView() {
        ItemManager.getInstance().removeItemListener(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Download updates are heard only between onStart and onStop, where the listener is
        // removed.
        AppDownloadManager.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        AppDownloadManager.getInstance().removeListener(this);
        super.onStop();
    }

}
