package com.fenritix.lst;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenritix.lst.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application context and the open screens, so that exit() can close them all.
 */
public class lstApplication extends Application {
    public static Context context;
    private static lstApplication instance;
    private static List<Activity> activityList = new ArrayList<>();

    public static lstApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The setting that points the app at another server, e.g. a local stand-in.
        String url = System.getProperty("lst.url");
        if (url != null && url.length() > 0) {
            Config.URL = url;
        }
        Fresco.initialize(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every registered screen; the process stays, so a screen started just before
     * (the login screen) remains open.
     */
    public static void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
