/*
 * Weekly ranking list. The first setupList builds a header of four banner icons sized from the
 * screen width, attaches a PersonalityAdapter and starts a fetch through
 * ApiClient.fetchWeekRanking with a RankingLoadCallback bound to this fragment. Pull-to-refresh
 * and load-more are off, so data comes from that first load and from loading-page retries. A
 * download observer built in setupList is added to AppDownloadManager in onResume and removed in
 * onPause.
 */
package com.norvania.coolplay.ui.ranking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.baidu.tongbao.xlistview.XListView;

import java.util.List;

public class PersonalityFragment extends BaseXListFragment {

    /**
     * Null until the first setupList, and that null check is what limits the one-time setup to one
     * run.
     */
    PersonalityAdapter adapter;
    /**
     * Created with the adapter in setupList. fillWeekBanners reads it, so fillWeekBanners must not
     * run before setupList.
     */
    private View headerView;
    private DownloadTaskObserver statusListener;

    private View createHeaderView() {
        Context context = getActivity();
        // Inflated with a null root, so the root's layout_ attributes from the XML are dropped and
        // the list supplies the header's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_header_personality, null);
        // Width 1080 gives (1080 / 2) * 16 / 34 = 254 with integer division.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = (width / 2) * 16 / 34;
        // Header icons are looked up by the names icon_0 to icon_3. A name the layout lacks is
        // skipped.
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) view.findViewById(AppUtils.getResourceId(getActivity(),"icon_" + i));
            if (icon == null) continue;
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            // Set on the existing params before the header is attached, so it applies at first
            // layout.
            params.height = height;
        }
        return view;
    }

    /**
     * Fills at most four header icons. With fewer entries, the remaining icons keep whatever they
     * showed before. Null entries are skipped.
     */
    void fillWeekBanners(List<AppInfo> appWeek) {
        // A null list throws; an empty list changes nothing.
        int length = Math.min(appWeek.size(), 4);
        for (int i = 0; i < length; i++) {
            ImageView icon = (ImageView) headerView.findViewById(AppUtils.getResourceId(getActivity(),"icon_" + i));
            AppInfo appInfo = appWeek.get(i);
            if (icon != null && appInfo != null) {
                // Universal Image Loader fetches bannerUrl asynchronously and sets it on the icon
                // when it arrives.
                ImageLoader.getInstance().displayImage(appInfo.bannerUrl, icon);
                AppClickBinder.bindAppItem(icon, appInfo);
            }
        }
    }

    private void loadData(int loadingType) {
        // Shown on every call, including the -1 path, which hides it again at once.
        showLoadingPage();
        // Only -1 hides the page without a request. Every caller here passes 2, so a fetch always
        // starts.
        if (loadingType == -1) {
            hideLoadingPage();
        } else {
            // Each request gets a new callback bound to this fragment.
            ApiClient.fetchWeekRanking(getActivity(), new RankingLoadCallback(this));
        }
    }

    protected DownloadTaskObserver createDownloadListener() {
        // Protected, so a subclass can return a different observer.
        return new RankingStatusUpdater(this);
    }

    @Override
    public void onLoadingRetry(Context context) {
        // A retry runs the same fetch as a refresh.
        loadData(2);
    }

    @Override
    protected void setupList(View view, XListView listview, Bundle savedInstanceState) {
        // One-time setup, guarded by the adapter so the first load fires once per fragment
        // instance.
        if (this.adapter == null) {
            listView.setDividerHeight(0);
            this.adapter = new PersonalityAdapter();
            this.headerView = createHeaderView();
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(this.headerView);
            // With pull and load-more both off, the first load comes from the direct onRefresh
            // call below, not from a gesture.
            listView.setPullRefreshEnable(false);
            setLoadEnabled(false);
            onRefresh(listView);
        }
        // Rebuilt on every setupList. onResume adds it and onPause removes it, so both must see the
        // same instance.
        this.statusListener = createDownloadListener();
        // Reattached on every setupList, reusing the same adapter and whatever data it holds.
        listView.setAdapter(this.adapter);
    }

    @Override
    public void onRefresh(XListView listview) {
        loadData(2);
    }

    /**
     * Intentionally empty; load-more is turned off in setupList.
     */
    @Override
    public void onLoadMore(XListView listview) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is removed while the fragment is paused, so rows are redrawn on return to
        // show state changes missed in the meantime.
        adapter.notifyDataSetChanged();
        AppDownloadManager.getInstance().addListener(statusListener);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so no download update is delivered once pausing begins.
        AppDownloadManager.getInstance().removeListener(statusListener);
        super.onPause();
    }
}
