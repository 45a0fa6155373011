/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk), which no package registry serves. show()
 * opens no share menu: the share is recorded in ShareSDK.shares and the user is told it can't
 * share here.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final Platform.ShareParams sp = new Platform.ShareParams();

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        sp.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        sp.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        sp.setText(text);
    }

    public void setImagePath(String imagePath) {
        sp.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        sp.setUrl(url);
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        ShareSDK.getPlatform("OnekeyShare").share(sp);
    }
}
