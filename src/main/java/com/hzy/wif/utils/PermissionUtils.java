/*
 * Checks whether a set of runtime permissions is already granted and, separately, asks the system
 * for them. The two calls are independent, so checking before requesting is up to the caller.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permission checks and requests. */
public class PermissionUtils {
    /** True when every one of {@code permissions} is granted. */
    public static boolean checkPermissions(Context context, String[] permissions) {
        // An empty array leaves nothing to check, so the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The call returns at once. The user's answer arrives later in the activity's
     * onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
