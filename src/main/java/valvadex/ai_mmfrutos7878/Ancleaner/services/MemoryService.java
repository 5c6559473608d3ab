/*
 * Keeps a MemoryBroadcastReceiver registered for battery-changed broadcasts for as long as the
 * service lives, registering in onCreate and unregistering the same instance in onDestroy.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import valvadex.ai_mmfrutos7878.Ancleaner.receivers.MemoryBroadcastReceiver;

public class MemoryService extends Service {
    private MemoryBroadcastReceiver receiver;

    public void onCreate() {
        registerReceiver(receiver = new MemoryBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void onDestroy() {
        unregisterReceiver(receiver);
    }

    public IBinder onBind(Intent intent) {
        // Only starting the service is supported; a bind request reaches this line and throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
