/*
 * Base class for pager adapters used by Banner; on top of BasePagerAdapter it requires a title for
 * each page.
 */
package com.norvania.coolplay.view.banner;

import com.norvania.coolplay.ui.common.BasePagerAdapter;

/**
 * Pages of a Banner; getTitle gives the text its title bar shows for a page.
 */
public abstract class BannerPagerAdapter<T> extends BasePagerAdapter<T> {

    public abstract String getTitle(int position);
}
