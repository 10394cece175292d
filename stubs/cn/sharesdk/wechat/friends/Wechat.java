/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (ShareSDK is not on a public registry): the
 * platform name and its ShareParams; sharing goes through the stand-in Platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
