/*
 * Stands in for the Baidu account SDK's SocialType: the third-party accounts a sign-in may go
 * through. The stand-in signs in locally whatever the type.
 */
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    SINA_WEIBO(1), QQ(2), WEIXIN(3);

    private final int type;

    SocialType(int type) {
        this.type = type;
    }

    public static SocialType getSocialType(int type) {
        for (SocialType socialType : values()) {
            if (socialType.type == type) {
                return socialType;
            }
        }
        return null;
    }
}
