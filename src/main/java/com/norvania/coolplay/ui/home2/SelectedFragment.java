/*
 * Shows the recommended feed as a ListView with an auto-scrolling banner as its header and a hint
 * text as its footer. onAttach measures the screen, onCreateView inflates the layout, creates the
 * download listener and builds the list, and onViewCreated starts the request. SelectedCallback
 * then fills the banner and list adapters and hides the loading page. The download listener is
 * registered only between onResume and onPause. The package-level fields let SelectedCallback and
 * SelectedDownloadListener reach the adapters and the list.
 */
package com.norvania.coolplay.ui.home2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.download.ListMode;
import com.norvania.coolplay.download.ViewEventDispatcher;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.AppDetailBannerAdapter;
import com.norvania.coolplay.ui.common.BaseAppBannerAdapter;
import com.norvania.coolplay.ui.common.BaseStackFragment;
import com.norvania.coolplay.view.banner.Banner;
import com.norvania.coolplay.view.banner.BannerPosition;

/**
 * 精选
 * <p/>
 * 负责处理精选列表的展现与交互。
 */
public class SelectedFragment extends BaseStackFragment {
    private float actionBarSize;
    private int screenWidth;
    /**
     * Set in onAttach from the screen width; it is 0 until then, which would make the footer zero
     * pixels high.
     */
    private int bannerHeight = 0;
    OnlineAdapter listAdapter;
    ListView listView;
    private DownloadTaskObserver downloadListener;
    private Banner banner;
    BaseAppBannerAdapter bannerAdapter;

    private View createFooterView() {
        TextView textView = new TextView(getActivity());
        textView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.size_medium));
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setText(R.string.bottom_hint);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.color.main_bg);
        // The footer is half of bannerHeight: a 1080-pixel-wide screen gives 1080*400/720 = 600,
        // so the footer is 300 pixels high.
        textView.setHeight(bannerHeight / 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        return textView;
    }

    private Banner createBanner() {
        Banner result = new Banner(getActivity());
        // The banner row is a fixed 180 dp high; bannerHeight is not used for it.
        result.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UnitUtils.dpToPxInt(getActivity(), 180.0f)));
        result.setIndicator(BannerPosition.RIGHT, 30f, Color.parseColor("#aa000000"));
        // The adapter is kept in a field so SelectedCallback can hand it the banners after the
        // request returns.
        bannerAdapter = new AppDetailBannerAdapter();
        result.setAdapter(bannerAdapter);
        return result;
    }

    private void loadData() {
        // The loading page stays up until SelectedCallback.onFinish hides it.
        showLoadingPage();
        ApiClient.fetchOnlineRecommend(getActivity(), new SelectedCallback(this));
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setSelectionAfterHeaderView();
        listAdapter = new OnlineAdapter();
        banner = createBanner();
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(banner);
        listView.addFooterView(createFooterView());
        listView.setAdapter(listAdapter);
        ViewEventDispatcher dispatcher = ViewEventDispatcher.getInstance(ListMode.ONLINE);
        // Hands the banner to the ONLINE-mode dispatcher under this fragment's tag.
        dispatcher.notifyView(getTag(), banner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selected, container, false);
            // The listener is only created here; it is added to and removed from the download
            // manager in onResume and onPause.
            downloadListener = createDownloadListener();
        }

        initViews(rootView);
        return rootView;
    }

    protected DownloadTaskObserver createDownloadListener() {
        return new SelectedDownloadListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Scales the screen width by 400/720. onAttach runs before onCreateView, so the footer
        // built there already sees this value.
        bannerHeight = screenWidth * 400 / 720;
        actionBarSize = activity.getResources().getDimension(R.dimen.action_bar_size);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoScroll();
        }

        // The listener was removed while the fragment was paused, so download changes from that
        // time are shown only by this full refresh.
        listAdapter.notifyDataSetChanged();
        AppDownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onPause() {
        if (banner != null) {
            banner.stopAutoScroll();
        }
        super.onPause();
        AppDownloadManager.getInstance().removeListener(downloadListener);
    }
}
