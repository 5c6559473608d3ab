/*
 * Robolectric tests of MainActivity's back button on the home screen. Without POST_NOTIFICATIONS
 * granted, back first shows FrMsgNoti, and declining there stores 0 under "notificaciones" and
 * leads to FrRecomendar. With the grant, back goes straight to FrRecomendar. Once that is
 * answered, a later launch in the same test shows FrMsg, the exit question.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back on the home screen: the notification prompt, the rating request once, then the exit question. */
@RunWith(RobolectricTestRunner.class)
public class SalidaTest {
    private MainActivity activity;

    private DialogFragment atras() {
        activity.onBackPressed();
        idle(500);
        // The dialog that back has just shown is taken to be the last fragment in the manager's
        // list.
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
    }

    private void toca(DialogFragment dialogo, int id) {
        dialogo.getView().findViewById(id).performClick();
        idle(500);
    }

    @Test
    public void sinPermisoDeNotificacionesPreguntaYLuegoPideValoracion() {
        activity = abreLimpiador();
        DialogFragment dialogo = atras();
        assertTrue(dialogo instanceof FrMsgNoti);
        toca(dialogo, R.id.no);
        // The default of 2 lets the check tell a stored 0 apart from no stored value.
        assertEquals(0, new SPref().getInteger(context(), "notificaciones", 2));
        dialogo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("frrecomendar");
        toca(dialogo, R.id.no);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void conPermisoValoraUnaVezYDespuesPreguntaSiSalir() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = abreLimpiador();
        DialogFragment dialogo = atras();
        assertTrue(dialogo instanceof FrRecomendar);
        toca(dialogo, R.id.si);
        assertTrue(activity.isFinishing());
        Intent tienda = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + context().getPackageName(), tienda.getDataString());

        // Stored preferences persist within a test, so this second launch must not ask for a
        // rating again.
        activity = abreLimpiador();
        dialogo = atras();
        assertTrue(dialogo instanceof FrMsg);
        toca(dialogo, R.id.no);
        assertFalse(activity.isFinishing());
        toca(atras(), R.id.si);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sinTiendaValorarCierraSinFallo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, so this covers a device without the store; "si" must still finish the activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity = abreLimpiador();
        toca(atras(), R.id.si);
        assertTrue(activity.isFinishing());
    }
}
