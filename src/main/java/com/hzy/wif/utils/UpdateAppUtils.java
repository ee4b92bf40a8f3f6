/*
 * Hands an apk download url to whatever app handles ACTION_VIEW. An empty url and a device with no
 * app to open it both get the same failure toast.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hzy.wif.R;

/** New version: hands the download url of the apk to the system (browser or downloader). */
public class UpdateAppUtils {
    /**
     * The intent starts from the activity's own task, so no NEW_TASK flag is needed. A null
     * activity returns silently, without a toast.
     */
    public static void upDateApp(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.myToast(activity, activity.getString(R.string.framework_update_failed));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.myToast(activity, activity.getString(R.string.framework_update_failed));
        }
    }
}
