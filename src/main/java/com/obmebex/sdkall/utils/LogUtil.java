/*
 * Writes a debug line only when the BuildConfig of the package named in MiHelper.pack has DEBUG
 * set to true.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.sdk.helper.MiHelper;

public class LogUtil {
    private static final String TAG = "sdkall";

    public static void log(String msg) {
        try {
            // The static field is read by reflection on every call. A missing class or field is
            // caught below, and nothing is logged.
            if (Class.forName(MiHelper.pack + ".BuildConfig").getField("DEBUG").getBoolean(null)) {
                Log.d(TAG, msg);
            }
        } catch (ReflectiveOperationException e) {
            // no BuildConfig there: not a debug build
        }
    }
}
