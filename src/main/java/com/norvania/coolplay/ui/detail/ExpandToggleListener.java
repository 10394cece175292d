/*
 * Switches the app description between full length and three lines. When checked, every line is
 * shown and the box reads 收起; when unchecked, the text is cut to three lines and the box reads 展开.
 */
package com.norvania.coolplay.ui.detail;

import android.widget.CompoundButton;

/**
 * 描述展开收起的监听器
 */
class ExpandToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AppDetailActivity activity;

    ExpandToggleListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String msg = isChecked ? "收起" : "展开";
        activity.expandCheckBox.setText(msg);
        if (isChecked) {
            activity.contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            activity.contentText.setMaxLines(3);
        }
    }
}
