/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk), which no package registry serves. share()
 * sends nothing: it is recorded in ShareSDK.shares and the user is told it can't share here.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        public int shareType;
        private String title;
        private String text;
        private String titleUrl;
        private String url;
        private String imagePath;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
        }
    }

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public void share(ShareParams sp) {
        ShareSDK.share(name, sp.title, sp.text, sp.url != null ? sp.url : sp.titleUrl, sp.imagePath);
    }
}
