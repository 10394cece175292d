/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is not on a public registry):
 * keeps the application context and hands out Platform objects by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context.getApplicationContext(), name);
    }

    public static Platform getPlatform(String name) {
        return new Platform(appContext, name);
    }
}
