/*
 * Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; sharing would need the
 * QQ and WeChat apps. It shares nothing: it records each share in "shares" (read by tests) and
 * tells the user that sharing is not possible here.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

    /** One share that would have been sent. */
    public static class Share {
        public final String platform;
        public final String title;
        public final String text;
        public final String url;
        public final String imagePath;

        Share(String platform, String title, String text, String url, String imagePath) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.url = url;
            this.imagePath = imagePath;
        }
    }

    /** The shares made so far, oldest first. */
    public static final List<Share> shares = new ArrayList<Share>();

    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    static void share(String platform, String title, String text, String url, String imagePath) {
        shares.add(new Share(platform, title, text, url, imagePath));
        if (context != null) {
            Toast.makeText(context, "当前无法分享", Toast.LENGTH_SHORT).show();
        }
    }
}
