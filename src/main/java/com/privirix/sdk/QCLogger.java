/*
 * Writes debug text and exceptions, with stack traces, to logcat under one tag.
 */
package com.privirix.sdk;

import android.util.Log;

public class QCLogger {
    private static final String TAG = "QCSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Throwable e) {
        Log.i(TAG, e.toString(), e);
    }
}
