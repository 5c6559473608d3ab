/*
 * Robolectric tests of the cleaning reminder: the settings screen choosing its interval or turning
 * it off, the usage-access row, the notification the alarm receiver posts, and the alarm being
 * armed again after boot. Setup grants POST_NOTIFICATIONS and keeps the AlarmManager, and alarma
 * reads the next scheduled alarm from its shadow. Launching MainActivity arms the daily reminder,
 * and both tests rely on that.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import valvadex.ai_mmfrutos7878.Ancleaner.receivers.AlarmBroadcastReceiver;

/** Settings for the reminders, and the reminder itself: alarm, notification, re-arming after boot. */
@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {
    private AlarmManager alarmas;

    @Before
    public void permiso() {
        // Posting notifications needs this permission on newer Android versions; without it none
        // would be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarmas = context().getSystemService(AlarmManager.class);
    }

    private ShadowAlarmManager.ScheduledAlarm alarma() {
        // Returns null once no alarm is scheduled.
        return shadowOf(alarmas).peekNextScheduledAlarm();
    }

    @Test
    public void laConfiguracionFijaYCancelaElAviso() {
        MainActivity activity = abreLimpiador();
        // Launch arms a repeating alarm of 86400000 ms, one day.
        assertEquals(86400000L, alarma().getIntervalMs());
        activity.findViewById(R.id.iconfig).performClick();
        idle(1000);
        activity.findViewById(R.id.cada12).performClick();
        idle(500);
        // The fallback 2 keeps an unwritten key apart from the stored values 1 and 0.
        assertEquals(1, new SPref().getInteger(context(), "notificaciones", 2));
        // Every 12 hours stores 1 and re-arms the alarm at 43200000 ms.
        assertEquals(43200000L, alarma().getIntervalMs());
        activity.findViewById(R.id.desactivadas).performClick();
        idle(500);
        assertEquals(0, new SPref().getInteger(context(), "notificaciones", 2));
        // Turning reminders off stores 0 and cancels the alarm.
        assertNull(alarma());

        TextView uso = activity.findViewById(R.id.p_uso_apps);
        assertEquals(context().getString(R.string.CONCEDER), uso.getText().toString());
        uso.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        concedeUso();
        vuelve();
        // Back from settings, the row reads the permission again and shows it as granted.
        assertEquals(context().getString(R.string.CONCEDIDO), uso.getText().toString());
    }

    @Test
    public void elAvisoSePublicaYSeRearmaTrasArrancar() {
        abreLimpiador();
        ComponentName arranque = new ComponentName(context(), BootReceiver.class);
        // Launching enables the boot receiver so the reminder can be armed again after a restart.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context().getPackageManager().getComponentEnabledSetting(arranque));

        context().sendBroadcast(new Intent(context(), AlarmBroadcastReceiver.class));
        idle(500);
        Notification aviso = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(context().getString(R.string.aboutTime), shadowOf(aviso).getContentText().toString());
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), abre.getComponent().getClassName());

        alarmas.cancel(alarma().operation);
        assertNull(alarma());
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(arranque));
        idle(500);
        // After the alarm is cancelled, the boot broadcast arms the daily alarm again.
        assertTrue(alarma() != null && alarma().getIntervalMs() == 86400000L);
    }
}
