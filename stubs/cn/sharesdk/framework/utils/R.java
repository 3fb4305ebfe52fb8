// Stand-in for ShareSDK's utilities: the cache folder of shared files.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

    public static String getCachePath(Context context, String folder) {
        return new File(context.getCacheDir(), folder).getAbsolutePath();
    }
}
