// Stand-in for ShareSDK (not to be had here): it hands shares to the platforms' apps.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context appContext) {
        context = appContext;
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }
}
