/*
 * Builds the home screen: a list whose header is an auto-scrolling banner and whose footer is a
 * hint text, with a search bar, a gift area and two navigation buttons above it. onAttach derives
 * every size from the screen width before onCreateView uses them. onViewCreated then starts the
 * home-page fetch, whose callback fills the banner adapter, the list adapter and the search hint.
 * As the list scrolls, the search bar and gift area slide and fade against the action bar
 * background. The fragment also listens to ItemManager, redrawing the list or a single gift row
 * when items or left counts change.
 */
package com.norvania.coolplay.ui.home;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.ItemListener;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.data.LeftCountListener;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.AppBannerAdapter;
import com.norvania.coolplay.ui.common.BaseAppBannerAdapter;
import com.norvania.coolplay.ui.common.BaseStackFragment;
import com.norvania.coolplay.ui.gift.GiftViewHolder;
import com.norvania.coolplay.view.actionbar.SearchBar;
import com.norvania.coolplay.view.banner.Banner;
import com.norvania.coolplay.view.banner.BannerPosition;
import com.norvania.coolplay.view.observable.ObservableListView;
import com.norvania.coolplay.view.ScrollState;
import com.norvania.coolplay.view.observable.ScrollViewCallbacks;
import com.nineoldandroids.view.ViewHelper;

