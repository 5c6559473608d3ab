/*
 * Robolectric tests of MainActivity's permission prompts. Each test starts from anfitrion's state,
 * with neither all-files nor usage access granted, and drives the activity with "RECEPTORMAIN"
 * broadcasts through orden. A trip to a settings screen is acted out in three steps: read the
 * started intent, grant the app op on the AppOpsManager shadow, then take the activity from pause
 * back to resume. The checks look at the fragment left in R.id.fragment and at the
 * MainActivity.ESPERA_* pending-action flags.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The permission prompts, the permissions screen and the deep-cleaning prompt. */
@RunWith(RobolectricTestRunner.class)
public class PermisosTest {
    @Test
    public void concederEnLaPantallaDePermisosPasaAlLimpiador() {
        anfitrion();
        // Sets the same stored flag abreLimpiador sets, but this activity is built here, so
        // Pruebas.controlador does not point at it and vuelve cannot be used; the return from
        // settings is written out by hand below.
        new SPref().putBoolean(context(), "politica", false);
        ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controlador.get();
        idle(1000);
        orden(activity, "abrePermisos");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FrPermisos);
        TextView todos = activity.findViewById(R.id.p_todos_los_archivos);
        assertEquals(context().getString(R.string.CONCEDER), todos.getText().toString());
        Switch demo = activity.findViewById(R.id.demoswitch);
        View dedo = activity.findViewById(R.id.demodedo);
        // The check accepts either the finger shown or the switch already on, so it holds wherever
        // the demo has got to after 1.6 s.
        idle(1600);
        assertTrue(dedo.getVisibility() == View.VISIBLE || demo.isChecked());

        todos.performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // Both grants are in place before the activity comes back; the label must then read
        // CONCEDIDO and the cleaner must replace the permissions screen.
        concedeArchivos();
        concedeUso();
        controlador.pause().stop().restart().start().resume();
        idle(1000);
        assertEquals(context().getString(R.string.CONCEDIDO), todos.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FrLimpiador);
    }

    @Test
    public void alVolverSinPermisoSeOfreceReintentarYAlConcederSigueLaAccionPendiente() {
        MainActivity activity = abreLimpiador();
        activity.findViewById(R.id.i_explorador).performClick();
        idle(500);
        // The flag records the explorer as the action to resume once all-files access is granted.
        assertTrue(MainActivity.ESPERA_EXPLORADOR);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        vuelve();
        // Returning without the grant must show the retry dialog under tag "msgpermiso", whose
        // accept button reopens the same settings screen.
        DialogFragment reintento = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("msgpermiso");
        reintento.getView().findViewById(R.id.aceptar).performClick();
        idle(500);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(MainActivity.ESPERA_HERRAMIENTAS);
        concedeArchivos();
        vuelve();
        // With access now granted, the flag is cleared, the explorer is opened, and no
        // "herramientas" fragment was added on the way.
        assertFalse(MainActivity.ESPERA_EXPLORADOR);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FrExplorador);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("herramientas"));

        // Usage access follows the same pattern: command, settings intent, grant, return, then
        // FrAplicaciones.
        orden(activity, "openPermisoAplicaciones");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        concedeUso();
        vuelve();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FrAplicaciones);
    }

    @Test
    public void omitirAbreElLimpiadorYLaLimpiezaProfundaSoloFaltandoPermisos() {
        MainActivity activity = abreLimpiador();
        orden(activity, "abrePermisos");
        activity.findViewById(R.id.omitir).performClick();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FrLimpiador);

        orden(activity, "muestraLimpiezaProfunda");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("limpiezaprofunda") instanceof FrLimpiezaProfunda);

        // A fresh activity: anfitrion resets both grants to default, so they are granted again
        // after setup, and the deep-cleaning order must then add nothing.
        activity = abreLimpiador();
        concedeArchivos();
        concedeUso();
        orden(activity, "muestraLimpiezaProfunda");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("limpiezaprofunda"));
    }
}
