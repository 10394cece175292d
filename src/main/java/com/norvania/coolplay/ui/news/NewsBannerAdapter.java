/*
 * Banner adapter for news. It hands image and click binding to AppClickBinder.bindNewsItem and
 * takes each page's title from the AppInfo at that position.
 */
package com.norvania.coolplay.ui.news;

import android.widget.ImageView;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseAppBannerAdapter;

public class NewsBannerAdapter extends BaseAppBannerAdapter {

    @Override
    public void bindImage(ImageView imageView, AppInfo info) {
        AppClickBinder.bindNewsItem(imageView, info);
    }

    @Override
    public String getTitle(int position) {
        // The item at position must be a non-null AppInfo.
        AppInfo item = getItemAt(position);
        return item.title;
    }
}
