/*
 * Base action bar that inflates its own layout into itself and exposes the icon, the title and a
 * horizontal row of action views for subclasses. Actions are appended to that row in call order,
 * and those positions are the indexes later used for visibility and listener wiring.
 */
package com.norvania.coolplay.view.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;

public class ActionBar extends RelativeLayout {

    protected ImageView icon;
    protected TextView title;
    protected LinearLayout buttonLayout;

    public ActionBar(Context context) {
        super(context);
        initViews();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void addAction(View view) {
        buttonLayout.addView(view);
    }

    /**
     * An out-of-range position makes getChildAt return null, and the exception that follows is
     * caught, so the call does nothing.
     */
    public void setActionVisibility(int position, int visibility) {
        try {
            View child = buttonLayout.getChildAt(position);
            child.setVisibility(visibility);
        } catch (Exception e) {
            // out of index
        }
    }

    public void setIconDrawable(int resId) {
        icon.setImageResource(resId);
    }

    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /**
     * Reaches only the children present at this moment, so it must be called after the last
     * addAction; actions added later get no listener.
     */
    public void setListener(OnClickListener listener) {
        icon.setOnClickListener(listener);

        int size = buttonLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            View button = buttonLayout.getChildAt(i);
            button.setOnClickListener(listener);
        }
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    /**
     * Runs from both constructors, so icon, title and buttonLayout are set before any other method
     * can use them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.action_bar, this);

        icon = (ImageView) findViewById(R.id.action_icon);
        title = (TextView) findViewById(R.id.action_title);
        buttonLayout = (LinearLayout) findViewById(R.id.action_button_layout);

        setBackgroundColor(getResources().getColor(R.color.action_bar_bg));
    }
}
