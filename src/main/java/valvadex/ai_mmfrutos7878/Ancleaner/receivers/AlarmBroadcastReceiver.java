/*
 * Posts a notification that opens MainActivity when tapped, each time this receiver gets a
 * broadcast. onReceive wraps an activity intent in a PendingIntent and sets the channel id on
 * Android O and later. It then fills the title, text and icons from resources, registers a
 * high-importance channel under the same id, and posts the result.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import valvadex.ai_mmfrutos7878.Ancleaner.MainActivity;
import valvadex.ai_mmfrutos7878.Ancleaner.R;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    /**
     * Used by both setChannelId and the NotificationChannel created below; on Android O and later
     * the two must match or the notification is not shown.
     */
    private static final String CHANNEL_ID = "valvadex.ai_mmfrutos7878.Ancleaner.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {

          Intent clickIntent = new Intent(context, MainActivity.class);
          TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
          stackBuilder.addParentStack(MainActivity.class);
          stackBuilder.addNextIntent(clickIntent);
          // Request code 0 with FLAG_UPDATE_CURRENT makes repeated broadcasts reuse one
          // PendingIntent and refresh it instead of adding new ones; Android 12 and later reject a
          // PendingIntent that has no mutability flag such as FLAG_IMMUTABLE.
          PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

          Notification.Builder builder = new Notification.Builder(context);

          // The channel must be set before the notification is built
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    builder.setChannelId(CHANNEL_ID);
                  }

          // setAutoCancel removes the notification from the shade once the user taps it.
          Notification notification = builder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.aboutTime))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                              R.drawable.ic_launcher))
                    .setContentIntent(clickPendingIntent).setAutoCancel(true).build();

          NotificationManager mNotificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

          // Creating a channel that already exists with this id only updates its name, so calling
          // this on every broadcast is allowed.
          if (Build.VERSION.SDK_INT >= 26)
                    mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Ancleaner", NotificationManager.IMPORTANCE_HIGH));

          // The fixed id 0 makes each new notification replace the previous one instead of
          // stacking.
          mNotificationManager.notify(0, notification);

        }
}
