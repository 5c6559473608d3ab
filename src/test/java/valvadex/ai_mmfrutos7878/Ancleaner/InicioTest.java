/*
 * Robolectric tests of the first launch: the policy screen shown at start, what accepting it
 * stores and where it leads, and the dark-theme switch. inicia builds MainActivity through its
 * full lifecycle and then runs two seconds of the main looper, so delayed work has run before a
 * test checks which fragment is shown. Preferences persist within a test, which is how a second
 * inicia can prove the policy is not asked for again.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** First start: the policy screen, its theme switch, and the home screen after accepting it. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity inicia() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private Fragment pantalla(MainActivity activity) {
        // The current screen is the fragment in the R.id.fragment container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void aceptarLaPoliticaAbreElLimpiadorYNoVuelveAPedirla() {
        MainActivity activity = inicia();
        assertTrue(pantalla(activity) instanceof FrPolitica);

        activity.findViewById(R.id.bpolitica).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getBooleanDefTrue reads true while the key is absent, so false here shows that accepting
        // wrote it.
        assertFalse(new SPref().getBooleanDefTrue(context, "politica"));
        assertTrue(pantalla(activity) instanceof FrLimpiador);

        // A new activity reads the stored choice and opens the cleaner directly.
        assertTrue(pantalla(inicia()) instanceof FrLimpiador);
    }

    @Test
    public void elInterruptorDeTemaGuardaLaEleccion() {
        MainActivity activity = inicia();
        SwitchCompat tema = activity.findViewById(R.id.tema);
        // The switch starts checked, matching the dark theme being the default when nothing is
        // stored.
        assertTrue(tema.isChecked());

        tema.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SPref().getBooleanDefTrue(context, "temaOscuro"));
        assertFalse(MainActivity.TEMA);
        // In the light theme the switch text uses R.color.tcolor.
        assertEquals(context.getColor(R.color.tcolor), tema.getCurrentTextColor());
    }
}
