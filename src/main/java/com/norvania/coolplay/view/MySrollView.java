/*
 * A ScrollView that reports every scroll position change to one optional listener after the base
 * class has handled it. Passing null to setOnScrollListener stops the reports.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MySrollView extends ScrollView{
    private OnScrollChangedListener scrollListener;

    public MySrollView(Context context) {
        super(context);
    }

    public MySrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
     * previous ones.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null)
            scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollListener(OnScrollChangedListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

}
