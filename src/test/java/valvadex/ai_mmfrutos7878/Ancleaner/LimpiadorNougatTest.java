/*
 * Robolectric tests of NavigationActivityNougat's cleaner: a tap on the coin scans, fills three
 * progress bars and shows a selector dialog; accepting it and tapping again cleans, shows a result
 * dialog and arms a reminder. Dialogs are found by fragment tag through dialogo, and their views
 * are read through texto. The EstadisticasPorUid shadow is installed for the whole class. escanea
 * must run first in each test, since it creates the activity and leaves the selector on screen.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Collections;

import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;
import valvadex.ai_mmfrutos7878.Ancleaner.util.SecurePref;

/** The other version's cleaner tab: scan, choose, clean, result and reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EstadisticasPorUid.class)
public class LimpiadorNougatTest {
    private NavigationActivityNougat activity;

    private DialogFragment dialogo(String tag) {
        // Returns null when no fragment has that tag, so callers check for null before reading its
        // view.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String texto(String tag, int id) {
        return ((TextView) dialogo(tag).getView().findViewById(id)).getText().toString();
    }

    /** Wide enough for its labels: more than half the screen, as the dialogs with text are. */
    static boolean legible(DialogFragment dialogo) {
        // Needs a laid-out view. For example, a 600-pixel dialog in a 1080-pixel window gives 1200
        // > 1080 and passes, while 500 gives 1000 and fails.
        return 2 * dialogo.getView().getWidth() > dialogo.getActivity().getWindow().getDecorView().getWidth();
    }

    private void escanea() throws Exception {
        activity = NougatTest.abreNougat();
        // Usage access is granted before the tap so the scan can read what needs it.
        concedeUso();
        activity.findViewById(R.id.cleaner_coin).performClick();
        idle(100);
        DrawerLayout cajon = activity.findViewById(R.id.drawer_layout);
        // While the scan runs the side drawer is locked closed; it must unlock once the selector
        // is shown.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, cajon.getDrawerLockMode(GravityCompat.START));
        espera(() -> dialogo("selectorDialog") != null && dialogo("selectorDialog").getView() != null);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, cajon.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void elEscaneoLlenaLasTresBarrasYMuestraLoQueSePuedeLimpiar() throws Exception {
        escanea();
        for (int barra : new int[]{R.id.memory_progressBar, R.id.storage_progressBar, R.id.system_progressBar}) {
            // After the scan each bar's secondary progress is at its maximum of 100.
            assertEquals(100, ((ProgressBar) activity.findViewById(barra)).getSecondaryProgress());
        }
        assertEquals("0 B", texto("selectorDialog", R.id.cache_size_textView));
        assertTrue(legible(dialogo("selectorDialog")));
        assertTrue(texto("selectorDialog", R.id.busy_ram_textView).endsWith("MB"));
        ((CheckBox) dialogo("selectorDialog").getView().findViewById(R.id.cache_checkbox)).performClick();
        ((CheckBox) dialogo("selectorDialog").getView().findViewById(R.id.dontask_checkbox)).performClick();
        // Ticking the don't-ask box is stored at once, before the dialog is closed.
        assertTrue(new SecurePref(activity).getCheckCleanerDialog());
        dialogo("selectorDialog").getView().findViewById(R.id.button).performClick();
        idle(500);

        ImageButton memoria = activity.findViewById(R.id.memory_check);
        memoria.performClick();
        // ConstantState is compared because getDrawable builds a new Drawable each call; two loads
        // of one resource share their constant state. The first tap shows tick1 and the second
        // goes back to tick14.
        assertEquals(activity.getDrawable(R.drawable.tick1).getConstantState(), memoria.getDrawable().getConstantState());
        memoria.performClick();
        assertEquals(activity.getDrawable(R.drawable.tick14).getConstantState(), memoria.getDrawable().getConstantState());
    }

    @Test
    public void limpiarBorraLasCarpetasVaciasMuestraElResultadoYProgramaElAviso() throws Exception {
        File vacia = new File(Environment.getExternalStorageDirectory(), "Vacia/dentro");
        // Vacia holds only an empty folder, while Llena holds a file; only the first should go.
        vacia.mkdirs();
        File llena = archivo("Llena/a.txt", 10);
        // The storage step advances once per top-level entry and per PackageManager method up to
        // freeStorage, whose place in the reflected list the host does not fix: enough entries
        // let its bar reach the end wherever that method comes.
        for (int i = 0; i < 40; i++) {
            archivo("Carpeta" + i + "/f.txt", 10);
        }
        PrefsManager.setStartsNumber(context(), 4);
        ActivityManager.RunningAppProcessInfo otra = new ActivityManager.RunningAppProcessInfo("com.example.otra", 4321, new String[]{"com.example.otra"});
        // A running process of another package gives the cleaner a background app to stop.
        shadowOf(context().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(otra));
        escanea();
        dialogo("selectorDialog").getView().findViewById(R.id.button).performClick();
        idle(500);
        activity.findViewById(R.id.system_check).performClick();
        // The system box is toggled, then a second tap on the coin starts the clean.
        activity.findViewById(R.id.cleaner_coin).performClick();
        espera(() -> dialogo("resultDialog") != null && dialogo("resultDialog").getView() != null);
        assertTrue(legible(dialogo("resultDialog")));
        assertEquals("DONE!", ((TextView) activity.findViewById(R.id.coin_textView)).getText().toString());
        // The shadow records the package last passed to killBackgroundProcesses, so this shows the
        // other app was stopped.
        assertEquals("com.example.otra", shadowOf(context().getSystemService(ActivityManager.class)).getBackgroundPackage());
        // The parent Vacia is gone too, so emptied parents are removed after their empty child.
        assertFalse(vacia.getParentFile().exists());
        assertTrue(llena.exists());
        assertTrue(texto("resultDialog", R.id.smart_clean_textView).endsWith("%"));
        // Turning the phone rebuilds the activity; the result stays up with its figures.
        String ram = texto("resultDialog", R.id.released_ram_textView);
        // recreate rebuilds the activity through the shared controller, and the new instance must
        // be fetched again.
        NougatTest.controladorNougat.recreate();
        activity = NougatTest.controladorNougat.get();
        idle(500);
        assertEquals(ram, texto("resultDialog", R.id.released_ram_textView));

        dialogo("resultDialog").getView().findViewById(R.id.button).performClick();
        idle(500);
        assertTrue(dialogo("likeDialog") instanceof FrRecomendar);

        AlarmManager alarmas = context().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm aviso = shadowOf(alarmas).peekNextScheduledAlarm();
        long dentro = aviso.getTriggerAtMs() - System.currentTimeMillis();
        // The reminder falls within a day of now: over 23 hours and at most 24, the margin
        // covering time spent by the test.
        assertTrue(dentro > 23 * 3600_000L && dentro <= 24 * 3600_000L);
        // Firing the alarm's PendingIntent posts the notification directly, without waiting for
        // the trigger time.
        aviso.operation.send();
        idle(500);
        Notification notificacion = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(context().getString(R.string.aboutTime), shadowOf(notificacion).getContentTitle().toString());
        assertEquals("Clean", notificacion.actions[0].title.toString());
        // The notification's single checked action is labelled "Clean" and opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notificacion.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
    }
}
