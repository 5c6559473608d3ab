/*
 * Queries one MediaStore table on a background thread, chosen by tipomedia, and fills the shared
 * static list lemedia with one ListaExploradorMedia per kept row. The sort order comes from the
 * stored "ordenMedia" setting read through SPref. Rows from the general files table are filtered
 * down to documents. When the work ends, onPostExecute passes "OK" or "NOK" to the delegate on the
 * main thread, after lemedia has been filled.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.net.URLConnection;
import java.util.ArrayList;

public class Qmedia extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private Activity activity;
    public AsyncResponse delegate = null;
    /**
     * Selects the query: 1 for images, 2 for videos, 3 for audio and 4 for all external files
     * filtered to documents; the same value is stored in each list entry.
     */
    private int tipomedia;

    /**
     * Static, so one list is shared by every Qmedia instance; each run clears and refills it on
     * the background thread, and two tasks running at once would write to the same list.
     */
    public static ArrayList<ListaExploradorMedia> lemedia = new ArrayList<>();

    public Qmedia(AsyncResponse delegate, android.content.Context context, Activity activity, int tipomedia) {
        this.delegate = delegate;
        this.context = context;
        this.activity = activity;
        this.tipomedia = tipomedia;
    }

    @Override
    protected Boolean doInBackground(String... cadenas) {
        Cursor c = null;
        // Cleared first so that rows from an earlier run or another media type do not mix in.
        lemedia.clear();

        // The stored choice defaults to 3: 0 sorts by date added ascending, 1 by date added
        // descending, 2 by size ascending and 3 by size descending; any other value leaves sort
        // null, which lets the provider use its default order.
        int ordenamiento = new SPref().getInteger( activity.getApplicationContext(),"ordenMedia", 3);
        Uri uri = null;
        String[] columnas = null;
        String sort = null;
        // Only the values 1 to 4 set uri and columnas. The Images DATE_ADDED and SIZE constants
        // used in every branch name columns that all these tables share.
        switch (tipomedia){
            case 1:
                uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                columnas = new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
                switch (ordenamiento){
                    case 0:
                        sort = MediaStore.Images.Media.DATE_ADDED + " ASC";
                        break;
                    case 1:
                        sort = MediaStore.Images.Media.DATE_ADDED + " DESC";
                        break;
                    case 2:
                        sort = MediaStore.Images.Media.SIZE + " ASC";
                        break;
                    case 3:
                        sort = MediaStore.Images.Media.SIZE + " DESC";
                        break;
                }
                break;
            case 2:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                columnas = new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
                switch (ordenamiento){
                    case 0:
                        sort = MediaStore.Images.Media.DATE_ADDED + " ASC";
                        break;
                    case 1:
                        sort = MediaStore.Images.Media.DATE_ADDED + " DESC";
                        break;
                    case 2:
                        sort = MediaStore.Images.Media.SIZE + " ASC";
                        break;
                    case 3:
                        sort = MediaStore.Images.Media.SIZE + " DESC";
                        break;
                }
                break;
            case 3:
                uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // The album id sits at index 1 and the size at index 2, which is why the audio
                // branch below reads them in that order.
                columnas = new String[] {MediaStore.Audio.Media.DATA, android.provider.MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.SIZE};
                switch (ordenamiento){
                    case 0:
                        sort = MediaStore.Images.Media.DATE_ADDED + " ASC";
                        break;
                    case 1:
                        sort = MediaStore.Images.Media.DATE_ADDED + " DESC";
                        break;
                    case 2:
                        sort = MediaStore.Images.Media.SIZE + " ASC";
                        break;
                    case 3:
                        sort = MediaStore.Images.Media.SIZE + " DESC";
                        break;
                }
                break;
            case 4:
                uri = MediaStore.Files.getContentUri("external");
                // Size is at index 3 here; index 1 (MIME type) and index 2 (display name) feed the
                // document filter.
                columnas = new String[] {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE};
                switch (ordenamiento){
                    case 0:
                        sort = MediaStore.Images.Media.DATE_ADDED + " ASC";
                        break;
                    case 1:
                        sort = MediaStore.Images.Media.DATE_ADDED + " DESC";
                        break;
                    case 2:
                        sort = MediaStore.Images.Media.SIZE + " ASC";
                        break;
                    case 3:
                        sort = MediaStore.Images.Media.SIZE + " DESC";
                        break;
                }
                break;
        }

        c = context.getContentResolver().query(uri, columnas, null, null, sort);

        // For type 4, a row is kept only if it has a MIME type, its display name does not start
        // with a dot, and either the name ends in "txt" or the MIME type ends in "pdf", "odt" or
        // "doc". Rows of the other types are always kept.
        while (c.moveToNext()){
            // Documentos: solo txt, pdf, odt y doc que no esten ocultos
            if (!(tipomedia == 4 && (c.getString(1)==null || (c.getString(2)==null?false:c.getString(2).startsWith(".")) || (!c.getString(2).endsWith("txt") && !c.getString(1).endsWith("pdf") && !c.getString(1).endsWith("odt") && !c.getString(1).endsWith("doc")))))
            {
                // -1 means no album id; only audio rows replace it.
                long titulo = -1;
                long tamano = 0;
                if (tipomedia == 1) {
                    tamano = c.getLong(1);
                } else if (tipomedia == 2) {
                    tamano = c.getLong(1);
                } else if (tipomedia == 3) {
                    titulo = c.getLong(1);
                    tamano = c.getLong(2);
                } else if (tipomedia == 4) {
                    tamano = c.getLong(3);
                }
                // The path in column 0 is common to all four column layouts.
                lemedia.add(new ListaExploradorMedia(tipomedia,c.getString(0),titulo, tamano));
            }
        }
        c.close();

        return true;
    }

    private boolean esImagen(String fichero) {
        String mimetype = URLConnection.guessContentTypeFromName(fichero);
        return mimetype != null && mimetype.startsWith("image");
    }

    public static boolean esVideo(String fichero) {
        String mimetype = URLConnection.guessContentTypeFromName(fichero);
        return mimetype != null && mimetype.startsWith("video");
    }

    /**
     * Runs on the main thread after doInBackground returns true, so the delegate can read lemedia
     * once it is complete.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result)
            delegate.processFinish("OK");
        else
            delegate.processFinish("NOK");
    }
}
