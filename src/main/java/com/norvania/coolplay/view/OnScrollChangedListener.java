package com.norvania.coolplay.view;

/**
 * 滚动的回调借口
 */
public interface OnScrollChangedListener {

    /**
     * 当滚动条滚动的时候回调此方法
     */
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

}