public class HomeFragment extends BaseStackFragment implements LeftCountListener, ItemListener,
        ScrollViewCallbacks {

    private ObservableListView listView;
    private Banner banner;
    private View giftsView;
    private View actionBarBg;
    /**
     * searchBar, adapter and bannerAdapter are package-visible because HomeDataCallback writes
     * fetched data into them directly.
     */
    SearchBar searchBar;
    HomeAdapter adapter;
    BaseAppBannerAdapter bannerAdapter;

    /**
     * Pixel sizes computed once in onAttach; maxScroll is the scroll distance over which the
     * header animation runs.
     */
    private float actionBarSize, maxScroll, giftWidth, smallPadding;
    /**
     * bannerHeight is 0 until onAttach runs, so the banner, footer and search container must be
     * built after attach.
     */
    private int screenWidth, bannerHeight = 0;

    private View.OnClickListener createGiftClickListener() {
        return new GiftButtonClickListener(this);
    }

    private View.OnClickListener createUserClickListener() {
        return new UserClickListener(this);
    }

    private View.OnClickListener createManagerClickListener() {
        return new ManagerClickListener(this);
    }

    private View createFooterView() {
        final Resources resources = getResources();
        TextView hintView = new TextView(getActivity());
        hintView.setPadding(0, 0, 0, (int) resources.getDimension(R.dimen.size_medium));
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.bottom_hint);
        hintView.setTextColor(Color.BLACK);
        hintView.setBackgroundResource(R.color.main_bg);
        // Half the banner height, so the footer scales with screen width the same way the banner
        // does.
        hintView.setHeight(bannerHeight / 2);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return hintView;
    }

    private Banner createBanner() {
        Banner banner = new Banner(getActivity());
        // AbsListView.LayoutParams are used because the banner is added to the ListView as a
        // header view.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bannerHeight);
        banner.setLayoutParams(lp);
        banner.setIndicator(BannerPosition.CENTER, smallPadding / 2, 0);
        // Kept in a field so the fetch callback can later hand the banner its items.
        bannerAdapter = new AppBannerAdapter();
        banner.setAdapter(bannerAdapter);
        banner.setTitleVisibility(View.GONE);
        return banner;
    }

    private void loadHomeData() {
        ApiClient.fetchHomePage(getActivity(), new HomeDataCallback(this));
    }

    public void createLoadingPage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        adapter = new HomeAdapter();

        listView = (ObservableListView) rootView.findViewById(R.id.list);
        listView.setScrollViewCallbacks(this);
        banner = createBanner();
        // Header and footer are added before setAdapter, which older ListView versions require;
        // the banner is therefore list position 0.
        listView.addHeaderView(banner);
        listView.addFooterView(createFooterView());

        listView.setAdapter(adapter);

        giftsView = rootView.findViewById(R.id.gifts);
        rootView.findViewById(R.id.gift_btn).setOnClickListener(createGiftClickListener());

        searchBar = (SearchBar) rootView.findViewById(R.id.search);
        searchBar.setInputable(false);
        ViewGroup.LayoutParams lp = searchBar.getLayoutParams();
        // The search bar takes the screen width left after the gift area's width.
        lp.width = (int) (screenWidth - giftWidth);
        ViewGroup.LayoutParams rootLp = ((ViewGroup) searchBar.getParent()).getLayoutParams();
        rootLp.height = bannerHeight;

        actionBarBg = rootView.findViewById(R.id.action_bar_bg);

        rootView.findViewById(R.id.user_center).setOnClickListener(createUserClickListener());

        rootView.findViewById(R.id.download_manager).setOnClickListener(createManagerClickListener());

        return rootView;
    }

    @Override
    public void onItemsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLeftCountChanged(int detailId, String leftCount) {
        adapter.setGiftLeftCount(detailId, leftCount);
        // Stores the count for the gift with that detail id, then redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollChanged(int y, boolean fingerDragging, boolean fingerUpdate) {
        // ty is how far the bar still sits below its docked place: maxScroll at the top of the
        // list, falling to 0 and then clamped. Example: bannerHeight 400, actionBarSize 100 and
        // smallPadding 20 give maxScroll 280. At y=140, ty is 140 and percent is 0.5, so the bar
        // shifts right by 100 + (giftWidth - 100) * 0.5, the gift area is half faded and the
        // action bar background half shown.
        float ty = maxScroll - y;
        if (ty < 0)
            ty = 0;

        ViewHelper.setTranslationY(searchBar, ty);
        ViewHelper.setTranslationY(giftsView, ty);
        float percent = ty / maxScroll;
        float translateScale = actionBarSize + (giftWidth - actionBarSize) * percent;
        ViewHelper.setTranslationX(searchBar, translateScale);
        ViewHelper.setAlpha(giftsView, percent);
        ViewHelper.setAlpha(actionBarBg, 1 - percent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: a 1080-pixel-wide screen gives bannerHeight 1080*400/720 = 600; multiplying
        // before dividing keeps integer precision. With a 100-pixel action bar, smallPadding is 20
        // and maxScroll is 480.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        bannerHeight = screenWidth * 400 / 720;
        actionBarSize = activity.getResources().getDimension(R.dimen.action_bar_size);
        smallPadding = actionBarSize * .2f;
        maxScroll = bannerHeight - actionBarSize - smallPadding;
        giftWidth = activity.getResources().getDimension(R.dimen.home_gift_width);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHomeData();
        // Both listeners registered here are removed again in onDestroy.
        ItemManager.getInstance().addItemListener(this);
        ItemManager.getInstance().addLeftCountListener(this);
    }

    @Override
    public void onItemAdded(GiftInfo giftInfo) {
        // Rebinds the on-screen gift row whose view is tagged with this gift's id. When no such
        // row exists, the lookup fails inside the try, the exception is swallowed and holder stays
        // null.
        if (giftInfo == null)
            return;

        GiftViewHolder holder = null;
        try {
            holder = (GiftViewHolder) listView.findViewWithTag(String.valueOf(giftInfo.id))
                    .getTag(R.id.viewholder);
            holder.bind(giftInfo);
        } catch (Exception e) {
            // 找不到也不需要处理
        }

        // Only a selected gift has its badge lowered by one.
        if (!giftInfo.selected)
            return;

        String leftCount = null;
        try {
            // Example: leftCount "5" is shown as "4"; a value that does not parse as an integer is
            // shown as it is.
            leftCount = String.valueOf(Integer.valueOf(giftInfo.leftCount) - 1);
        } catch (Exception e) {
            leftCount = giftInfo.leftCount;
        }

        if (holder != null)
            holder.badgeView.setText(leftCount);
    }

    @Override
    public void onScrollStateChanged(ScrollState state) {
    }

    @Override
    public void onDestroy() {
        ItemManager.getInstance().removeItemListener(this);
        ItemManager.getInstance().removeLeftCountListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-scrolls only while the fragment is resumed; the null check covers calls
        // before onCreateView has built it.
        if (banner != null)
            banner.startAutoScroll();
    }

    @Override
    public void onPause() {
        if (banner != null)
            banner.stopAutoScroll();
        super.onPause();
    }
}
