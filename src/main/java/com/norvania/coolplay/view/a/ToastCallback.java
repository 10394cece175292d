package com.norvania.coolplay.view.a;

import android.view.View;
import android.widget.Toast;

/**
 * Lets a caller change the shared toast's view and duration right before it is shown.
 */
public interface ToastCallback {

    /**
     * 装饰在此回调中发生
     *
     * @param toast toast对象,这里可以设置duration属性
     * @param view  在{@link Toast#setView(android.view.View)} 中设置的view
     */
    void decorate(Toast toast, View view);
}
