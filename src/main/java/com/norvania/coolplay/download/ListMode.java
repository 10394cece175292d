/*
 * List display modes; each one keys its own ViewEventDispatcher.
 */
package com.norvania.coolplay.download;

/**
 * 列表显示模式
 */
public enum ListMode {
    SINGLE,
    ONLINE,
    NEWS
}
