package com.norvania.coolplay.download;

import android.view.View;

/**
 * View事件监听器
 */
public interface ViewEventListener {

    /**
     * @param action      事件动作
     * @param clickedView 被点击的View
     */
    void onViewEvent(String action, View clickedView);

}
