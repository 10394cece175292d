/*
 * Base dialog that wraps any content view with two full-size overlays: an animated loading view
 * and a failure view that retries when tapped. Every setContentView path ends in
 * setContentViewWithSize, which sets the window size and then adds both overlays. The loading and
 * fail methods therefore work only after content has been set. Window focus drives resizing:
 * gaining focus registers a configuration receiver and applies the screen-based size, and losing
 * focus unregisters the receiver. Subclasses override onRetry to react to a tap on the failure
 * view.
 */
package com.baidu.CPL.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Dialog include loading animation
 */
public class LoadingDialog extends Dialog {

    /**
     * Null until content is set; each setContentViewWithSize call replaces it with a newly
     * inflated overlay.
     */
    private View loadingView;

    private View failView;

    /**
     * Created on first registration and then reused for every later register and unregister cycle.
     */
    private ConfigChangeReceiver configReceiver;

    /**
     * Prevents a second registration of the same receiver when focus is gained again without being
     * lost in between.
     */
    private boolean receiverRegistered;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Any exception thrown during registration is swallowed. The flag then stays false, so the
     * next focus gain tries again.
     */
    private void registerConfigReceiver(Context context) {
        if (configReceiver == null) {
            configReceiver = new ConfigChangeReceiver(this);
        }
        try {
            if (!receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
                context.registerReceiver(configReceiver, intentFilter);
                receiverRegistered = true;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clears the flag so the next focus gain registers again. The check is on the receiver's
     * existence, not on the flag.
     */
    private void unregisterConfigReceiver(Context context) {
        if (configReceiver != null) {
            context.unregisterReceiver(configReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Inflates the loading overlay, starts its spinner animation once and adds it hidden; after
     * this, showLoading and hideLoading only toggle its visibility.
     */
    private void addLoadingView() {
        loadingView = LayoutInflater.from(getContext()).inflate(
                ResourceLoader.getLayoutId(getContext(),
                        "layout_tongbao_loading"), null);
        View loadingImg = loadingView.findViewById(ResourceLoader.getId(
                getContext(), "tongbao_loading_img"));
        Animation loadingImgAnimation = AnimationUtils.loadAnimation(
                getContext(), ResourceLoader.getAnimId(
                        getContext(), "tongbao_loading_progress"));
        loadingImg.startAnimation(loadingImgAnimation);
        // addContentView places the overlay on top of the existing content in the window's frame,
        // which is why FrameLayout params are used.
        addContentView(loadingView, createLoadingLayoutParams());
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Matches the parent in both directions, so the overlay covers the whole content area.
     */
    private FrameLayout.LayoutParams createLoadingLayoutParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Full size in both directions, like the loading overlay, so the failure view hides the
     * content completely.
     */
    private FrameLayout.LayoutParams createFailLayoutParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The whole failure view is the click target. A tap goes through RetryClickListener, which
     * hides the view and calls onRetry.
     */
    private void addFailView() {
        failView = LayoutInflater.from(getContext()).inflate(
                ResourceLoader
                        .getLayoutId(getContext(),
                                "layout_tongbao_loadingfail"), null);
        failView.setOnClickListener(createRetryListener());
        addContentView(failView, createFailLayoutParams());
        failView.setVisibility(View.GONE);
    }

    private View.OnClickListener createRetryListener() {
        return new RetryClickListener(this);
    }

    /**
     * Window size derived from the screen size; the axes are swapped in landscape.
     */
    int[] computeWindowSize() {
        // Example with getScreenSize returning {1080, 1920}: portrait gives width 1080/1.0 = 1080
        // and height 1920/1.3 = 1476 after int truncation. Landscape gives 1920/1.05 = 1828 and
        // 1080/1.1 = 981.
        int[] value = new int[2];
        if (DeviceUtil.isLandscape(getContext())) {
            value[0] = (int) (DeviceUtil.getScreenSize(getContext())[1]
                    .intValue() / 1.05);
            value[1] = (int) (DeviceUtil.getScreenSize(getContext())[0]
                    .intValue() / 1.1);
        } else {
            value[0] = (int) (DeviceUtil.getScreenSize(getContext())[0]
                    .intValue() / 1.0);
            value[1] = (int) (DeviceUtil.getScreenSize(getContext())[1]
                    .intValue() / 1.3);
        }
        return value;
    }

    /**
     * Called when click retry button on fail view.
     */
    protected void onRetry() {

    }

    /**
     * Takes the window size from the caller instead of computing it, so a caller can pass
     * MATCH_PARENT, as ShopDialog does.
     */
    public void inflateContent(int layoutId, int width, int height) {
        View contentView = LayoutInflater.from(getContext())
                .inflate(layoutId, null);
        setContentViewWithSize(contentView, width, height);
    }

    /**
     * Common end point of all content setters. Each call inflates and adds a new pair of overlays,
     * and the fields then point to the newest pair.
     */
    public void setContentViewWithSize(View view, int width, int height) {
        super.setContentView(view);
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Copying the current attributes keeps every other window setting and changes only width
        // and height.
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        addLoadingView();
        addFailView();
    }

    /**
     * Makes the failure view visible, replaces its text and raises it above both the content and
     * the loading view. This requires addFailView to have run first.
     */
    public void setFailMessage(String message) {
        failView.setVisibility(View.VISIBLE);
        TextView msgTv = (TextView) failView
                .findViewById(ResourceLoader.getId(
                        getContext(), "tongbao_load_failed_text"));
        msgTv.setText(message);
        failView.bringToFront();
    }

    /**
     * Runs on every focus gain. A MATCH_PARENT window keeps its size, but the receiver is
     * registered for it anyway.
     */
    public void applyWindowSize() {
        registerConfigReceiver(getContext());
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        if (lp.width == WindowManager.LayoutParams.MATCH_PARENT) {
            return;
        } else {
            lp.width = computeWindowSize()[0];
            lp.height = computeWindowSize()[1];
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Called when focus is lost; it only unregisters the configuration receiver.
     */
    protected void onFocusLost() {
        unregisterConfigReceiver(getContext());
    }

    /**
     * bringToFront is needed because an earlier showLoadFailed may have raised the failure view
     * above the spinner.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
    }

    /**
     * Takes the default failure text from the string resources by name and shows it through
     * setFailMessage.
     */
    public void showLoadFailed() {
        String text = ResourceLoader
                .getString(getContext(), "tongbao_load_failed");
        setFailMessage(text);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void hideLoadFailed() {
        failView.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change decides between resizing and releasing the receiver, so register and
        // unregister alternate as the dialog gains and loses focus.
        if (hasFocus) {
            applyWindowSize();
        } else {
            onFocusLost();
        }
    }

    /**
     * The layout is inflated here so that resource-based content also passes through
     * setContentView(View) and gets the computed size and overlays.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(getContext()).inflate(layoutResID,
                null);
        setContentView(view);
    }

    /**
     * Uses the screen-based size; inflateContent is the path that takes an explicit size instead.
     */
    @Override
    public void setContentView(View view) {
        setContentViewWithSize(view, computeWindowSize()[0],
                computeWindowSize()[1]);
    }

}
