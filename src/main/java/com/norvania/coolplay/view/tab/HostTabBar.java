/*
 * A fixed-width tab bar in which every tab gets an equal share of the width. The indicator layout
 * and the tabs layout are direct children, and measuring sizes the bar to the tabs layout and the
 * indicator to the selected tab.
 */
package com.norvania.coolplay.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class HostTabBar extends BaseTabBar {

    public HostTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public HostTabBar(Context context, ViewGroup tabsLayout) {
        super(context);
        this.tabsLayout = tabsLayout;
        setupViews();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        this.addView(indicatorLayout);
        this.addView(tabsLayout);
    }

    @Override
    public void addTab(View tabView) {
        super.addTab(tabView);
        // Zero width with weight 1 splits the width evenly, so 4 tabs in 400px get 100px each;
        // this needs tabsLayout to accept LinearLayout params.
        tabsLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bar is sized to the tabs layout's width and to the taller of the two layouts, e.g.
        // 48 against 4 gives 48.
        int height = (tabsLayout.getMeasuredHeight() >= this.indicatorLayout.getMeasuredHeight()) ? tabsLayout
                .getMeasuredHeight() : this.indicatorLayout.getMeasuredHeight();
        int width = tabsLayout.getMeasuredWidth();
        this.setMeasuredDimension(width, height);

        int exactHeightSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        // Measured again with that exact height so every tab fills the bar's full height.
        tabsLayout.measure(widthMeasureSpec, exactHeightSpec);

        View selectedTabView = getSelectedTabView();
        if (selectedTabView != null) {
            int cWidthMS = MeasureSpec.makeMeasureSpec(selectedTabView.getMeasuredWidth(),
                    MeasureSpec.EXACTLY);
            int cHeightMS = MeasureSpec.makeMeasureSpec(selectedTabView.getMeasuredHeight(),
                    MeasureSpec.EXACTLY);
            indicatorView.measure(cWidthMS, indicatorFillsHeight ? exactHeightSpec : cHeightMS);
        }

    }
}
