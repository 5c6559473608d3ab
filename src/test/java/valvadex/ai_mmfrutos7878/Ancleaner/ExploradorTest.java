/*
 * Robolectric tests of the file explorer. Before each test, files of known sizes are written under
 * Download, DCIM, Movies, Music and Documents, file access is granted and the explorer is opened.
 * Each test then opens category rows by index and works their lists through row clicks, the sort
 * spinner, the selection buttons and the carousel. Results are checked through started intents,
 * the files left on disk, the static Qmedia.lemedia list and the views of the current fragment.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The explorer: categories with their totals, lists, selection, share, delete and the carousel. */
@RunWith(RobolectricTestRunner.class)
public class ExploradorTest {
    private MainActivity activity;
    /**
     * Kept so the tests can check which files survive deletes; the mp3 matters only for its
     * category total.
     */
    private File leeme, otro, a, b, video, pdf, txt;

    @Before
    public void archivos() throws Exception {
        leeme = archivo("Download/leeme.txt", 100);
        otro = archivo("Download/sub/otro.bin", 50);
        a = archivo("DCIM/a.jpg", 3000);
        b = archivo("DCIM/b.png", 1000);
        video = archivo("Movies/v.mp4", 5000);
        archivo("Music/s.mp3", 2000);
        pdf = archivo("Documents/d.pdf", 700);
        txt = archivo("Documents/n.txt", 300);
        activity = abreLimpiador();
        concedeArchivos();
        activity.findViewById(R.id.i_explorador).performClick();
        idle(1000);
    }

    private RecyclerView lista() throws Exception {
        // Rows exist only once an adapter is set, so each lookup first checks that it is.
        espera(() -> ((RecyclerView) pantalla().getView().findViewById(R.id.rv)).getAdapter() != null);
        return dispone(pantalla().getView().findViewById(R.id.rv));
    }

    private View fila(int i, int id) throws Exception {
        return lista().getChildAt(i).findViewById(id);
    }

    private String texto(int i, int id) throws Exception {
        return ((TextView) fila(i, id)).getText().toString();
    }

    /**
     * Rows used in these tests: 0 is Download, 1 is images, 2 is video and 4 is documents.
     */
    private void abre(int categoria) throws Exception {
        fila(categoria, R.id.fade).performClick();
        idle(500);
    }

    @Test
    public void cadaCategoriaMuestraSuTotal() throws Exception {
        assertTrue(pantalla() instanceof FrExplorador);
        // The strings fit byte sums divided by 1024 with the fraction dropped: 100+50 is 150 B,
        // images 3000+1000 is 4000, giving 3 KB, video 5000 gives 4 KB, and music 2000 gives 1 KB.
        String[] totales = {"150 B", "3 KB", "4 KB", "1 KB", "1 KB"};
        for (int i = 0; i < totales.length; i++) {
            assertEquals(totales[i], texto(i, R.id.tamano));
        }
    }

    @Test
    public void listasEnElOrdenElegidoYCarpetas() throws Exception {
        abre(1);
        lista();
        // Before any sort, a.jpg leads the images.
        assertEquals("a.jpg", new File(Qmedia.lemedia.get(0).getPath()).getName());
        ((Spinner) pantalla().getView().findViewById(R.id.orden)).setSelection(2);
        idle(10);
        esperaTareas();
        idle(500);
        // The choice is stored as ordenMedia; 3 is the fallback passed in when the value is unset,
        // so reading 2 shows the choice was written.
        assertEquals(2, new SPref().getInteger(context(), "ordenMedia", 3));
        // After the change b.png leads; it is the smaller file, 1000 bytes against 3000, and also
        // the later name.
        espera(() -> !Qmedia.lemedia.isEmpty() && new File(Qmedia.lemedia.get(0).getPath()).getName().equals("b.png"));
        activity.onBackPressed();
        idle(500);

        abre(4);
        // The documents row lists 3 entries, although the Documents folder holds only 2 files.
        assertEquals(3, lista().getAdapter().getItemCount());
        activity.onBackPressed();
        idle(500);

        abre(0);
        assertEquals(2, lista().getAdapter().getItemCount());
        // Download shows the file and the sub folder in no fixed order, so the folder's index is
        // found by its name.
        int sub = texto(0, R.id.nombre).equals("sub") ? 0 : 1;
        // A file row starts a chooser whose inner intent carries a stream URI with the file
        // scheme.
        fila(1 - sub, R.id.fade).performClick();
        Intent envio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file", ((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        idle(500);
        // The folder row opens a nested list that holds only otro.bin.
        fila(sub, R.id.fade).performClick();
        idle(500);
        espera(() -> FrExploradorMedia.class.isInstance(pantalla()));
        assertEquals(1, lista().getAdapter().getItemCount());
        assertEquals("otro.bin", texto(0, R.id.nombre));
    }

