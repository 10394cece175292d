/*
 * Shows the featured tab of the single-game section: a ListView with an auto-scrolling banner
 * header, a SelectedAdapter body and a hint footer, filled by one ApiClient.fetchSingleRecommend
 * request. onAttach measures the screen first, onCreateView builds the list and a download
 * observer, onViewCreated starts the load, and SelectedLoadCallback writes the result into
 * bannerAdapter and listAdapter. Between onResume and onPause the banner scrolls and
 * SelectedStateListener refreshes rows as downloads change.
 */
package com.norvania.coolplay.ui.single;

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
 * 单机精选
 */
public class SelectedFragment extends BaseStackFragment {

    /**
     * Stays 0 until onAttach sets it, and the footer height is derived from it.
     */
    private int bottomHeight = 0;
    private int screenWidth;
    private float shadowSize;
    /**
     * shadowSize is one fifth of action_bar_size; an action bar of 56 gives 11.2.
     */
    private float actionBarSize;
    /**
     * listView and listAdapter are package-private because SelectedLoadCallback and
     * SelectedStateListener read them directly.
     */
    ListView listView;
    SelectedAdapter listAdapter;
    /**
     * Created in createBannerView and filled with data.banners by SelectedLoadCallback.
     */
    BaseAppBannerAdapter bannerAdapter;
    private DownloadTaskObserver updateListener;
    private Banner banner;

    /**
     * Footer hint, half of bottomHeight tall; a 720px-wide screen gives 400, so 200px. Built in
     * initViews after onAttach, or the height would be 0.
     */
    private View createFooterView() {
        TextView hintView = new TextView(getActivity());
        hintView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.size_medium));
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.bottom_hint);
        hintView.setTextColor(Color.BLACK);
        hintView.setBackgroundResource(R.color.main_bg);
        hintView.setHeight(bottomHeight / 2);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        return hintView;
    }

    private Banner createBannerView() {
        Banner banner = new Banner(getActivity());
        // The banner uses AbsListView.LayoutParams because ListView headers need that type. It is
        // full width and 180dp tall.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                UnitUtils.dpToPxInt(getActivity(), 180F));
        banner.setLayoutParams(params);
        // The indicator sits on the right, with the color given as an ARGB hex string.
        banner.setIndicator(BannerPosition.RIGHT, 30.0F, Color.parseColor("#aa000000"));
        bannerAdapter = new AppDetailBannerAdapter();
        banner.setAdapter(bannerAdapter);
        return banner;
    }

    /**
     * The loading page is shown before the request; SelectedLoadCallback hides it when the request
     * finishes, on success and on failure.
     */
    private void loadData() {
        showLoadingPage();
        ApiClient.fetchSingleRecommend(getActivity(), new SelectedLoadCallback(this));
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        listAdapter = new SelectedAdapter();
        banner = createBannerView();
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(banner);
        listView.addFooterView(createFooterView());
        listView.setAdapter(listAdapter);
        // Hands the banner to the SINGLE dispatcher under this fragment's tag.
        // SingleFragment.onViewEvent reads the last ":"-separated part of the tag as the tab
        // position and registers the banner's hit area.
        ViewEventDispatcher.getInstance(ListMode.SINGLE).notifyView(getTag(), banner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_selected, container, false);
            // Created once per view; onResume adds it to AppDownloadManager and onPause removes it.
            updateListener = createDownloadListener();
        }
        initViews(view);
        return view;
    }

    protected DownloadTaskObserver createDownloadListener() {
        return new SelectedStateListener(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // With a 1080px-wide screen this is 1080 * 400 / 720 = 600, so the footer is 300px tall.
        bottomHeight = screenWidth * 400 / 720;
        actionBarSize = activity.getResources().getDimension(R.dimen.action_bar_size);
        shadowSize = actionBarSize * .2F;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after onCreateView has created both adapters, because the callback
        // writes into them.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoScroll();
        }
        // Rows are redrawn on return because download changes were not observed while paused.
        listAdapter.notifyDataSetChanged();
        AppDownloadManager.getInstance().addListener(updateListener);

    }

    @Override
    public void onPause() {
        // Auto-scroll and the download observer run only between onResume and onPause.
        if (banner != null) {
            banner.stopAutoScroll();
        }
        super.onPause();
        AppDownloadManager.getInstance().removeListener(updateListener);
    }
}
