// Stand-in for the NotifyMe library (not served by the registry): the builder schedules the
// notification with AlarmManager at the given time; its receiver posts it then, with the title,
// content, icons and the action that opens the given intent.
package com.allyants.notifyme;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.Date;

public class NotifyMe {
    private static final String CHANNEL_ID = "NotifyMe";

    public static class Builder {
        private final Context context;
        private final Intent publish;
        private Date time = new Date();

        public Builder(Context context) {
            this.context = context;
            publish = new Intent(context, Publisher.class);
        }

        public Builder title(String title) {
            publish.putExtra("title", title);
            return this;
        }

        public Builder content(String content) {
            publish.putExtra("content", content);
            return this;
        }

        public Builder time(Date time) {
            this.time = time;
            return this;
        }

        public Builder large_icon(int icon) {
            publish.putExtra("large_icon", icon);
            return this;
        }

        public Builder small_icon(int icon) {
            publish.putExtra("small_icon", icon);
            return this;
        }

        /**
         * Each call overwrites the same two extras, so this stub posts only the last action added,
         * unlike NotifyMe, which shows every action given to its builder.
         */
        public Builder addAction(Intent action, String label) {
            publish.putExtra("action", action);
            publish.putExtra("action_label", label);
            return this;
        }

        public void build() {
            int id = (int) (time.getTime() / 1000);
            publish.putExtra("id", id);
            PendingIntent operation = PendingIntent.getBroadcast(context, id, publish, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time.getTime(), operation);
        }
    }

    /** Posts a notification that a Builder scheduled. */
    public static class Publisher extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL_ID);
            }
            builder.setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("content"))
                    .setSmallIcon(intent.getIntExtra("small_icon", android.R.drawable.ic_dialog_info))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), intent.getIntExtra("large_icon", 0)))
                    .setAutoCancel(true);
            Intent action = intent.getParcelableExtra("action");
            if (action != null) {
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent open = PendingIntent.getActivity(context, 0, action, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(open)
                        .addAction(new Notification.Action.Builder(null, intent.getStringExtra("action_label"), open).build());
            }
            manager.notify(intent.getIntExtra("id", 0), builder.build());
        }
    }
}
