/*
 * Finds the SDK's layouts, ids, strings, styles, animations and drawables by name at run time
 * through Resources.getIdentifier, searching the host app's package. Every helper funnels into
 * getIdentifier, and getString and getDrawable then load the resource itself.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks the SDK's resources up by name in the host app's package.
 */
public class ResourceLoader {

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists in the package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringResId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getString(Context context, String name) {
        // A missing name gives id 0, which makes getString throw Resources.NotFoundException.
        return context.getString(getStringResId(context, name));
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static Drawable getDrawable(Context context, String name) {
        // As with strings, a missing drawable name becomes id 0 and this lookup throws
        // Resources.NotFoundException.
        return context.getResources().getDrawable(getDrawableId(context, name));
    }
}
