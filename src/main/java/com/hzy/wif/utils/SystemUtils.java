/*
 * Opens the system dialer with a phone number filled in. An empty number or a missing dialer is
 * reported with a toast instead of failing.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hzy.wif.R;

/** Hand-offs to system apps. */
public class SystemUtils {
    /** Opens the dialer with {@code phone} filled in (the user still presses call). */
    public static void callPage(String phone, Context context) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.myToast(context, context.getString(R.string.framework_no_phone));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so application and service contexts get that flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // On a device with no app for ACTION_DIAL, startActivity throws; the catch turns that into
        // a toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.myToast(context, context.getString(R.string.framework_no_dialer));
        }
    }
}
