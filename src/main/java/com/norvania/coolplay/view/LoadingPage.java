/*
 * An overlay that switches between a loading view and a failure view that carries a message.
 * initViews inflates both from one layout, adds the result as a child and wires a tap on the
 * failure area to LoadingRetryListener. Every show method makes the page itself visible, and none
 * of them hides it.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;

public class LoadingPage extends FrameLayout {

    private ViewGroup loadingLayout;
    private ViewGroup failedLayout;
    private TextView failedMessage;

    public LoadingPage(Context ctx) {
        super(ctx);
        initViews(ctx);
    }

    public LoadingPage(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initViews(ctx);
    }

    private void initViews(Context ctx) {
        // Because the layout is inflated without a root, its own layout_ attributes are ignored
        // and the view is added with FrameLayout's default params.
        View view = LayoutInflater.from(ctx).inflate(R.layout.loading_layout, null);
        addView(view);
        loadingLayout = (ViewGroup) view.findViewById(R.id.loading_layout);
        failedLayout = (ViewGroup) view.findViewById(R.id.failed_layout);
        failedMessage = (TextView) view.findViewById(R.id.failed_message_text);
        failedLayout.setOnClickListener(new LoadingRetryListener(this));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        failedLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        // Clears earlier error text, so a later showErrorMessage(null) shows an empty message.
        failedMessage.setText("");
    }

    public void showError(int messageResId) {
        setVisibility(VISIBLE);
        // INVISIBLE keeps the loading view's space in the layout, unlike the GONE that showLoading
        // uses for the failure view.
        loadingLayout.setVisibility(INVISIBLE);
        failedLayout.setVisibility(VISIBLE);
        // messageResId must be a string resource id.
        failedMessage.setText(getContext().getString(messageResId));
    }

    protected void onRetry(Context ctx) {
    }

    public void showErrorMessage(String error) {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(INVISIBLE);
        failedLayout.setVisibility(VISIBLE);
        // A null error leaves the last message in place.
        if (error != null) {
            failedMessage.setText(error);
        }
    }

}
