/*
 * Reacts to the reminder's click broadcast by opening MainActivity and removing the reminder
 * notification. It ignores broadcasts with any other action.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valvadex.ai_mmfrutos7878.Ancleaner.MainActivity;

/*******************************************************************
 * //-- RECEPTOR DEL INTENT DE NOTIFI
 *******************************************************************/

public class PushActionsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

          System.out.println("PUSHACTIONSRECEIVER: IT'S HERE!");
          // Calling equals on the constant returns false instead of throwing when the intent has
          // no action.
          if (AlarmReceiver.NOTIFICATION_CLICKED_ACTION.equals(intent.getAction())) {

                    Intent launchIntent = new Intent(context, MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity, and startActivity from such a context requires it.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Removes the reminder that AlarmReceiver posted under the same NOTIF_ID.
                    notificationManager.cancel(AlarmReceiver.NOTIF_ID);
                  }

        }
}
