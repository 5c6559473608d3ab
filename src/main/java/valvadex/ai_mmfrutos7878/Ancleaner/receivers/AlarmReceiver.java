/*
 * Shows a reminder notification with a custom layout whenever an alarm broadcast arrives.
 * onReceive registers a high-importance channel and prepares RemoteViews from
 * reminder_layout_file. It then picks a builder by SDK level: a platform Notification.Builder tied
 * to that channel on API 26 and later, and a NotificationCompat.Builder below that. Both paths
 * fill the same layout fields, attach a delete broadcast with NOTIFICATION_DELETED_ACTION and post
 * under NOTIF_ID. PushActionsReceiver later cancels that id.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import valvadex.ai_mmfrutos7878.Ancleaner.MainActivity;
import valvadex.ai_mmfrutos7878.Ancleaner.R;

/*******************************************************************
 * //-- Recibe los intents generados por las alarmas,
 * //-- como una reminder notification
 *******************************************************************/
public class AlarmReceiver extends BroadcastReceiver {

        /**
         * PushActionsReceiver uses this id to cancel the reminder, and each new reminder posted
         * with it replaces the one still on screen.
         */
        public static final int NOTIF_ID = 1;
        /**
         * PushActionsReceiver compares the incoming action with this constant by equality, so the
         * string must stay identical in both places.
         */
        public static final String NOTIFICATION_CLICKED_ACTION = "ANCLEANER_NOTIFICATION_CLICKED";
        public static final String NOTIFICATION_DELETED_ACTION = "ANCLEANER_NOTIFICATION_DELETED";
        @Override
        public void onReceive(Context context, Intent intent) {

          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

          // The channel id my_channel_01 must match the setChannelId call in the API 26 branch, or
          // the notification will not appear.
          if (Build.VERSION.SDK_INT >= 26)
                    notificationManager.createNotificationChannel(new NotificationChannel("my_channel_01","Ancleaner", NotificationManager.IMPORTANCE_HIGH));

          RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.reminder_layout_file);

          if (Build.VERSION.SDK_INT >= 26) {
                    Intent main = new Intent(context, MainActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_IMMUTABLE);
                    // FLAG_UPDATE_CURRENT lets the broadcast PendingIntent with request code 0 be
                    // reused across alarms. From API 23 FLAG_IMMUTABLE is added as well, since
                    // Android 12 rejects PendingIntents without a mutability flag.
                    int extras = PendingIntent.FLAG_UPDATE_CURRENT;
                    if (Build.VERSION.SDK_INT >= 23) extras = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                    Notification.Builder builder = new Notification.Builder(context)
                              .setSmallIcon(R.drawable.ic_launcher)
                              .setAutoCancel(true)
                              .setChannelId("my_channel_01")
                              .setContentIntent(PendingIntent.getBroadcast(context, 0,
                                        new Intent(NOTIFICATION_CLICKED_ACTION), extras))
                              .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                              .setDeleteIntent(PendingIntent.getBroadcast(context, 0,
                                        new Intent(NOTIFICATION_DELETED_ACTION), PendingIntent.FLAG_IMMUTABLE))
                              .setContent(contentView);

                    // Filling the layout after setContent still takes effect: the builder holds
                    // this same RemoteViews object and only reads it in build(), which runs after
                    // these setters.
                    contentView.setImageViewResource(R.id.reminderimagenotileft, R.drawable.ic_launcher);
                    // Appending an empty string turns the CharSequence from getText into a plain
                    // String, which drops any styled spans.
                    contentView.setTextViewText(R.id.remindertitle, context.getApplicationContext().getText(R.string.aboutTime) + "");
                    contentView.setTextViewText(R.id.remindertext, context.getApplicationContext().getText(R.string.optimizeNow) + "");
                    notificationManager.notify(NOTIF_ID, builder.build());
                  }
          else {
                    int extras = PendingIntent.FLAG_UPDATE_CURRENT;
                    if (Build.VERSION.SDK_INT >= 23) extras = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                    // Below API 26 there are no channels, so NotificationCompat.Builder is used
                    // without one, and the click broadcast stays as the content intent.
                    NotificationCompat.Builder notificacion = new NotificationCompat.Builder(context)
                              .setSmallIcon(R.drawable.ic_launcher)
                              .setAutoCancel(true)
                              .setContentIntent(PendingIntent.getBroadcast(context, 0,
                                        new Intent(NOTIFICATION_CLICKED_ACTION), extras))
                              .setDeleteIntent(PendingIntent.getBroadcast(context, 0,
                                        new Intent(NOTIFICATION_DELETED_ACTION), PendingIntent.FLAG_IMMUTABLE))
                              .setContent(contentView);

                    contentView.setImageViewResource(R.id.reminderimagenotileft, R.drawable.ic_launcher);
                    contentView.setTextViewText(R.id.remindertitle, context.getApplicationContext().getText(R.string.aboutTime) + "");
                    contentView.setTextViewText(R.id.remindertext, context.getApplicationContext().getText(R.string.optimizeNow) + "");
                    notificationManager.notify(NOTIF_ID, notificacion.build());
                  }
        }
}
