package com.norvania.coolplay.download;

/**
 * 升级检查数字变化观察者
 */
public interface UpdateCountListener {

    /**
     * 更新数字（可更新项目变化）
     *
     * @param count
     */
    void onCountChanged(int count);
}
