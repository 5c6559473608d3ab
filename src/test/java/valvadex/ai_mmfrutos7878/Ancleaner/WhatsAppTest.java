/*
 * Robolectric tests of the WhatsApp cleaner opened from NavigationActivityNougat's drawer. Each
 * test writes files with copia, opens the tool with abre, then drives one screen: the per-folder
 * summary, the image gallery with its duplicates tab, the image viewer, or the audio and document
 * lists. abre sets the activity field that the other helpers read, and encima looks up
 * contentToFill at each call, so it follows the tool from screen to screen. Lists fill
 * asynchronously, so lista waits for rows and lays the list out; deletions ask for confirmation,
 * which acepta gives, and espera then waits for the files to go.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import valvadex.ai_mmfrutos7878.Ancleaner.fragment.GallaryFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.ImagesAdapter;

/** The other version's WhatsApp tool, on files under WhatsApp's media folders. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppTest {
    /**
     * The trailing space joins the folder name, so copia("Images/a.jpg", ...) writes
     * WhatsApp/Media/WhatsApp Images/a.jpg.
     */
    private static final String MEDIA = "WhatsApp/Media/WhatsApp ";
    private NavigationActivityNougat activity;

    /**
     * Overwrites the file that archivo gives with tamano pseudo-random bytes; the same size and
     * seed give identical content, which the duplicates test relies on.
     */
    private static File copia(String ruta, int tamano, int semilla) throws Exception {
        File f = archivo(MEDIA + ruta, 0);
        byte[] datos = new byte[tamano];
        new Random(semilla).nextBytes(datos);
        Files.write(f.toPath(), datos);
        return f;
    }

    private void abre() {
        activity = NougatTest.abreNougat();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.whatsapp_tool, 0);
        idle(3000);
    }

    private String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment encima() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentToFill);
    }

    /**
     * Waits until the adapter has rows, then measures and lays the list out at 900 by 2000 px;
     * without a layout pass a RecyclerView has no child views and getChildAt returns null.
     */
    private RecyclerView lista(Fragment fragment) throws Exception {
        espera(() -> {
            RecyclerView rv = fragment.getView().findViewById(R.id.my_recycler_view_allimage);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        RecyclerView rv = fragment.getView().findViewById(R.id.my_recycler_view_allimage);
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 900, 2000);
        return rv;
    }

    /** Confirms the last question asked. */
    private void acepta() {
        // Keeps the last showing AlertDialog in shown order, of either the androidx or the
        // framework class. A question must be showing: with none, pregunta stays null and the else
        // branch throws NullPointerException.
        Dialog pregunta = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if ((d instanceof AlertDialog || d instanceof android.app.AlertDialog) && d.isShowing()) pregunta = d;
        }
        if (pregunta instanceof AlertDialog) {
            ((AlertDialog) pregunta).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) pregunta).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle(1000);
    }

    /**
     * Opens the images screen, moves its pager to tab pestana and returns the child fragment at
     * the same index; in these tests tab 0 lists all images and tab 1 the duplicate groups.
     */
    private Fragment galeria(int pestana) throws Exception {
        activity.findViewById(R.id.rel_images).performClick();
        idle(1000);
        ((androidx.viewpager.widget.ViewPager) encima().getView().findViewById(R.id.viewpager)).setCurrentItem(pestana);
        idle(500);
        return encima().getChildFragmentManager().getFragments().get(pestana);
    }

    @Test
    public void elResumenCuentaYSumaCadaCarpeta() throws Exception {
        copia("Images/a.jpg", 2048, 1);
        copia("Images/b.jpg", 1024, 2);
        copia("Video/v.mp4", 3072, 3);
        copia("Documents/d.pdf", 1024, 4);
        copia("Audio/s.mp3", 1024, 5);
        abre();
        assertEquals("2" + context().getString(R.string.files), texto(R.id.txt_img_files));
        // Sizes add per folder in units of 1024 bytes: images 2048 + 1024 = 3072 B is 3.00 KB,
        // video 3072 B is 3.00 KB, and all five files, 8192 B, give the 8.00 KB total.
        assertEquals(String.format("%.2f", 3f) + " KB", texto(R.id.whatsapp_images_sub_title_text));
        assertEquals("1" + context().getString(R.string.files), texto(R.id.txt_video_files));
        assertEquals(String.format("%.2f", 3f) + " KB", texto(R.id.txt_video_size));
        assertEquals("1" + context().getString(R.string.files), texto(R.id.txt_doc_files));
        assertEquals("1" + context().getString(R.string.files), texto(R.id.txt_audio_files));
        assertEquals("Total: " + String.format("%.2f", 8f) + " KB", texto(R.id.txt_total));
    }

    @Test
    public void galeriaSeleccionaArrastrandoCompartiYBorra() throws Exception {
        copia("Images/a.jpg", 2048, 1);
        copia("Images/b.jpg", 1500, 2);
        copia("Images/c.jpg", 1024, 3);
        abre();
        activity.findViewById(R.id.rel_images).performClick();
        idle(1000);
        assertTrue(encima() instanceof GallaryFragment);
        Fragment galeria = encima().getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = lista(galeria);
        assertEquals(3, rv.getAdapter().getItemCount());

        // A long press selects the first tile, and the MOVE events over the second tile, ended by
        // UP, drag the selection onto it, so two images are selected.
        rv.getChildAt(0).performLongClick();
        View segunda = rv.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, segunda.getX() + 10, segunda.getY() + 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, segunda.getX() + 20, segunda.getY() + 20, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, segunda.getX() + 20, segunda.getY() + 20, 0));
        idle(500);
        assertEquals(View.VISIBLE, encima().getView().findViewById(R.id.img_share).getVisibility());

        encima().getView().findViewById(R.id.img_share).performClick();
        // The started activity carries the actual send intent in EXTRA_INTENT, as a chooser does;
        // its two streams are the two selected images.
        Intent envio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, envio.getAction());
        assertEquals(2, envio.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        idle(100);

        encima().getView().findViewById(R.id.img_delete).performClick();
        acepta();
        // The adapter's list is read after the delete and still holds three entries; the first
        // two, the selected ones, must vanish while the third stays.
        File primera = new File(((ImagesAdapter) rv.getAdapter()).getAlbumImagesList().get(0).getAlbumImages());
        File segundo = new File(((ImagesAdapter) rv.getAdapter()).getAlbumImagesList().get(1).getAlbumImages());
        File tercera = new File(((ImagesAdapter) rv.getAdapter()).getAlbumImagesList().get(2).getAlbumImages());
        espera(() -> !primera.exists() && !segundo.exists());
        assertTrue(tercera.exists());
    }

    @Test
    public void duplicadosSeListanSeleccionanYBorran() throws Exception {
        // a1 and a2 share size 2048 and seed 7, so their bytes match although they sit in
        // different folders, while b differs in both; the duplicates tab therefore shows one group
        // whose counter reads 2.
        File a1 = copia("Images/a1.jpg", 2048, 7);
        File a2 = copia("Images/Sent/a2.jpg", 2048, 7);
        File otra = copia("Images/b.jpg", 1500, 8);
        abre();
        RecyclerView rv = lista(galeria(1));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("2", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_duplicatecounter)).getText().toString());
        // Long-pressing the group selects it, and deleting it removes both copies.
        rv.getChildAt(0).performLongClick();
        idle(200);
        encima().getView().findViewById(R.id.img_delete).performClick();
        acepta();
        espera(() -> !a1.exists() && !a2.exists());
        assertTrue(otra.exists());
    }

    @Test
    public void elVisorMuestraPasaCompartiYBorra() throws Exception {
        copia("Images/a.jpg", 2048, 1);
        copia("Images/b.jpg", 1500, 2);
        abre();
        RecyclerView rv = lista(galeria(0));
        File segunda = new File(((ImagesAdapter) rv.getAdapter()).getAlbumImagesList().get(1).getAlbumImages());
        rv.getChildAt(0).performClick();
        idle(1000);
        // The viewer is looked up as the top fragment or by the tag "ImageViewer", so either way
        // of adding it is accepted.
        Fragment visor = encima() instanceof ImageViewerFragment ? encima() : activity.getSupportFragmentManager().findFragmentByTag("ImageViewer");
        assertTrue(visor instanceof ImageViewerFragment);
        androidx.viewpager.widget.ViewPager paginas = visor.getView().findViewById(R.id.viewPager_imageviewer);
        assertEquals(2, paginas.getAdapter().getCount());
        // Page 1 makes the second image current, so share and delete act on segunda.
        paginas.setCurrentItem(1);
        idle(500);
        visor.getView().findViewById(R.id.share_imageviewer).performClick();
        Intent envio = shadowOf(activity).getNextStartedActivity();
        // Accepts the send intent either bare or wrapped in EXTRA_INTENT.
        envio = envio.hasExtra(Intent.EXTRA_INTENT) ? envio.getParcelableExtra(Intent.EXTRA_INTENT) : envio;
        assertEquals(segunda.getPath(), ((android.net.Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        visor.getView().findViewById(R.id.delete_imageviewer).performClick();
        acepta();
        // Checked right after acepta with no espera, so the viewer's delete must finish within
        // acepta's idle.
        assertFalse(segunda.exists());
    }

    private RecyclerView abreLista(int fila) throws Exception {
        abre();
        activity.findViewById(fila).performClick();
        idle(1500);
        return lista(encima());
    }

    private Intent comparte() {
        encima().getView().findViewById(R.id.img_share).performClick();
        Intent envio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        idle(200);
        return envio;
    }

    /**
     * Long press selects the first row, a tap the second; a pull to refresh drops the selection, and
     * a file picked and dropped again after it is dropped cleanly. Share sends only what is
     * selected, delete removes it and tells how much.
     */
    private void seleccionaCompartiYBorra(String borrado, RecyclerView rv, File... archivos) throws Exception {
        rv.getChildAt(0).performLongClick();
        rv.getChildAt(1).performClick();
        idle(200);
        assertEquals(View.VISIBLE, encima().getView().findViewById(R.id.lin_delete_share).getVisibility());
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // running the same refresh a pull would without a gesture; this depends on the field
        // having that name in the library in use, else NoSuchFieldException.
        java.lang.reflect.Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
        oyente.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) oyente.get(encima().getView().findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // The refresh installs a new adapter, so the wait compares references, and lista lays out
        // the new rows before they are clicked.
        RecyclerView.Adapter<?> antes = rv.getAdapter();
        espera(() -> rv.getAdapter() != antes);
        lista(encima());
        rv.getChildAt(1).performLongClick();
        rv.getChildAt(1).performClick();
        idle(200);

        // Long press on row 0, tap on row 1, tap on row 0: 0 is selected, 1 added, 0 removed,
        // leaving one file; the pattern accepts either name because which file sits at row 1 is
        // not fixed here.
        rv.getChildAt(0).performLongClick();
        rv.getChildAt(1).performClick();
        rv.getChildAt(0).performClick();
        idle(200);
        java.util.List<android.net.Uri> enviados = comparte().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, enviados.size());
        assertTrue(enviados.get(0).getLastPathSegment().matches(archivos[0].getName() + "|" + archivos[1].getName()));
        // Tapping row 0 once more selects it again, so the second share carries two files.
        rv.getChildAt(0).performClick();
        idle(200);
        assertEquals(2, comparte().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        encima().getView().findViewById(R.id.img_delete).performClick();
        acepta();
        espera(() -> !archivos[0].exists() && !archivos[1].exists());
        // After the files go, waits until the progress dialog has been replaced, then reads the
        // result dialog's message.
        espera(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // borrado is the freed total as the message writes it: 1024 + 2048 B reads 3 KB for the
        // audio files, and 1024 + 1048576 B reads 1 MB for the documents.
        assertTrue(mensaje.getText().toString().startsWith("2" + context().getString(R.string.Deletemsg2) + borrado + " "));
    }

    @Test
    public void audiosSeReproducenYSeSeleccionanCompartenYBorran() throws Exception {
        File s1 = copia("Audio/s1.mp3", 1024, 1);
        File s2 = copia("Audio/s2.mp3", 2048, 2);
        for (File f : new File[]{s1, s2}) {
            // ShadowMediaPlayer needs media info registered for each data source; MediaInfo(90000,
            // 0) gives a 90000 ms track, shown as 1:30, with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), android.net.Uri.fromFile(f)), new ShadowMediaPlayer.MediaInfo(90000, 0));
        }
        RecyclerView rv = abreLista(R.id.rel_audio);
        assertEquals(2, rv.getAdapter().getItemCount());

        rv.getChildAt(0).performClick();
        idle(500);
        Dialog reproductor = ShadowDialog.getLatestDialog();
        assertEquals("1:30", ((TextView) reproductor.findViewById(R.id.player_total_time)).getText().toString());
        // Pause being visible means playback started on open; after the tap the play button shows
        // instead.
        assertEquals(View.VISIBLE, reproductor.findViewById(R.id.player_pause).getVisibility());
        reproductor.findViewById(R.id.player_pause).performClick();
        assertEquals(View.VISIBLE, reproductor.findViewById(R.id.player_play).getVisibility());
        android.widget.SeekBar barra = reproductor.findViewById(R.id.player_seekbar);
        // The seek bar counts in milliseconds: progress 30000 from the user reads 0:30.
        shadowOf(barra).getOnSeekBarChangeListener().onProgressChanged(barra, 30000, true);
        assertEquals("0:30", ((TextView) reproductor.findViewById(R.id.player_run_time)).getText().toString());
        reproductor.findViewById(R.id.player_close).performClick();
        idle(200);

        seleccionaCompartiYBorra("3 KB", rv, s1, s2);
    }

    @Test
    public void documentosSeAbrenSeleccionanCompartenYBorran() throws Exception {
        File d1 = copia("Documents/d1.pdf", 1024, 1);
        File d2 = copia("Documents/d2.pdf", 1024 * 1024, 2);
        RecyclerView rv = abreLista(R.id.rel_document);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        // The viewer may be started from the activity or from the application, so both are
        // checked; either way the VIEW intent sits in EXTRA_INTENT with type application/pdf.
        Intent abrir = shadowOf(activity).getNextStartedActivity();
        abrir = abrir != null ? abrir : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent ver = abrir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("application/pdf", ver.getType());
        idle(200);

        seleccionaCompartiYBorra("1 MB", rv, d1, d2);
    }
}
