/*
 * After the device finishes booting, it re-creates the repeating alarm that fires
 * AlarmBroadcastReceiver. The alarm is skipped if the "notificaciones" preference is 0 and, on
 * Android 13 and later, if notification permission has not been granted. The same preference sets
 * the interval: 1 means 12 hours, 2 (the default) means 24 hours, 3 means 48 hours, and any other
 * non-zero value also means 24 hours.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import valvadex.ai_mmfrutos7878.Ancleaner.receivers.AlarmBroadcastReceiver;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (new SPref().getInteger(context, "notificaciones", 2) != 0) {
                        setAlarm(context);
                    }
                }
            } else {
                if (new SPref().getInteger(context, "notificaciones", 2) != 0) {
                    setAlarm(context);
                }
            }

        }
    }

    void setAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            // Request code 100 with the same intent gives the same PendingIntent each time, so
            // setRepeating replaces an existing alarm instead of adding another. FLAG_IMMUTABLE is
            // only available from API 23.
            pendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // These are int products. The largest, 172,800,000 ms, fits within int range before it is
        // widened to long.
        long _1ds=1000*60*60*24;
        long _12hs=1000*60*60*12;
        long _2ds=1000*60*60*24*2;
        int valorsp = new SPref().getInteger(context, "notificaciones", 2);
        long val = _1ds;
        switch (valorsp) {
            case 1: val = _12hs; break;
            case 2: val = _1ds; break;
            case 3: val = _2ds; break;
        }
        // The elapsed-realtime clock counts time since boot, including sleep, and wakes the
        // device. The first alarm fires one interval from now.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + val, val, pendingIntent);
    }
}
