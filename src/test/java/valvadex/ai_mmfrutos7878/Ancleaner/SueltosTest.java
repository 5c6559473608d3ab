/*
 * Robolectric tests for parts of the app reached without an activity of their own: the battery and
 * guide fragments, the reminder receiver, and the memory service the Nougat activity starts. Each
 * test mounts a fragment through muestra, sends a broadcast or builds a service, runs queued work
 * with idle from Pruebas, and checks views, started intents or the posted notification through
 * Robolectric shadows.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valvadex.ai_mmfrutos7878.Ancleaner.receivers.AlarmReceiver;
import valvadex.ai_mmfrutos7878.Ancleaner.services.MemoryService;

/** The screens and handlers that no activity opens: the host shows or sends them. */
@RunWith(RobolectricTestRunner.class)
public class SueltosTest {
    /**
     * Package of the separate battery app: the button opens its store page while it is missing and
     * launches it once it is installed.
     */
    private static final String BATERIA = "com.serialmmf.Anbattery";

    /**
     * commitNow adds the fragment synchronously, so its view is already built when getView returns
     * it.
     */
    private View muestra(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(500);
        return fragment.getView();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Notification aviso() {
        return shadowOf(context().getSystemService(NotificationManager.class)).getNotification(AlarmReceiver.NOTIF_ID);
    }

    /**
     * The values let the shown text be checked: level 40 of scale 50 reads 80%, 3900 mV reads 3.9
     * V, and 250 tenths of a degree read 25.0 C, which is 25 × 9 / 5 + 32 = 77.0 F. The broadcast
     * is sticky, so it stays available to receivers that register after it is sent.
     */
    private static void bateria() {
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
    }

    @Test
    public void laBateriaMuestraElEstadoYSuBotonAbreLaAppOLaTienda() {
        // The fragment is shown before the broadcast, so the checked values come from a change
        // sent while it is on screen.
        View v = muestra(new BatteryInfo());
        bateria();
        idle(500);
        assertEquals("80%", texto(v, R.id.Battery_Level));
        assertEquals(" 3.9 V", texto(v, R.id.Battery_Voltage));
        assertEquals(context().getString(R.string.charging), texto(v, R.id.Battery_Status));
        assertEquals(" 25.0 C / 77.0 F", texto(v, R.id.Battery_Temp));
        // Nothing is installed under BATERIA yet, so the click falls back to the store intent.
        v.findViewById(R.id.liveButton).performClick();
        assertEquals("market://details?id=" + BATERIA, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Installs the package with a MAIN/LAUNCHER activity so a launch intent can be resolved
        // for it; the second click must then start that package instead of the store.
        PackageInfo app = new PackageInfo();
        app.packageName = BATERIA;
        shadowOf(context().getPackageManager()).installPackage(app);
        ComponentName inicio = new ComponentName(BATERIA, BATERIA + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(inicio);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(inicio, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        bateria();
        idle(500);
        v.findViewById(R.id.liveButton).performClick();
        assertEquals(BATERIA, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void laGuiaMuestraSusOchoEntradas() {
        FrGuia guia = new FrGuia();
        muestra(guia);
        // Coming back to it builds its view again.
        guia.getParentFragmentManager().beginTransaction().detach(guia).commitNow();
        guia.getParentFragmentManager().beginTransaction().attach(guia).commitNow();
        RecyclerView rv = dispone(guia.getView().findViewById(R.id.rv));
        // Rows count from 0 while the strings are numbered from 1, so the third row, child 2,
        // shows guiat_3 and guiad_3.
        assertEquals(8, rv.getAdapter().getItemCount());
        assertEquals(context().getString(R.string.guiat_3), texto(rv.getChildAt(2), R.id.titulo));
        assertEquals(context().getString(R.string.guiad_3), texto(rv.getChildAt(2), R.id.detalle));
    }

    @Test
    public void elRecordatorioSePublicaYSuToqueAbreLaAppYLoQuita() {
        context().sendBroadcast(new Intent(context(), AlarmReceiver.class));
        idle(500);
        Notification notificacion = aviso();
        assertEquals(R.layout.reminder_layout_file, notificacion.contentView.getLayoutId());
        assertEquals(MainActivity.class.getName(), shadowOf(notificacion.contentIntent).getSavedIntent().getComponent().getClassName());

        // setPackage limits this action broadcast to the app's own receivers; handling it must
        // open MainActivity and cancel the notification, so aviso then returns null.
        context().sendBroadcast(new Intent(AlarmReceiver.NOTIFICATION_CLICKED_ACTION).setPackage(context().getPackageName()));
        idle(500);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, aviso());
    }

    @Test
    public void elServicioQueArrancaLaActividadAvisaConLaBateria() {
        // abreNougat opens the activity, and the service it started is read from its shadow and
        // then built with that same intent.
        Intent servicio = shadowOf(NougatTest.abreNougat()).getNextStartedService();
        assertEquals(MemoryService.class.getName(), servicio.getComponent().getClassName());
        Robolectric.buildService(MemoryService.class, servicio).create().startCommand(0, 1);
        bateria();
        idle(500);
        // The service posts under the reminder's NOTIF_ID, which is why aviso can find its
        // notification.
        assertTrue(aviso() != null);
    }
}
