/*
 * Robolectric tests of NavigationActivityNougat after its start, with EstadisticasPorUid
 * registered as a shadow. elige fires a drawer menu item and runs 1 s of looper time; en,
 * asistente and lista read back the fragment in a container, the "wizardDialog" text and a
 * laid-out RecyclerView. The tests check each drawer entry's title, front tab, screen and
 * assistant text, and the options cards against values set on the ActivityManager and StatFs
 * shadows. They also cover the explorer and installed-apps tabs and the exit question on back.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import valvadex.ai_mmfrutos7878.Ancleaner.repeatImage.RepeatImageFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.system.SystemFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.util.MemoryStringFormater;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

/** The other version's drawer: its tabs, the options screen, links, back and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EstadisticasPorUid.class)
public class PestanasNougatTest {
    private NavigationActivityNougat activity;

    /**
     * Runs the item as a tap on the drawer entry would; the 1 s idle lets the fragment transaction
     * and the assistant dialog appear before the caller checks them.
     */
    private void elige(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle(1000);
    }

    private Fragment en(int contenedor) {
        return activity.getSupportFragmentManager().findFragmentById(contenedor);
    }

    private String asistente() {
        // Assumes a wizard dialog is currently added; if none is, the cast yields null and getView
        // throws.
        DialogFragment dialogo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("wizardDialog");
        return ((TextView) dialogo.getView().findViewById(R.id.content_textView)).getText().toString();
    }

    private RecyclerView lista(Fragment fragment, int id) {
        // Without measure and layout the RecyclerView has no child views, and getChildAt would
        // return null.
        return dispone(fragment.getView().findViewById(id));
    }

    @Test
    public void cadaEntradaDelCajonMuestraSuPantallaTituloYAsistente() {
        activity = NougatTest.abreNougat();
        // Each row holds the menu item, the expected title string, the tab view that must be
        // visible and frontmost, the container holding the screen, and the assistant text;
        // pantallas gives the screen class for the row at the same index, so both arrays must stay
        // in step.
        int[][] entradas = {
                {R.id.whatsapp_tool, R.string.whatsapp_tool, R.id.tab5_view, R.id.repeat_Image, R.string.repeated_app_wizard},
                {R.id.basic_explorer, R.string.basic_explorer, R.id.tab6_view, R.id.fragment_container, R.string.welcome_file_manager},
                {R.id.apps_installed, R.string.apps_installed, R.id.tab3_view, R.id.system_frame, R.string.installed_app_wizard},
                {R.id.options, R.string.options, R.id.tab4_view, R.id.info_frame, R.string.system_wizard}};
        Class<?>[] pantallas = {RepeatImageFragment.class, FrExplorador.class, FrAplicaciones.class, SystemFragment.class};
        for (int i = 0; i < entradas.length; i++) {
            elige(entradas[i][0]);
            assertEquals(context().getString(entradas[i][1]), activity.getTitle().toString());
            View pestana = activity.findViewById(entradas[i][2]);
            assertEquals(View.VISIBLE, pestana.getVisibility());
            // The tab must be the last child of its parent, which is the one drawn on top of its
            // siblings.
            assertEquals(pestana, ((ViewGroup) pestana.getParent()).getChildAt(((ViewGroup) pestana.getParent()).getChildCount() - 1));
            assertTrue(pantallas[i].isInstance(en(entradas[i][3])));
            assertEquals(context().getString(entradas[i][4]), asistente());
        }
        elige(R.id.general_cleaner);
        assertEquals(context().getString(R.string.general_cleaner), activity.getTitle().toString());
        View limpiador = activity.findViewById(R.id.tab1_view);
        assertEquals(limpiador, ((ViewGroup) limpiador.getParent()).getChildAt(((ViewGroup) limpiador.getParent()).getChildCount() - 1));

        elige(R.id.pro_version);
        // The data of the started intent must be the pro_url string here, and for the review entry
        // the store URI built from the package name.
        assertEquals(context().getString(R.string.pro_url), shadowOf(activity).getNextStartedActivity().getDataString());
        elige(R.id.review);
        assertEquals("market://details?id=" + context().getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void opcionesMuestranLaMemoriaYCambianAsistenteAvisosEIdioma() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4 GiB total with 1 GiB available gives 3/4 in use, the 75 percent the RAM card must
        // show.
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        shadowOf(context().getSystemService(ActivityManager.class)).setMemoryInfo(info);
        // 1000 blocks with 400 free and 400 available gives 600/1000 in use, the 60 percent the
        // internal-memory card must show; both shadows are set before the activity is built so
        // that the options screen reads them.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        activity = NougatTest.abreNougat();
        elige(R.id.options);
        RecyclerView rv = lista(en(R.id.info_frame), R.id.listView);
        // Row 0 is RAM, row 1 internal storage and row 2 the options; dispone makes all three
        // exist.
        View ram = rv.getChildAt(0);
        assertEquals(MemoryStringFormater.formatMemSize(info.totalMem, 1), ((TextView) ram.findViewById(R.id.total_textView)).getText().toString());
        assertEquals(75, ((DonutProgress) ram.findViewById(R.id.memory_progress)).getProgress());
        View interna = rv.getChildAt(1);
        assertEquals(context().getString(R.string.internal_memory), ((TextView) interna.findViewById(R.id.title_textView)).getText().toString());
        assertEquals(60, ((DonutProgress) interna.findViewById(R.id.memory_progress)).getProgress());

        View opciones = rv.getChildAt(2);
        // After the first press the memory-assistant preference must read false, and after the
        // second the cleaner-assistant preference must read true, each with its own toast.
        opciones.findViewById(R.id.assistan_button).performClick();
        assertEquals(context().getString(R.string.assistant_off), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsManager.showMemoryAssistant(context()));
        opciones.findViewById(R.id.assistan_button).performClick();
        assertEquals(context().getString(R.string.assistant_on), ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsManager.showCleanerAssistant(context()));
        opciones.findViewById(R.id.share_button).performClick();
        assertEquals(context().getString(R.string.share_message), shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        CheckBox avisos = opciones.findViewById(R.id.notifications_checkBox);
        // Reading the state first lets the check hold whatever the default is; the click must
        // store the opposite value.
        boolean activos = avisos.isChecked();
        avisos.performClick();
        assertEquals(!activos, PrefsManager.notificationsActive(context()));

        opciones.findViewById(R.id.language_button).performClick();
        View selector = en(R.id.info_frame).getView().findViewById(R.id.lang_selector);
        assertEquals(View.VISIBLE, selector.getVisibility());
        // Choosing Spanish must hide the selector, store "es" and redraw the visible text in that
        // language, as the memory label read from the activity shows.
        selector.findViewById(R.id.lang_es).performClick();
        idle(500);
        assertEquals(View.GONE, selector.getVisibility());
        assertEquals("es", PrefsManager.getLang(context()));
        assertEquals("Memoria", ((TextView) activity.findViewById(R.id.memory_textView)).getText().toString());
    }

    @Test
    public void conElDiscoLlenoLasOpcionesSiguenALaMemoria() {
        // A full disk, with 0 of 1000 blocks free: the list then has two items, and the options
        // row moves to index 1, straight after the memory card.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0);
        activity = NougatTest.abreNougat();
        elige(R.id.options);
        RecyclerView rv = lista(en(R.id.info_frame), R.id.listView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(rv.getChildAt(1).findViewById(R.id.assistan_button) != null);
    }

    @Test
    public void exploradorYAplicacionesFuncionanEnSusPestanasYAtrasCierraLasSubpantallas() throws Exception {
        // Made before the activity starts so that its scan sees the file; the category at index 1
        // must then read "2 KB".
        archivo("DCIM/a.jpg", 3000);
        activity = NougatTest.abreNougat();
        concedeUso();
        elige(R.id.basic_explorer);
        RecyclerView categorias = lista(en(R.id.fragment_container), R.id.rv);
        assertEquals("2 KB", ((TextView) categorias.getChildAt(1).findViewById(R.id.tamano)).getText().toString());
        categorias.getChildAt(1).findViewById(R.id.fade).performClick();
        idle(500);
        assertTrue(en(R.id.fragment) instanceof FrExploradorMedia);
        // Polls up to 3000 rounds of 100 ms looper time plus 20 ms real sleep, so background
        // loading can put the one file into Qmedia.lemedia.
        espera(() -> Qmedia.lemedia.size() == 1);
        // Back must close the media sub-screen and leave R.id.fragment empty.
        activity.onBackPressed();
        idle(500);
        assertEquals(null, en(R.id.fragment));

        elige(R.id.apps_installed);
        // The list gets its adapter only after background work; its first row must name the app
        // itself, whose package anfitrion registered under the app's uid.
        espera(() -> ((RecyclerView) en(R.id.system_frame).getView().findViewById(R.id.rv)).getAdapter() != null);
        assertEquals("Ancleaner", ((TextView) lista(en(R.id.system_frame), R.id.rv).getChildAt(0).findViewById(R.id.nombre)).getText().toString());
    }

    @Test
    public void atrasPreguntaSiSalirYSiCierraLaApp() {
        activity = NougatTest.abreNougat();
        activity.onBackPressed();
        idle(500);
        DialogFragment salir = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exitDialog");
        salir.getView().findViewById(R.id.no).performClick();
        idle(500);
        assertFalse(salir.isAdded());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle(500);
        salir = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exitDialog");
        SecurityManager anterior = System.getSecurityManager();
        // While installed, this manager allows every permission check but throws from checkExit,
        // so System.exit from the "si" button surfaces as a SecurityException that carries the
        // status instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            salir.getView().findViewById(R.id.si).performClick();
            // Reached only if the click returned normally, meaning no exit was attempted.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager whatever happened, so later tests run without the exit
            // trap.
            System.setSecurityManager(anterior);
        }
    }
}
