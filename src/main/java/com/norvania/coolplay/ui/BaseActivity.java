/*
 * Base for the app's activities: sets up the image loader on create, reports pause and resume to
 * TCAgent, throttles activity launches and manages one overlay loading page. The loading page is
 * made on first use and then reused; showLoadingAt attaches it and sets loadingActive, and
 * hideLoading clears the flag and detaches it. The error and message setters act only once a page
 * exists. Taps on the failure page come back through onLoadingRetry, which subclasses override.
 */
package com.norvania.coolplay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.download.AppInitializer;
import com.norvania.coolplay.view.LoadingPage;
import com.tendcloud.tenddata.TCAgent;

/**
 * @desc activity基类
 */
public class BaseActivity extends FragmentActivity {

    private LoadingPage loadingPage;
    private boolean loadingActive;
    private int loadingType = -1;
    /**
     * Static, so the one-second throttle is shared by every activity in the process rather than
     * kept per activity.
     */
    private static long lastLaunchTime = 0;

    protected static void startActivityThrottled(Context activity, Class<?> cls, Bundle extras) {

        long curtime = System.currentTimeMillis();

        // With a launch at 0 ms, a call at 600 ms is dropped and one at 1000 ms goes through; the
        // stamp is taken after startActivity returns.
        if (curtime - lastLaunchTime >= 1000) {
            Intent i = new Intent(activity, cls);

            if (extras != null) {
                i.putExtras(extras);
            }

            activity.startActivity(i);
            lastLaunchTime = System.currentTimeMillis();
        }
    }

    private boolean attachLoadingPage(int layoutId) {

        int index = 0;
        ViewGroup v = null;

        // -1 means the whole window. A LinearLayout target gets the page at index 0, so it comes
        // first in the layout; any other container, and the decor view, get index -1, which
        // appends it as the last child.
        if (layoutId != -1) {
            v = (ViewGroup) findViewById(layoutId);
            if (!(v instanceof LinearLayout)) {
                index = -1;
            }
        } else {
            v = (ViewGroup) getWindow().getDecorView();
            index = -1;
        }

        if (v != null) {
            v.addView(loadingPage, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return (v != null);
    }

    private void detachLoadingPage() {
        if (loadingPage != null) {
            ViewGroup v = ((ViewGroup) loadingPage.getParent());
            if (v != null) {
                v.removeView(loadingPage);
            }
        }
    }

    private LoadingPage createLoadingPage() {
        if (this != null) {
            return new ActivityLoadingPage(this, this);
        }

        return null;
    }

    public void showLoadingAt(int layoutId) {
        // The flag makes repeat calls no-ops until hideLoading, so the page is not added to a
        // parent a second time while it is shown.
        if (!loadingActive) {
            loadingActive = true;
            if (loadingPage == null)
                loadingPage = createLoadingPage();
            loadingType = layoutId;

            loadingPage.showLoading();
            attachLoadingPage(layoutId);
        }
    }

    protected void onLoadingRetry(Context context) {
    }

    public void showLoadingError(int value) {
        if (loadingPage != null) {
            loadingPage.showError(value);
        }
    }

    public void setLoadingMessage(String message) {
        if (loadingPage != null) {
            loadingPage.showErrorMessage(message);
        }
    }

    public void showLoading() {
        showLoadingAt(-1);
    }

    public boolean isLoading() {
        return loadingActive;
    }

    public void hideLoading() {
        loadingActive = false;
        detachLoadingPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the image loader unless that is already done.
        if (!ImageLoader.getInstance().isInited()) {
            AppInitializer.initImageLoader(this);
        }
    }

    @Override
    protected void onPause() {
        TCAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
