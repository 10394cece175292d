package com.norvania.coolplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MySrollView extends ScrollView{
    private OnScrollChangedListener l;

    public MySrollView(Context context) {
        super(context);
    }

    public MySrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * The arguments are the new x and y followed by the old x and y. They are passed on unchanged
     * after the superclass has handled the scroll.
     */
    protected void onScrollChanged(int t, int i1, int i2, int i3)
    {
        super.onScrollChanged(t, i1, i2, i3);
        // The listener is optional. Without one, scrolling behaves like a plain ScrollView.
        if(l != null)
            l.onScrollChanged(t, i1, i2, i3);
    }

    public void setOnScrollListener(OnScrollChangedListener scrollListener)
    {
        this.l = scrollListener;
    }

}
