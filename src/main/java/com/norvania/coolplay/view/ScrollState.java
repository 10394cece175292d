package com.norvania.coolplay.view;

/**
 * 滚动状态
 * 上拉<br>
 * 下拉<br>
 * 静止<br>
 */
public enum ScrollState {
    /**
     * 上拉<br>
     */
    UP,
    /**
     * 下拉<br>
     */
    DOWN,
    /**
     * 静止<br>
     */
    NORMAL
}
