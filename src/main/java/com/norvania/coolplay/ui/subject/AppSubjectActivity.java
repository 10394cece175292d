/*
 * Shows a paged list of apps for one subject, chosen by the id and title in the launch bundle.
 * onCreate sets up the pull-to-refresh list and starts a refresh. loadPage then asks for 20 items
 * at a time and hands the reply to SubjectListCallback, which fills the shared adapter, stops the
 * list indicators and removes the loading page. While nothing is listed, a LoadingPage covers the
 * container, and its retry goes back through onLoadingRetry to a full reload. Download state
 * changes reach the list through SubjectAppStateListener, which is registered only between
 * onResume and onPause.
 */
package com.norvania.coolplay.ui.subject;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.AppListAdapter;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.view.LoadingPage;
import com.norvania.coolplay.view.actionbar.NormalActionBar;
import com.baidu.tongbao.xlistview.XListView;
import com.baidu.CPL.dialog.XListViewListener;

public class AppSubjectActivity extends SlicedNoodlesActivity implements XListViewListener {

    private static final String BUNDLE_SUBJECT_ID = "BUNDLE_SUBJECT_ID";

    private static final String BUNDLE_SUBJECT_NAME = "BUNDLE_SUBJECT_NAME";

    private NormalActionBar actionBar;

    XListView listView;

    AppListAdapter adapter;

    private DownloadTaskObserver appStateListener;

    private int subjectId;

    /**
     * Packs id and name under the keys onCreate reads back; if the extras are missing there,
     * subjectId keeps its default of 0.
     */
    public static void start(Context context, final int id, final String name) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_SUBJECT_ID, id);
        bundle.putString(BUNDLE_SUBJECT_NAME, name);
        startActivityThrottled(context, AppSubjectActivity.class, bundle);
    }

    /**
     * Package-private so SubjectListCallback can turn load-more off once a short page arrives.
     */
    void setPullLoadEnabled(final boolean pullLoadEnabled) {
        listView.setPullLoadEnable(pullLoadEnabled);
    }

    private boolean loading;

    private LoadingPage loadingPage;

    /**
     * Mode 2 is a full refresh from offset 0, and mode 3 loads more from the end of the list. Any
     * mode but 3 first shows progress: the full-screen loading page when nothing is listed yet,
     * otherwise the list's own refresh header.
     */
    private void loadPage(final int loadMode) {
        if (loadMode != 3) {
            if (adapter.isEmpty()) {
                showLoadingAt(R.id.container);
            } else {
                listView.startRefresh();// 刷新
            }
        }

        // The offset is the number of items already in the adapter: with 40 shown, a load-more
        // asks for items 40 to 59.
        int offset = 0;
        if (loadMode == 3) {
            // 加载更多
            offset = adapter.getCount();
        }

        ApiClient.fetchItemsByRange(this, subjectId, offset, 20,
                new SubjectListCallback(this, loadMode));// 目前是固定
    }

    /**
     * With resId -1 the page goes into the window's decor view at index -1, which places it after
     * all existing children. With a layout id it goes into that view, at index 0 when it is a
     * LinearLayout so it comes before the list instead of after it. The view found must be a
     * ViewGroup or the cast throws. Returns whether a parent was found.
     */
    private boolean attachLoadingPage(final int resId) {
        ViewGroup parentView = null;
        View dview = getWindow().getDecorView();
        int index = -1;
        if (dview != null) {
            if (resId != -1) {
                parentView = (ViewGroup) findViewById(resId);
                if (parentView instanceof LinearLayout) {
                    index = 0;
                }
            } else {
                parentView = (ViewGroup) getWindow().getDecorView();
            }

            if (parentView != null) {
                parentView.addView(loadingPage, index,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        return parentView != null;
    }

    private DownloadTaskObserver createStateListener() {
        return new SubjectAppStateListener(this);
    }

    /**
     * Both indicators are stopped because the callback does not know whether the request came from
     * a pull-down or a pull-up.
     */
    final void stopListLoading() {
        listView.stopRefresh();// 完成刷新
        listView.stopLoadMore();// 完成更多
    }

    /**
     * Removes the page from whatever parent it has, so this works for both the decor view and a
     * container; the page object is kept for reuse.
     */
    private void detachLoadingPage() {
        if (loadingPage != null) {
            ViewGroup pv = (ViewGroup) loadingPage.getParent();
            if (pv != null) {
                pv.removeView(loadingPage);
            }
        }
    }

    /**
     * 注意不要在声明时创建
     */
    private LoadingPage createLoadingPage() {
        return new SubjectLoadingPage(this, this);
    }

    /**
     * Called from SubjectLoadingPage.onRetry and starts a full reload; the list argument is not
     * used.
     */
    @Override
    public void onLoadingRetry(final Context context) {
        onRefresh((XListView) null);
    }

    @Override
    public void onRefresh(final XListView listView) {
        // Mode 2 reloads from offset 0; a pull-down, the first load in onCreate and a retry from
        // the loading page all come through here.
        loadPage(2);
    }

    /**
     * The loading flag stops a second call from adding the already attached page to a parent
     * again, which addView would reject; hideLoading clears the flag.
     */
    @Override
    public void showLoadingAt(final int resId) {
        if (!loading) {
            loading = true;
            if (loadingPage == null) {
                loadingPage = createLoadingPage();
            }
            loadingPage.showLoading();
            attachLoadingPage(resId);
        }
    }

    @Override
    public void showLoadingError(final int messageId) {
        if (loadingPage != null) {
            loadingPage.showError(messageId);
        }
    }

    @Override
    public void onLoadMore(final XListView listView) {
        loadPage(3);
    }

    @Override
    public void setLoadingMessage(final String message) {
        if (loadingPage != null) {
            loadingPage.showErrorMessage(message);
        }
    }

    @Override
    public void showLoading() {
        showLoadingAt(-1);
    }

    @Override
    public void hideLoading() {
        loading = false;
        detachLoadingPage();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString(BUNDLE_SUBJECT_NAME);
            subjectId = bundle.getInt(BUNDLE_SUBJECT_ID);
        }

        actionBar = (NormalActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(name);
        listView = (XListView) findViewById(R.id.common_xlistview);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new AppListAdapter();
        listView.setAdapter(adapter);
        // The first refresh starts before appStateListener is created, which works because the
        // listener is first used in onResume, and that runs after onCreate.
        onRefresh(listView);
        appStateListener = createStateListener();
    }

    @Override
    protected void onPause() {
        // Unregistered while paused, so download updates do not touch the list while the activity
        // is in the background.
        AppDownloadManager.getInstance().removeListener(appStateListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppDownloadManager.getInstance().addListener(appStateListener);
    }

}
