// Stand-in for AutoSize's me.jessyan.autosize.utils.LogUtils: writes a debug line to the Android log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    public static void d(String message) {
        // This stub always logs; AutoSize logs only when its log switch is on.
        Log.d(TAG, message);
    }
}
