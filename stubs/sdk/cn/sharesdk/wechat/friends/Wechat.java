/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk), which no package registry serves: only its
 * name and share parameters. Sharing goes through the stand-in Platform, which sends nothing.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
