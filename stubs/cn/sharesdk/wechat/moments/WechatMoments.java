/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (ShareSDK is not on a public registry): the
 * platform name and its ShareParams; sharing goes through the stand-in Platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
