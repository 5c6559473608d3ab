package valvadex.ai_mmfrutos7878.Ancleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

/**
 * Registered by MemoryService for the battery ticks. On each tick, when notifications are on and
 * it is time, it has AlarmReceiver post the "time to optimize" reminder.
 */
public class MemoryBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PrefsManager.notificationsActive(context) && PrefsManager.timeForNotification(context)) {
            context.sendBroadcast(new Intent(context, AlarmReceiver.class));
            PrefsManager.setLastNotificationTime(context);
        }
    }
}
