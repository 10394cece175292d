/*
 * Read by Banner.setIndicator, where RIGHT keeps the default layout of the bottom bar.
 */
package com.norvania.coolplay.view.banner;

/**
 * Where the banner's dots sit in its bottom bar.
 */
public enum BannerPosition {
    LEFT, CENTER, RIGHT
}
