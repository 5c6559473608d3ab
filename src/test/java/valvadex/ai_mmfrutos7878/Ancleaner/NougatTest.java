/*
 * Robolectric tests of NavigationActivityNougat's first launch. The activity must show
 * CleanerFragment in the cleaner frame and ask for usage access with an AlertDialog whose positive
 * button opens the usage-access settings. It must also show the "wizardDialog" assistant, whose
 * checkbox turns the cleaner-assistant preference off so that a second launch shows none.
 * abreNougat, which other test classes also call, resets the host with Pruebas.anfitrion, builds
 * and sets up the activity, and runs 2.5 s of main-looper time before any check.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import valvadex.ai_mmfrutos7878.Ancleaner.cleaner.CleanerFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

/** The drawer activity of the other version: its start. */
@RunWith(RobolectricTestRunner.class)
public class NougatTest {
    /**
     * Replaced on every abreNougat call, so it refers only to the most recently built activity.
     */
    static ActivityController<NavigationActivityNougat> controladorNougat;

    static NavigationActivityNougat abreNougat() {
        anfitrion();
        controladorNougat = Robolectric.buildActivity(NavigationActivityNougat.class).setup();
        idle(2500);
        return controladorNougat.get();
    }

    @Test
    public void arrancaConElLimpiadorElAsistenteUnaVezYPideElAccesoDeUso() {
        NavigationActivityNougat activity = abreNougat();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.cleaner_frame) instanceof CleanerFragment);

        AlertDialog acceso = null;
        // Keeps the last AlertDialog among all those shown, so the usage-access prompt must be the
        // latest one; if none was shown, acceso stays null and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) acceso = (AlertDialog) d;
        assertTrue(acceso.isShowing());
        acceso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        DialogFragment asistente = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("wizardDialog");
        assertEquals(context().getString(R.string.welcome_text), ((TextView) asistente.getView().findViewById(R.id.content_textView)).getText().toString());
        assertTrue(LimpiadorNougatTest.legible(asistente));
        CheckBox noMostrar = asistente.getView().findViewById(R.id.show_welcome_checkbox);
        // The preference must be written on the checkbox click itself, before the closing button
        // is pressed.
        noMostrar.performClick();
        assertFalse(PrefsManager.showCleanerAssistant(context()));
        asistente.getView().findViewById(R.id.button).performClick();
        idle(500);

        DrawerLayout cajon = activity.findViewById(R.id.drawer_layout);
        // Opening without animation makes isDrawerOpen true at once, with no looper time needed.
        cajon.openDrawer(GravityCompat.START, false);
        assertTrue(cajon.isDrawerOpen(GravityCompat.START));

        // A second launch in the same test keeps the preference just written, so no assistant may
        // be added; this call also replaces controladorNougat.
        assertNull(abreNougat().getSupportFragmentManager().findFragmentByTag("wizardDialog"));
    }

    @Test
    public void elAsistenteAguardaSiSeSaleAntesDeQueAparezca() {
        anfitrion();
        ActivityController<NavigationActivityNougat> controlador = Robolectric.buildActivity(NavigationActivityNougat.class).setup();
        // Stopping before the 2.5 s run lets the delayed assistant come due while the activity is
        // stopped; the check after resuming expects the dialog fragment to be there then.
        controlador.pause().stop();
        idle(2500);
        controlador.restart().start().resume();
        idle(500);
        assertTrue(controlador.get().getSupportFragmentManager().findFragmentByTag("wizardDialog") instanceof DialogFragment);
    }
}
