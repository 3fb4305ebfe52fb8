/*
 * Static helpers that work through the activity held in currentActivity: reading manifest
 * meta-data and the version name, showing a toast, and downloading an image. Every helper except
 * GetWebPng dereferences currentActivity, so it must be set first, as MainActivity.onCreate does.
 */
package com.privirix.sdk.Toolkit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.privirix.sdk.QCLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ToolUtil {

    // The running game activity; every addition works through it.
    public static Activity currentActivity;

    // The application's meta-data as a String, or null when the key is absent.
    public static String FindManifestData(String key) {
        try {
            Bundle metaData = currentActivity.getPackageManager().getApplicationInfo(
                    currentActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Any meta-data type becomes text through String.valueOf, so an integer value 1 comes
            // back as "1"; a missing bundle or key gives null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String GetBundleVersion() {
        try {
            return currentActivity.getPackageManager().getPackageInfo(
                    currentActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void ShowMessage(final String text) {
        // The toast is posted to the UI thread, so worker threads may call this.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(currentActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Downloads and decodes an image; null when that fails.
    public static Bitmap GetWebPng(String url) {
        // The request runs on the calling thread, so it must not be called from the main thread;
        // the stream is closed on every path.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            QCLogger.i(e);
            return null;
        }
    }
}
