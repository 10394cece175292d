/*
 * Shows a ranked app list in an XListView whose header holds the first three apps and whose rows
 * hold the rest. setupList builds the header, turns off pull-to-refresh and load-more, attaches
 * the adapter and starts the request. SoarCallback then calls bindTopThree and refills the
 * adapter. The header must exist before that callback arrives, and setupList ensures this by
 * creating it before loadData. The download listener is created in setupList and registered only
 * between onResume and onPause.
 */
package com.norvania.coolplay.ui.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.baidu.tongbao.xlistview.XListView;

import java.util.List;

public class SoarFragment extends BaseXListFragment {
    /**
     * Replaced on each setupList; bindTopThree writes into whichever header is current.
     */
    private View headerView;
    SoarAdapter adapter;
    private DownloadTaskObserver downloadListener;

    private View createHeader() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_soar, null);
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        View first = view.findViewById(R.id.first_layout);
        View second = view.findViewById(R.id.second_layout);
        View third = view.findViewById(R.id.third_layout);

        // Each of the three slots is a quarter of the screen width high, for example 270 pixels on
        // a 1080-pixel-wide screen.
        int height = screenWidth / 4;
        first.getLayoutParams().height = height;
        second.getLayoutParams().height = height;
        third.getLayoutParams().height = height;
        return view;
    }

    private void loadData() {
        showLoadingPage();
        ApiClient.fetchOnlineSoar(getActivity(), new SoarCallback(this));
    }

    /**
     * The slot index picks the header views: 0 fills name1 and imageView1, 1 fills name2 and
     * imageView2, and 2 fills name3 and imageView3. Fewer than three apps, or a null app, leave
     * the other slots as they were. Images come from homeUrl, while the list rows use iconUrl.
     */
    void bindTopThree(List<AppInfo> items) {
        int count = Math.min(3, items.size());
        for (int index = 0; index < count; index++) {
            AppInfo app = items.get(index);
            if (app != null) {
                switch (index) {
                    case 0:
                        TextView nameView1 = (TextView) headerView.findViewById(R.id.name1);
                        nameView1.setText(items.get(index).name);
                        ImageView icon1View = (ImageView) headerView.findViewById(R.id.imageView1);
                        ImageLoader.getInstance().displayImage(app.homeUrl, icon1View);
                        AppClickBinder.bindAppDetail(icon1View, app);
                        break;
                    case 1:
                        TextView nameView2 = (TextView) headerView.findViewById(R.id.name2);
                        nameView2.setText(app.name);
                        ImageView icon2View = (ImageView) headerView.findViewById(R.id.imageView2);
                        ImageLoader.getInstance().displayImage(app.homeUrl, icon2View);
                        AppClickBinder.bindAppDetail(icon2View, app);
                        break;
                    case 2:
                        TextView nameView3 = (TextView) headerView.findViewById(R.id.name3);
                        nameView3.setText(app.name);
                        ImageView icon3View = (ImageView) headerView.findViewById(R.id.imageView3);
                        ImageLoader.getInstance().displayImage(app.homeUrl, icon3View);
                        AppClickBinder.bindAppDetail(icon3View, app);
                        break;
                }
            }
        }
    }

    protected DownloadTaskObserver createDownloadListener() {
        return new SoarDownloadListener(this);
    }

    @Override
    protected void setupList(View layout, XListView list, Bundle savedInstanceState) {
        // The adapter is kept when the view is recreated; the new list gets its own header and
        // settings, and the load below refills both.
        if (adapter == null) {
            adapter = new SoarAdapter();
        }
        listView.setDividerHeight(0);
        headerView = createHeader();
        listView.addHeaderView(headerView);
        // Pull-to-refresh and load-more are both off, and onLoadMore does nothing accordingly.
        listView.setPullRefreshEnable(false);
        setLoadEnabled(false);
        onRefresh(listView);

        // A new listener is made on each setupList; onResume adds it and onPause removes it.
        downloadListener = createDownloadListener();
        listView.setAdapter(adapter);
        // Runs after the header exists, so bindTopThree in SoarCallback has views to fill.
        loadData();
    }

   @Override
    public void onLoadMore(XListView xListView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Download changes that happened while the listener was removed are shown only through
        // this refresh.
        adapter.notifyDataSetChanged();
        AppDownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onPause() {
        AppDownloadManager.getInstance().removeListener(downloadListener);
        super.onPause();
    }
}
