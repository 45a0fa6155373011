/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk), which no package registry serves: only its
 * name and share parameters. Sharing goes through the stand-in Platform, which sends nothing.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
