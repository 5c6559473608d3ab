/*
 * Robolectric tests of the home header. The first test checks that the welcome dialog appears on
 * the first open but not on a second one. It also checks that the theme button stores temaOscuro
 * as false and switches the status bar from basebg_o to basebg, and that share starts a chooser
 * around a text message. The second test opens the apps dialog and checks the store link of its
 * second entry, then opens settings and checks that a card near the bottom can be scrolled fully
 * into view.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's header: theme, share, our apps, settings; and the welcome shown once. */
@RunWith(RobolectricTestRunner.class)
public class CabeceraTest {
    @Test
    public void temaCompartirYBienvenidaUnaVez() {
        MainActivity activity = abreLimpiador();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("bienvenida") instanceof FrBienvenida);
        assertEquals(context().getColor(R.color.basebg_o), activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.itema).performClick();
        idle(500);
        // The preference reads false right after the click, showing that the click wrote it.
        assertFalse(new SPref().getBooleanDefTrue(context(), "temaOscuro"));
        assertEquals(context().getColor(R.color.basebg), activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.ishare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context().getString(R.string.share_message), envio.getStringExtra(Intent.EXTRA_TEXT));

        // Opening the screen again in the same test must not add the welcome dialog a second time.
        assertNull(abreLimpiador().getSupportFragmentManager().findFragmentByTag("bienvenida"));
    }

    @Test
    public void nuestrasAppsYConfiguracion() {
        MainActivity activity = abreLimpiador();
        activity.findViewById(R.id.iapps).performClick();
        idle(500);
        DialogFragment iapps = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("iapps");
        iapps.getView().findViewById(R.id.app2).performClick();
        assertEquals(context().getString(R.string.anflasher_store), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.iconfig).performClick();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FrConfiguracion);
        View config = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        // The settings screen must show the _o text color, the same variant the status bar had
        // before the theme was switched.
        assertEquals(context().getColor(R.color.tcolor_o), ((TextView) config.findViewById(R.id.tpermisos)).getCurrentTextColor());
        View uso = config.findViewById(R.id.c_uso_apps);
        // Passing true as immediate asks the parents to scroll at once; the idle then lets layout
        // settle before the visible rectangle is measured.
        uso.requestRectangleOnScreen(new Rect(0, 0, uso.getWidth(), uso.getHeight()), true);
        idle(1500);
        Rect visible = new Rect();
        // getGlobalVisibleRect returns false when nothing is visible, and equal heights mean no
        // part of the card is clipped.
        assertTrue(uso.getGlobalVisibleRect(visible) && visible.height() == uso.getHeight());
    }
}
