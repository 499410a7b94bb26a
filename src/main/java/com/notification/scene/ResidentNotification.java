package com.notification.scene;

import good.security.NotificationSplashActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.cleanerapp.filesgo.R;

/**
 * The resident notification bar: a button each for junk clean, memory boost, CPU cooler,
 * antivirus and large files, and home on a tap elsewhere. Every page intent comes from the app's
 * {@link NotificationScene} with the id of the button tapped.
 */
public class ResidentNotification {

    public static final int NOTIFICATION_ID = 1001;
    static final String CHANNEL_ID = "resident_notification";

    public static final String ID_JUNK = "resident_junk";
    public static final String ID_BOOST = "resident_boost";
    public static final String ID_CPU = "resident_cpu";
    public static final String ID_ANTIVIRUS = "resident_antivirus";
    public static final String ID_LARGE_FILES = "resident_large_files";
    public static final String ID_HOME = "resident_home";

    /** Posts the bar; does nothing before the app has handed over its scene. */
    public static void show(Context context) {
        NotificationScene scene = SceneManager.getScene();
        if (scene == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.resident_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_resident_notification);
        views.setOnClickPendingIntent(R.id.resident_junk, page(context, 1, scene.getFeaturePageIntent(ID_JUNK)));
        views.setOnClickPendingIntent(R.id.resident_boost,
                page(context, 2, scene.getNotificationScanIntent(context, ID_BOOST)));
        views.setOnClickPendingIntent(R.id.resident_cpu,
                page(context, 3, scene.getFromNotificationIntent(context, ID_CPU)));
        views.setOnClickPendingIntent(R.id.resident_antivirus, page(context, 4, scene.getAntivirusIntent(ID_ANTIVIRUS)));
        views.setOnClickPendingIntent(R.id.resident_large_files,
                page(context, 5, scene.getSecondaryPageIntent(ID_LARGE_FILES)));
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.float_ball_logo)
                .setCustomContentView(views)
                .setContentIntent(page(context, 6, scene.getScanPageIntent(ID_HOME)))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /** A tap goes through the notification splash, which goes on to the page. */
    private static PendingIntent page(Context context, int requestCode, Intent intent) {
        Intent splash = new Intent(context, NotificationSplashActivity.class)
                .putExtra("notification_intent_key", intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, splash,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
