/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk), which no package registry serves: only its
 * name and share parameters. Sharing goes through the stand-in Platform, which sends nothing.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
