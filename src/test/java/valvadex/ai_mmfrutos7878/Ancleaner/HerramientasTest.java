/*
 * Robolectric tests that write image and video files under external storage, open the tools screen
 * from the cleaner, and check its four counters and the screens behind them. Duplicates come from
 * equal content: azar seeds its generator with the length, so two files written with the same size
 * hold the same bytes. The files must exist before abreHerramientas runs, because the counts come
 * from the load that call waits for. Each test then reads and clicks the visible rows through
 * lista and total, and drives the confirmation dialogs through acepta.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The tools: duplicate and large images and videos, found in the media index, previewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HerramientasTest {
    private MainActivity activity;

    /**
     * Resolves ruta against the external storage root and creates any missing parent folders
     * first, since Files.write fails when the folder is absent. Returns the File so a test can
     * later check whether it still exists.
     */
    private static File copia(String ruta, byte[] datos) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), ruta);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), datos);
        return f;
    }

    /**
     * Seeding Random with n makes the bytes depend only on the length: azar(1000) twice gives
     * equal arrays, which makes a duplicate pair, while azar(1000) and azar(1500) differ in both
     * size and content.
     */
    private static byte[] azar(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    private RecyclerView lista() {
        // The list belongs to whichever screen is current, so the same helper serves the tools
        // screen and each detail screen it opens.
        return dispone(pantalla().getView().findViewById(R.id.rv));
    }

    private String total(int fila) {
        // fila is a child index among the attached rows, so it only reaches rows that have been
        // laid out.
        return ((TextView) lista().getChildAt(fila).findViewById(R.id.total)).getText().toString();
    }

    private void abreHerramientas() throws Exception {
        activity = abreLimpiador();
        concedeArchivos();
        // The tap needs file access first; without it the cleaner asks for the permission instead
        // of scanning.
        activity.findViewById(R.id.i_herramientas).performClick();
        idle(500);
        // The static loading flag drops when the tools screen has finished counting; the idle
        // after it lets the list bind its rows before any test reads them.
        espera(() -> !FrHerramientas.CARGANDOHERRAMIENTAS);
        idle(1500);
    }

    /**
     * Rows in order are duplicate images, duplicate videos, large images and large videos. a1 and
     * a2 pair up even in different folders, as do b1 and b2, giving "2" groups; c.jpg has no
     * match. grande.jpg and grande.mp4 are the only large files.
     */
    @Test
    public void cuentaDuplicadosYGrandesDeLosArchivos() throws Exception {
        copia("DCIM/a1.jpg", azar(1000));
        copia("Pictures/a2.jpg", azar(1000));
        copia("DCIM/b1.png", azar(1500));
        copia("DCIM/b2.png", azar(1500));
        copia("DCIM/c.jpg", azar(1700));
        archivo("DCIM/grande.jpg", 5L * 1024 * 1024);
        copia("Movies/v1.mp4", azar(2000));
        copia("Movies/v2.mp4", azar(2000));
        archivo("Movies/grande.mp4", 41L * 1024 * 1024);
        abreHerramientas();
        assertTrue(pantalla() instanceof FrHerramientas);
        assertEquals("2", total(0));
        assertEquals("1", total(1));
        assertEquals("1", total(2));
        assertEquals("1", total(3));
    }

    @Test
    public void borrarUnGrupoGuardaUnaCopiaYVolverActualiza() throws Exception {
        File a1 = copia("DCIM/a1.jpg", azar(1000));
        File a2 = copia("DCIM/a2.jpg", azar(1000));
        File a3 = copia("DCIM/a3.jpg", azar(1000));
        File v1 = copia("Movies/v1.mp4", azar(2000));
        File v2 = copia("Movies/v2.mp4", azar(2000));
        abreHerramientas();
        lista().getChildAt(0).findViewById(R.id.fade).performClick();
        idle(1500);
        assertTrue(pantalla() instanceof FrImagenesDuplicadas);
        // All three 1000-byte images form a single group, so its row shows "3".
        assertEquals("3", total(0));
        lista().getChildAt(0).findViewById(R.id.icono).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img));
        ShadowDialog.getLatestDialog().dismiss();

        // The copy kept is the oldest file, here one that is not listed first.
        File vieja = new File(FrHerramientas.listaImagenesDuplicadas.get(0).getPathAbsoluto2());
        // Setting the time one hour before a1's makes that file strictly the oldest of the three,
        // even when it is a1 itself.
        vieja.setLastModified(a1.lastModified() - 3600_000L);
        lista().getChildAt(0).findViewById(R.id.borrar).performClick();
        acepta();
        // Exactly one of the three copies must survive.
        assertEquals(1, (a1.exists() ? 1 : 0) + (a2.exists() ? 1 : 0) + (a3.exists() ? 1 : 0));
        assertTrue(vieja.exists());
        // The group stays in the list with only the kept copy.
        assertEquals("1", total(0));

        activity.onBackPressed();
        espera(() -> pantalla() instanceof FrHerramientas && !FrHerramientas.CARGANDOHERRAMIENTAS);
        idle(1500);
        // After going back the tools screen counts again, and a group of one file is no longer a
        // duplicate group.
        assertEquals("0", total(0));

        lista().getChildAt(1).findViewById(R.id.fade).performClick();
        idle(1500);
        lista().getChildAt(0).findViewById(R.id.borrar).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb)).setChecked(false);
        acepta();
        assertFalse(v1.exists() || v2.exists());
        assertEquals(0, lista().getAdapter().getItemCount());
    }

    @Test
    public void borrarSeleccionadosSoloBorraLosGruposMarcados() throws Exception {
        File a1 = copia("DCIM/a1.jpg", azar(1000));
        File a2 = copia("DCIM/a2.jpg", azar(1000));
        File b1 = copia("DCIM/b1.jpg", azar(1500));
        File b2 = copia("DCIM/b2.jpg", azar(1500));
        abreHerramientas();
        lista().getChildAt(0).findViewById(R.id.fade).performClick();
        idle(1500);
        View todos = pantalla().getView().findViewById(R.id.todos);
        // The select-all box must be on screen and start at or to the right of the back arrow's
        // right edge.
        assertTrue(todos.isShown() && todos.getLeft() >= pantalla().getView().findViewById(R.id.iatras).getRight());
        ((CheckBox) todos).setChecked(true);
        idle(100);
        // Group order is not fixed, so the 1500-byte group's position is read from the static
        // list: if its first group has size 1500, the b files are at index 0; otherwise they are
        // at 1.
        int grupoB = FrHerramientas.listaImagenesDuplicadas.get(0).getTamano() == 1500 ? 0 : 1;
        ((CheckBox) lista().getChildAt(1 - grupoB).findViewById(R.id.seleccionado)).setChecked(false);
        // Scrolling reuses that row for the other group and back; each shows its own choice.
        RecyclerView.ViewHolder fila = lista().getChildViewHolder(lista().getChildAt(1 - grupoB));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) lista().getAdapter()).bindViewHolder(fila, grupoB);
        assertTrue(((CheckBox) fila.itemView.findViewById(R.id.seleccionado)).isChecked());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) lista().getAdapter()).bindViewHolder(fila, 1 - grupoB);
        assertFalse(((CheckBox) fila.itemView.findViewById(R.id.seleccionado)).isChecked());
        pantalla().getView().findViewById(R.id.borrartodos).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb)).setChecked(false);
        // Again no copy is kept, so both b files go and both a files stay.
        acepta();
        assertTrue(a1.exists() && a2.exists());
        assertFalse(b1.exists() || b2.exists());
    }

    @Test
    public void grandesSeVenYSeBorranTrasConfirmar() throws Exception {
        File imagen = archivo("DCIM/grande.jpg", 5L * 1024 * 1024);
        File video = archivo("Movies/grande.mp4", 41L * 1024 * 1024);
        abreHerramientas();
        lista().getChildAt(2).findViewById(R.id.fade).performClick();
        idle(1500);
        assertTrue(pantalla() instanceof FrImagenesGrandes);
        // The 5 MiB image written as 5 * 1024 * 1024 bytes is shown as "5 MB".
        assertEquals("5 MB", total(0));
        lista().getChildAt(0).findViewById(R.id.icono).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img));
        ShadowDialog.getLatestDialog().dismiss();
        // One that cannot be removed, here a folder that took its name and holds a file, stays.
        imagen.delete();
        // A folder now has the file's path and is not empty, so deleting that path fails.
        File dentro = archivo("DCIM/grande.jpg/dentro", 1);
        lista().getChildAt(0).findViewById(R.id.borrar).performClick();
        acepta();
        // A failed deletion leaves the entry in the list.
        assertEquals(1, lista().getAdapter().getItemCount());
        dentro.delete();
        lista().getChildAt(0).findViewById(R.id.borrar).performClick();
        // The confirmation message is the full path of the file to delete.
        assertEquals(imagen.getPath(), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        acepta();
        assertFalse(imagen.exists());
        assertEquals(0, lista().getAdapter().getItemCount());

        activity.onBackPressed();
        espera(() -> pantalla() instanceof FrHerramientas && !FrHerramientas.CARGANDOHERRAMIENTAS);
        idle(1500);
        lista().getChildAt(3).findViewById(R.id.fade).performClick();
        idle(1500);
        assertTrue(pantalla() instanceof FrVideosGrandes);
        // 41 * 1024 * 1024 bytes shows as "41 MB" on the large videos screen.
        assertEquals("41 MB", total(0));
        lista().getChildAt(0).findViewById(R.id.borrar).performClick();
        acepta();
        assertFalse(video.exists());
    }
}
