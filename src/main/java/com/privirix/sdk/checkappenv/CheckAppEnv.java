/*
 * Scores how many of five emulator signs the device shows: fingerprint, model, hardware,
 * manufacturer and the qemu pipe device file.
 */
package com.privirix.sdk.checkappenv;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CheckAppEnv {

    // Counts the signs of an emulator, each sign once.
    public static int CheckEmuNum(Context context) {
        int num = 0;
        if (Build.FINGERPRINT.startsWith("generic")) {
            num++;
        }
        // Lowercasing makes "SDK" in the model count too.
        if (Build.MODEL.toLowerCase().contains("sdk")) {
            num++;
        }
        if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")) {
            num++;
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            num++;
        }
        if (new File("/dev/qemu_pipe").exists()) {
            num++;
        }
        return num;
    }
}
