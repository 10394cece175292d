/*
 * Shows the ranking page. setupList adds a header for the top three apps, turns off pull-refresh
 * and load-more, and starts the load. SoarLoadCallback puts the first three apps of the answer in
 * the header through showTopThree and the rest in SoarAdapter. While the page is resumed, a
 * SoarStateListener receives download events and refreshes the rows.
 */
package com.norvania.coolplay.ui.single;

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

public class SoarFragment extends BaseXListFragment{

    SoarAdapter adapter;
    private View headerView;
    private DownloadTaskObserver stateListener;

    private View createHeaderView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_soar, null);
        return view;
    }

    /**
     * The loading page shown here is hidden by SoarLoadCallback.onFinish.
     */
    private void loadData(){
        showLoadingPage();
        ApiClient.fetchSingleSoar(getActivity(), new SoarLoadCallback(this));
    }

    /**
     * Fills up to three header slots by position: index 0 goes to name1 and imageView1, index 1 to
     * the second pair, and so on. With two apps, the third slot keeps its layout content. Each
     * image shows the app's homeUrl picture and opens its detail page when tapped.
     */
    void showTopThree(List<AppInfo> list){
        int i = Math.min(list.size(),3);
        for (int j =0;j<i;j++){
            AppInfo info = list.get(j);
            // A null entry leaves its slot as is, and the later slots still fill.
            if (info == null){
                continue;
            }
            switch (j){
                case 0:
                    TextView view = (TextView) headerView.findViewById(R.id.name1);
                    view.setText(info.name);
                    ImageView imageView = (ImageView) headerView.findViewById(R.id.imageView1);
                    ImageLoader.getInstance().displayImage(info.homeUrl,imageView);
                    AppClickBinder.bindAppDetail(imageView,info);
                    break;
                case 1:
                    TextView name2 = (TextView) headerView.findViewById(R.id.name2);
                    name2.setText(info.name);
                    ImageView imageView1 = (ImageView) headerView.findViewById(R.id.imageView2);
                    ImageLoader.getInstance().displayImage(info.homeUrl,imageView1);
                    AppClickBinder.bindAppDetail(imageView1,info);
                    break;
                case 2:
                    TextView name3 = (TextView) headerView.findViewById(R.id.name3);
                    name3.setText(info.name);
                    ImageView imageView2 = (ImageView) headerView.findViewById(R.id.imageView3);
                    ImageLoader.getInstance().displayImage(info.homeUrl,imageView2);
                    AppClickBinder.bindAppDetail(imageView2,info);
                    break;
            }
        }
    }

    /**
     * There is nothing more to load, since the page arrives in one request and load-more is
     * disabled in setupList.
     */
    @Override
    public void onLoadMore(XListView listView) {

    }

    /**
     * Builds a fresh observer on each call. setupList stores it for onResume and onPause.
     */
    protected DownloadTaskObserver createDownloadListener() {
        return new SoarStateListener(this);
    }

    @Override
    protected void setupList(View rootView, XListView listView, Bundle savedInstanceState) {
        // The adapter is created once and keeps its items; a recreated view's new list gets its
        // own header and settings, and the load below refills both.
        if (adapter == null){
            adapter = new SoarAdapter();
        }
        // Each call makes a new header, so showTopThree always writes into the header of the
        // current list.
        headerView = createHeaderView();
        this.listView.addHeaderView(headerView);
        this.listView.setPullRefreshEnable(false);
        setLoadEnabled(false);
        onRefresh(this.listView);
        // Set here so that onResume and onPause add and remove the same observer.
        stateListener = createDownloadListener();
        this.listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows so that download states which changed while paused show up.
        adapter.notifyDataSetChanged();
        AppDownloadManager.getInstance().addListener(stateListener);
    }

    @Override
    public void onPause() {
        // Paired with onResume, so a hidden page gets no download events.
        AppDownloadManager.getInstance().removeListener(stateListener);
        super.onPause();
    }

}
