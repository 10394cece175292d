/*
 * Shows, updates and cancels one ad's download notification. The constructor makes sure the
 * low-importance channel exists, and show builds an ongoing notification with a bar from 0 to 100,
 * remembering its builder and id. updateProgress changes only the bar on that builder, and cancel
 * removes the notification. show must therefore run before the other two, and each notifier
 * follows the last bean it was shown.
 */
package com.baidu.CPL.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.baidu.tongbao.bean.AdBean;
import com.baidu.tongbao.notification.ClickReceiver;

/**
 * The progress notification of one ad's download; a tap on it goes to ClickReceiver.
 */
public class DownloadNotifier {

    private static final String CHANNEL_ID = "tongbao_download";

    private final Context context;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;
    private int id;

    public DownloadNotifier(Context context) {
        // Keeps the application context, so the notifier does not hold on to an activity.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on, and notifications there need one; creating a channel
        // with an existing id again does not add a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void show(AdBean bean) {
        // The ad's appId is both the notification id and the PendingIntent request code, so each
        // ad has its own notification and its own intent. FLAG_UPDATE_CURRENT swaps in the new
        // bean when the same id is shown again.
        id = bean.appId;
        Intent intent = new Intent(context, ClickReceiver.class);
        intent.putExtra("adbean", bean);
        PendingIntent clickIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(bean.name)
                .setContentText("点击暂停下载")
                .setOngoing(true)
                .setProgress(100, (int) bean.progress, false)
                .setContentIntent(clickIntent);
        manager.notify(id, builder.build());
    }

    public void updateProgress(int percent) {
        // Reuses the builder from show, so this throws a NullPointerException when show was never
        // called.
        builder.setProgress(100, percent, false);
        manager.notify(id, builder.build());
    }

    public void cancel() {
        // Cancels by the id of the last bean shown.
        manager.cancel(id);
    }
}