    @Test
    public void seleccionarCompartirYBorrar() throws Exception {
        abre(1);
        // The long press starts selection on a.jpg and the plain click adds b.png, which gives two
        // streams.
        fila(0, R.id.contenedor).performLongClick();
        fila(1, R.id.contenedor).performClick();
        pantalla().getView().findViewById(R.id.sharesel).performClick();
        Intent envio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, envio.getAction());
        assertEquals(2, envio.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        for (Object uri : envio.getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals("file", ((Uri) uri).getScheme());
        }

        // Clicking b.png again deselects it, so the delete removes only a.jpg.
        fila(1, R.id.contenedor).performClick();
        pantalla().getView().findViewById(R.id.borrarsel).performClick();
        acepta();
        assertFalse(a.exists());
        assertTrue(b.exists());
        // The static list must shrink to the one remaining file.
        espera(() -> Qmedia.lemedia.size() == 1);
        activity.onBackPressed();
        idle(500);

        abre(4);
        // Row 0 of documents opens through a chooser around a VIEW intent; the MIME type is
        // checked loosely, as either an application or a text type.
        fila(0, R.id.fade).performClick();
        Intent abrir = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, abrir.getAction());
        Intent ver = abrir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("file", ver.getData().getScheme());
        assertTrue(ver.getData().getPath().startsWith(pdf.getParent()));
        assertTrue(ver.getType().startsWith("application/") || ver.getType().startsWith("text/"));
    }

    @Test
    public void carruselMuestraCompartirBorraYReproduce() throws Exception {
        abre(1);
        // Outside selection mode, a click opens the carousel at that item: b.png, the second of
        // two.
        fila(1, R.id.contenedor).performClick();
        idle(1000);
        Fragment carrusel = pantalla();
        assertTrue(carrusel instanceof FrExploradorMediaCarrusel);
        assertEquals("2 / 2", ((TextView) carrusel.getView().findViewById(R.id.et1)).getText().toString());
        assertEquals("b.png", ((TextView) carrusel.getView().findViewById(R.id.et2)).getText().toString());
        carrusel.getView().findViewById(R.id.share).performClick();
        Intent envio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(b.getPath(), ((android.net.Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // After b.png is deleted, the counter must read 1 / 1 and a.jpg must remain on disk.
        carrusel.getView().findViewById(R.id.delete).performClick();
        acepta();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals("1 / 1", ((TextView) carrusel.getView().findViewById(R.id.et1)).getText().toString());
        activity.onBackPressed();
        idle(500);
        // Once back on the list, it must show the deletion with a single item.
        espera(() -> ((RecyclerView) pantalla().getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        activity.onBackPressed();
        idle(500);

        abre(2);
        fila(0, R.id.contenedor).performClick();
        idle(1000);
        // The video opens with a separate play control; after the click the player must be visible
        // and loaded with the path of v.mp4.
        View reproducir = pantalla().getView().findViewById(R.id.imagenvideo);
        reproducir.performClick();
        idle(1000);
        StyledPlayerView reproductor = pantalla().getView().findViewById(R.id.video);
        assertEquals(View.VISIBLE, reproductor.getVisibility());
        assertNotNull(reproductor.getPlayer());
        assertEquals(video.getPath(), reproductor.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
