/*
 * Robolectric tests of MainActivity's cleaner: files of chosen sizes are written, a tap on the
 * circle scans, and the scan result dialog shows temporaries, unneeded and empty files with their
 * totals and links to lists. Marks chosen in those lists go back to the result, and accepting
 * deletes what is marked and opens a summary dialog. Each test calls escanea first, and the uso
 * field must be set before it to also grant usage access.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The home screen's cycle: scan, review, clean. */
@RunWith(RobolectricTestRunner.class)
public class LimpiadorTest {
    private MainActivity activity;
    /**
     * Written by escanea; tests check afterwards which of these still exist.
     */
    private File tmp, log, apk, zip, vacio, foto;
    /**
     * Set before escanea to also grant usage access, which one test needs.
     */
    private boolean uso;

    private DialogFragment dialogo(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View vista(String tag, int id) {
        return dialogo(tag).getView().findViewById(id);
    }

    private String texto(String tag, int id) {
        return ((TextView) vista(tag, id)).getText().toString();
    }

    private void escanea() throws Exception {
        // The 60 MiB tmp and the 2048-byte log make up the temporaries, the apk and zip the
        // unneeded files, and the zero-byte pdf the empty ones; the photo should fall in no group.
        tmp = archivo("Android/basura.tmp", 60L * 1024 * 1024);
        log = archivo("registro.log", 2048);
        apk = archivo("Download/juego.apk", 3000);
        zip = archivo("Download/copia.zip", 5000);
        vacio = archivo("Documents/vacio.pdf", 0);
        foto = archivo("DCIM/foto.jpg", 4000);
        activity = abreLimpiador();
        concedeArchivos();
        if (uso) concedeUso();
        activity.findViewById(R.id.tcirculolimpiador).performClick();
        espera(() -> dialogo("resultadoescaneo") != null && dialogo("resultadoescaneo").getView() != null);
    }

    @Test
    public void elEscaneoMuestraTemporalesInnecesariosYVacios() throws Exception {
        escanea();
        assertEquals(100, ((android.widget.ProgressBar) activity.findViewById(R.id.p_progreso_sistema)).getProgress());
        assertEquals(context().getString(R.string.nav_temps), texto("resultadoescaneo", R.id.et_cache));
        // tmp and log together are 60 * 1024 + 2 KB = 61442 KB, and integer division by 1024 gives
        // "60 MB".
        assertEquals((60 * 1024 + 2) / 1024 + " MB", texto("resultadoescaneo", R.id.r_cache));
        // apk and zip total 8000 bytes, about 7.8 KB, shown as "7 KB" since the fraction is
        // dropped.
        assertEquals("7 KB", texto("resultadoescaneo", R.id.r_innecesarios));
        assertEquals(context().getString(R.string.VER) + " +2", texto("resultadoescaneo", R.id.verinnecesarios));
        assertEquals(context().getString(R.string.VER) + " +1", texto("resultadoescaneo", R.id.vervacios));
        assertTrue(vista("resultadoescaneo", R.id.cverinnecesarios).isShown());
        assertTrue(vista("resultadoescaneo", R.id.cvervacios).isShown());
        // Each link's text color must differ from its button's background so the text can be read.
        for (int[] enlace : new int[][]{{R.id.cverinnecesarios, R.id.verinnecesarios}, {R.id.cvervacios, R.id.vervacios}}) {
            int fondo = ((GradientDrawable) vista("resultadoescaneo", enlace[0]).getBackground()).getColor().getDefaultColor();
            assertNotEquals(fondo, ((TextView) vista("resultadoescaneo", enlace[1])).getCurrentTextColor());
        }
    }

    @Test
    public void verMasListaLosInnecesariosYAlCerrarRecuentaLoMarcado() throws Exception {
        escanea();
        vista("resultadoescaneo", R.id.cverinnecesarios).performClick();
        idle(500);
        RecyclerView rv = dispone((RecyclerView) vista("innecesarios", R.id.rv));
        assertEquals(2, rv.getAdapter().getItemCount());
        // Unneeded files start unmarked, so the select-all box begins unchecked.
        assertFalse(((CheckBox) vista("innecesarios", R.id.cbtotal)).isChecked());
        View fila = rv.getChildAt(0);
        ((CheckBox) fila.findViewById(R.id.cb)).performClick();
        String tamano = ((TextView) fila.findViewById(R.id.tam)).getText().toString();
        // Scrolling reuses the row for the other file and back; each keeps its own mark.
        RecyclerView.ViewHolder reusada = rv.getChildViewHolder(fila);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(reusada, 1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(reusada, 0);
        assertTrue(((CheckBox) fila.findViewById(R.id.cb)).isChecked());

        vista("innecesarios", R.id.innecesariosaceptar).performClick();
        idle(500);
        assertTrue(((CheckBox) vista("resultadoescaneo", R.id.cb_innecesarios)).isChecked());
        // With one file marked, the result's total becomes that file's size, so the row's size
        // text starts with the new figure.
        assertTrue(tamano.startsWith(texto("resultadoescaneo", R.id.r_innecesarios).split(" ")[0]));

        vista("resultadoescaneo", R.id.cvervacios).performClick();
        idle(500);
        CheckBox todos = (CheckBox) vista("innecesarios", R.id.cbtotal);
        // Empty files start marked, so their select-all box begins checked.
        assertTrue(todos.isChecked());
        todos.performClick();
        vista("innecesarios", R.id.innecesariosaceptar).performClick();
        idle(500);
        assertFalse(((CheckBox) vista("resultadoescaneo", R.id.cb_vacios)).isChecked());
    }

    @Test
    public void limpiarBorraLoMarcadoYMuestraElResumen() throws Exception {
        escanea();
        ((CheckBox) vista("resultadoescaneo", R.id.cb_innecesarios)).performClick();
        vista("resultadoescaneo", R.id.escaneoaceptar).performClick();
        espera(() -> dialogo("resultadoeslimpieza") != null && dialogo("resultadoeslimpieza").getView() != null);
        // Everything marked is gone, temporaries and the empty file included, while the photo is
        // kept.
        assertFalse(tmp.exists() || log.exists() || apk.exists() || zip.exists() || vacio.exists());
        assertTrue(foto.exists());
        assertEquals("7 KB", texto("resultadoeslimpieza", R.id.r_innecesarios));
    }

    @Test
    public void innecesariosDeMasDeDosGigasSeSumanEnGB() throws Exception {
        // 3 GiB plus the apk and zip's 8000 bytes is about 3.0000075 GiB, shown with two decimals
        // as "3.00 GB".
        File grande = archivo("Download/grande.zip", 3L * 1024 * 1024 * 1024);
        escanea();
        assertEquals("3.00 GB", texto("resultadoescaneo", R.id.r_innecesarios));
        ((CheckBox) vista("resultadoescaneo", R.id.cb_innecesarios)).performClick();
        // Marking the group does not change how the total is shown.
        assertEquals("3.00 GB", texto("resultadoescaneo", R.id.r_innecesarios));
        vista("resultadoescaneo", R.id.escaneoaceptar).performClick();
        espera(() -> dialogo("resultadoeslimpieza") != null && dialogo("resultadoeslimpieza").getView() != null);
        assertFalse(grande.exists());
        assertEquals("3.00 GB", texto("resultadoeslimpieza", R.id.r_innecesarios));
    }

    @Test
    @Config(shadows = EstadisticasPorUid.class)
    public void cuandoElSistemaNoLiberaLaCacheSeAbreSuPantalla() throws Exception {
        uso = true;
        escanea();
        ((CheckBox) vista("resultadoescaneo", R.id.cb_cache)).performClick();
        vista("resultadoescaneo", R.id.escaneoaceptar).performClick();
        espera(() -> dialogo("resultadoeslimpieza") != null && dialogo("resultadoeslimpieza").getView() != null);
        // The system's clear-cache screen is opened once the summary is up.
        assertEquals(android.os.storage.StorageManager.ACTION_CLEAR_APP_CACHE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aceptarSinNadaMarcadoNoLimpia() throws Exception {
        escanea();
        ((CheckBox) vista("resultadoescaneo", R.id.cb_cache)).performClick();
        ((CheckBox) vista("resultadoescaneo", R.id.cb_vacios)).performClick();
        assertEquals(context().getString(R.string.nothing_to_clean), texto("resultadoescaneo", R.id.tdes));
        vista("resultadoescaneo", R.id.escaneoaceptar).performClick();
        idle(1000);
        assertTrue(FrLimpiador.LIMPIADO);
        assertEquals("DONE!", ((TextView) activity.findViewById(R.id.tcirculolimpiador)).getText().toString());
        // Accepting with nothing marked finishes the cycle and shows "DONE!", but no file is
        // deleted.
        assertTrue(tmp.exists() && apk.exists() && vacio.exists());
    }

    @Test
    public void sinAccesoALosArchivosElToquePideElPermiso() {
        activity = abreLimpiador();
        activity.findViewById(R.id.tcirculolimpiador).performClick();
        idle(500);
        // Without file access the tap only records that the cleaner is waiting and opens the
        // all-files access settings.
        assertTrue(MainActivity.ESPERA_LIMPIADOR);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // The static flag is reset so it does not carry into later tests.
        MainActivity.ESPERA_LIMPIADOR = false;
    }
}
