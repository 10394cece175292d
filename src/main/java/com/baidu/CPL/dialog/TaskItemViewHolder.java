/*
 * Plain field holder for the five views of one task row.
 */
package com.baidu.CPL.dialog;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a task row.
 */
class TaskItemViewHolder {
    TextView taskNameView;
    TextView integralView;
    TextView explainView;
    ImageView stateView;
    RelativeLayout backgroundView;
}
