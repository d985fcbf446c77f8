// Stand-in for the Umeng share SDK platform enum (com.umeng.socialize.bean.SHARE_MEDIA): only the
// platforms the app names.
package com.umeng.socialize.bean;

/**
 * Share and sign-in targets: WeChat chat and Moments, QQ and QZone, Sina Weibo.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
