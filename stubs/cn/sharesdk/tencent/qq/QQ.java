/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (ShareSDK is not on a public registry): the
 * platform name; sharing goes through the stand-in Platform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
