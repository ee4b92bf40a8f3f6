/*
 * Posts and cancels system notifications for chat messages. addNotification builds a notification
 * with the app logo as both icons and the given title and text, and on Android O and later it
 * first registers channel "wif". It then asks getIntent for a tap target, which exists only for
 * chat type "1" and opens ChatActivity with the user id. The notification id the caller passes is
 * the key that removeNotification later uses to cancel the same notification.
 */
package com.hzy.wif.chat.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.hzy.wif.R;
import com.hzy.wif.chat.ChatActivity;

public class NotificationUtils {

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    public static void addNotification(Context context, String type,
                                       String content, String chatType, int notificationId, String userId) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from Android O on, so only there is the channel registered and the
        // builder bound to its id "wif"; older versions use the channel-less builder with the same
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("wif", "app1", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context,"wif")
                    .setAutoCancel(true)
                    .setContentTitle(type)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                    .setWhen(System.currentTimeMillis());
        } else {
            builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(type)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                    .setWhen(System.currentTimeMillis());
        }
        Notification notification = builder.build();
        // When no intent comes back, the notification is still posted but has no tap action.
        Intent intent = getIntent(context, chatType, userId);
        if (intent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // replaces its extras with the latest userId.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
        }
        // Posting again with an id that is already shown replaces that notification instead of
        // adding a second one.
        notificationManager.notify(notificationId, notification);
    }

    public static void removeNotification(
            Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Returns null for a null or empty chatType and for any type other than "1". NEW_TASK lets a
     * non-Activity context start the activity, and CLEAR_TOP brings an existing ChatActivity to
     * the top instead of stacking another.
     */
    private static Intent getIntent(Context context, String chatType, String userId) {
        Intent intent = null;
        if (!TextUtils.isEmpty(chatType)) {
            switch (chatType) {
                case "1"://单聊
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("userId", userId);
                    break;
                default:
                    break;
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        return intent;
    }

}
