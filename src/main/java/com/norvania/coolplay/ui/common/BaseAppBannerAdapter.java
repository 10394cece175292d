/*
 * Shared banner pager logic for apps. Each page inflates item_banner and loads the app's banner
 * image into its icon view, then a subclass attaches the click handling in bindImage.
 */
package com.norvania.coolplay.ui.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.banner.BannerPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 刷新图片数据
 */
public abstract class BaseAppBannerAdapter extends BannerPagerAdapter<AppInfo>{

    /**
     * Subclasses override getTitle; the base returns an empty string.
     */
    @Override
    public String getTitle(int position) {
        return "";
    }

    @Override
    public View createPageView(ViewGroup container) {
        // Inflated with the container for layout params, but not attached to it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, container, false);
        return view;
    }

    @Override
    public void bindPage(AppInfo item, View view, int position) {
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setTag(R.id.tag, item);

        String imageUrl = null;
        if (item != null) {
            imageUrl = item.bannerUrl;
        }

        // With no banner url the image view is left as it was, so it keeps any image it showed
        // before.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }

        // Called even when the item is null; the AppClickBinder methods the subclasses use ignore
        // null apps.
        this.bindImage(imageView, item);
    }

    public abstract void bindImage(ImageView imageView, AppInfo item);
}
