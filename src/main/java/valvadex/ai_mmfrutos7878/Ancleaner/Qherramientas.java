/*
 * Scans the MediaStore image and video tables on a background thread and fills static lists held
 * by FrHerramientas. Every row is appended to a temporary list, and images of at least 4 MiB or
 * videos of at least 40 MiB are also added to a large-files list. Each temporary list is then
 * sorted by size, neighbours of equal size are compared by MD5, and matching entries are flagged
 * and grouped into one ListaDuplicados per hash. Nothing in this task clears those lists, so a
 * repeated run appends to what is already there. When the work ends, onPostExecute passes "OK" or
 * "NOK" to the delegate on the main thread.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Comparator;

public class Qherramientas extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private Activity activity;
    /**
     * Receives the result string on the main thread; it must be set by the time the task finishes,
     * because onPostExecute calls it without a null check.
     */
    public AsyncResponse delegate = null;

    public Qherramientas(AsyncResponse delegate, android.content.Context context, Activity activity) {
        this.delegate = delegate;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Runs off the main thread, so it must not touch views; both scans have to finish before the
     * duplicate passes, because those passes read the temporary lists the scans fill.
     */
    @Override
    protected Boolean doInBackground(String... cadenas) {
        Cursor c = null;

        /*
            Imagenes repetidas
            Videos repetidos
            Imagenes grandes a partir de 4Mb
            Videos grandes a partir de 40Mb
         */

        // Read Imagenes
        final Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The column order fixes the cursor indexes read below: 0 is the path, 1 the size in
        // bytes, 2 the id and 3 the modification time, with the last two read as strings.
        final String[] columnas = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED};
        try {
            // If the query throws, c stays null and the whole image scan is skipped; a null result
            // from the resolver is handled the same way.
            c = context.getContentResolver().query(uri, columnas, null, null, MediaStore.Images.Media.SIZE + " DESC");
        }
        catch (Exception e){
            // Catch.ContentResolver no puede relaizar la operación.
        }
        if (c != null) {
            while (c.moveToNext()) {
                Long tamano = c.getLong(1);
                FrHerramientas.listaImagenesDuplicadasTmp.add(new ListaGrandes(c.getString(0), tamano, c.getString(2), c.getString(3)));
                // Integer division truncates to whole mebibytes: 4,194,304 bytes gives 4 and
                // qualifies, while 4,194,303 bytes gives 3 and does not.
                if (tamano / 1024 / 1024 >= 4)
                    FrHerramientas.listaImagenesGrandes.add(new ListaGrandes(c.getString(0), tamano, c.getString(2), c.getString(3)));
            }
            c.close();
            // Reset so that a failing video query leaves c null instead of pointing at this closed
            // cursor, which the null check before the video loop would otherwise let through.
            c = null;
        }

        // Read Videos
        final Uri uri2 = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Same layout as the image query; the Images _ID and DATE_MODIFIED constants name the same
        // shared columns as their Video counterparts.
        final String[] columnas2 = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED};
        try {
            c = context.getContentResolver().query(uri2, columnas2, null, null, MediaStore.Video.Media.SIZE + " DESC");
        }
        catch (Exception e){
            // Catch.ContentResolver no puede relaizar la operación.
        }
        if (c != null) {
            while (c.moveToNext()) {
                Long tamano = c.getLong(1);
                FrHerramientas.listaVideosDuplicadosTmp.add(new ListaGrandes(c.getString(0), tamano, c.getString(2), c.getString(3)));
                // Same truncating test at 40 mebibytes: 41,943,040 bytes qualifies and 41,943,039
                // does not.
                if (tamano / 1024 / 1024 >= 40)
                    FrHerramientas.listaVideosGrandes.add(new ListaGrandes(c.getString(0), tamano, c.getString(2), c.getString(3)));
            }
            c.close();
        }

        // Finding duplicate imagen
        Collections.sort(FrHerramientas.listaImagenesDuplicadasTmp, new Comparator<ListaGrandes>() {
            // Sorts ascending by size so equal-size files sit next to each other; comparing with >
            // and < avoids the overflow a subtraction of two longs cast to int could cause.
            public int compare(ListaGrandes s1, ListaGrandes s2) {
                if (s1.getTamano() > s2.getTamano())
                    return 1;
                else if (s1.getTamano() < s2.getTamano())
                    return -1;
                else
                    return 0;
            }
        });

        // Starting at -1 keeps the first entry from matching as long as no size equals -1, so
        // get(i - 1) is never reached with i = 0.
        long tamanoAnterior = -1L;
        // Only neighbours are hashed. For sizes [10, 20, 20, 20], the pairs at indexes (1,2) and
        // (2,3) are compared, and the middle file can be flagged through either pair.
        for (int i = 0; i < FrHerramientas.listaImagenesDuplicadasTmp.size(); i++) {
            if (FrHerramientas.listaImagenesDuplicadasTmp.get(i).getTamano() == tamanoAnterior) {
                if (FrHerramientas.listaImagenesDuplicadasTmp.size() == 0)
                    break;
                // Each comparison reads both files in full; in a run of equal sizes, every file
                // except the first and last is hashed twice.
                String resp1 = fileToMD5(FrHerramientas.listaImagenesDuplicadasTmp.get(i - 1).getPathAbsoluto());
                String resp2 = fileToMD5(FrHerramientas.listaImagenesDuplicadasTmp.get(i).getPathAbsoluto());
                if (FrHerramientas.listaImagenesDuplicadasTmp.size() == 0)
                    break;
                // A null hash means the file could not be opened or read, so such a pair is never
                // marked as duplicate.
                if (resp1 != null && resp2 != null && resp1.equals(resp2)) {
                    FrHerramientas.listaImagenesDuplicadasTmp.get(i - 1).setDuplicado(true);
                    FrHerramientas.listaImagenesDuplicadasTmp.get(i).setDuplicado(true);
                    FrHerramientas.listaImagenesDuplicadasTmp.get(i - 1).setMD5(resp1);
                    FrHerramientas.listaImagenesDuplicadasTmp.get(i).setMD5(resp2);
                }
            }
            tamanoAnterior = FrHerramientas.listaImagenesDuplicadasTmp.get(i).getTamano();
        }
        // Groups the flagged entries by hash. For three copies A, B and C, the pass at A counts 3,
        // stores their paths in p1 to p3 and clears all three flags, so B and C are skipped later.
        for (int i = 0; i < FrHerramientas.listaImagenesDuplicadasTmp.size(); i++) {
            if (FrHerramientas.listaImagenesDuplicadasTmp.get(i).getDuplicado()) {
                String mimd5 = FrHerramientas.listaImagenesDuplicadasTmp.get(i).getMD5();
                int ncopias = 0;
                String p1 = "";
                String p2 = "";
                String p3 = "";
                String p4 = "";
                String p5 = "";
                // Counts every flagged entry with this hash but keeps only the first five paths;
                // slots beyond the count stay empty strings.
                for (ListaGrandes im : FrHerramientas.listaImagenesDuplicadasTmp) {
                    if (im.getDuplicado() && im.getMD5().equals(mimd5)) {
                        ncopias++;
                        switch (ncopias) {
                            case 1:
                                p1 = im.getPathAbsoluto();
                                break;
                            case 2:
                                p2 = im.getPathAbsoluto();
                                break;
                            case 3:
                                p3 = im.getPathAbsoluto();
                                break;
                            case 4:
                                p4 = im.getPathAbsoluto();
                                break;
                            case 5:
                                p5 = im.getPathAbsoluto();
                                break;
                        }
                    }
                }
                // Clearing the whole group's flags makes later members fail the outer check, so
                // each hash yields exactly one ListaDuplicados.
                for (ListaGrandes im : FrHerramientas.listaImagenesDuplicadasTmp) {
                    if (im.getDuplicado() && im.getMD5().equals(mimd5))
                        im.setDuplicado(false);
                }
                // Entry i itself matches, so the count is at least 1; size, id and modification
                // time are taken from entry i, which is the group's first member in sorted order.
                if (ncopias >= 1)
                    FrHerramientas.listaImagenesDuplicadas.add(new ListaDuplicados(p1, p2, p3, p4, p5, ncopias, FrHerramientas.listaImagenesDuplicadasTmp.get(i).getTamano(), FrHerramientas.listaImagenesDuplicadasTmp.get(i).getId(), FrHerramientas.listaImagenesDuplicadasTmp.get(i).getModificado(), false));
            }
        }

        // Finding duplicate Videos
        Collections.sort(FrHerramientas.listaVideosDuplicadosTmp, new Comparator<ListaGrandes>() {
            // Same ascending size order as for images, so equal-size videos become neighbours.
            public int compare(ListaGrandes s1, ListaGrandes s2) {
                if (s1.getTamano() > s2.getTamano())
                    return 1;
                else if (s1.getTamano() < s2.getTamano())
                    return -1;
                else
                    return 0;
            }
        });
        tamanoAnterior = 0L;
        for (int i = 0; i < FrHerramientas.listaVideosDuplicadosTmp.size(); i++) {
            if (FrHerramientas.listaVideosDuplicadosTmp.get(i).getTamano() == tamanoAnterior) {
                if (FrHerramientas.listaVideosDuplicadosTmp.size() == 0)
                    break;
                // Any exception in this pair is caught and leaves the pair unmarked; a null hash
                // from an unreadable file, for example, fails at equals.
                try {
                    String resp1 = fileToMD5(FrHerramientas.listaVideosDuplicadosTmp.get(i - 1).getPathAbsoluto());
                    String resp2 = fileToMD5(FrHerramientas.listaVideosDuplicadosTmp.get(i).getPathAbsoluto());
                    if (resp1.equals(resp2)) {
                        FrHerramientas.listaVideosDuplicadosTmp.get(i - 1).setDuplicado(true);
                        FrHerramientas.listaVideosDuplicadosTmp.get(i).setDuplicado(true);
                        FrHerramientas.listaVideosDuplicadosTmp.get(i - 1).setMD5(resp1);
                        FrHerramientas.listaVideosDuplicadosTmp.get(i).setMD5(resp2);
                    }
                }
                catch (Exception e){
                    // Catch.Sin registros
                }
            }
            tamanoAnterior = FrHerramientas.listaVideosDuplicadosTmp.get(i).getTamano();
        }
        // Same grouping as for images: one ListaDuplicados per distinct hash, with the first five
        // paths kept.
        for (int i = 0; i < FrHerramientas.listaVideosDuplicadosTmp.size(); i++) {
            if (FrHerramientas.listaVideosDuplicadosTmp.get(i).getDuplicado()) {
                if (FrHerramientas.listaVideosDuplicadosTmp.size()==0)
                    break;
                String mimd5 = FrHerramientas.listaVideosDuplicadosTmp.get(i).getMD5();
                int ncopias = 0;
                String p1 = "";
                String p2 = "";
                String p3 = "";
                String p4 = "";
                String p5 = "";
                for (ListaGrandes vi : FrHerramientas.listaVideosDuplicadosTmp) {
                    if (vi.getDuplicado() && vi.getMD5().equals(mimd5)) {
                        ncopias++;
                        switch (ncopias) {
                            case 1:
                                p1 = vi.getPathAbsoluto();
                                break;
                            case 2:
                                p2 = vi.getPathAbsoluto();
                                break;
                            case 3:
                                p3 = vi.getPathAbsoluto();
                                break;
                            case 4:
                                p4 = vi.getPathAbsoluto();
                                break;
                            case 5:
                                p5 = vi.getPathAbsoluto();
                                break;
                        }
                    }
                }
                for (ListaGrandes vi : FrHerramientas.listaVideosDuplicadosTmp) {
                    if (vi.getDuplicado() && vi.getMD5().equals(mimd5))
                        vi.setDuplicado(false);
                }
                if (ncopias >= 1)
                    FrHerramientas.listaVideosDuplicados.add(new ListaDuplicados(p1, p2, p3, p4, p5, ncopias, FrHerramientas.listaVideosDuplicadosTmp.get(i).getTamano(), FrHerramientas.listaVideosDuplicadosTmp.get(i).getId(), FrHerramientas.listaVideosDuplicadosTmp.get(i).getModificado(), false));
            }
        }
        // This is the only value returned, so onPostExecute reports OK whenever this method
        // completes.
        return true;
    }

    /**
     * Guesses the MIME type from the file name's extension alone, without opening the file; an
     * unknown extension gives null and therefore false.
     */
    private boolean esImagen(String fichero) {
        String mimetype = URLConnection.guessContentTypeFromName(fichero);
        return mimetype != null && mimetype.startsWith("image");
    }

    /**
     * The same name-based check for video types; because it is static, it needs no task instance.
     */
    public static boolean esVideo(String fichero) {
        String mimetype = URLConnection.guessContentTypeFromName(fichero);
        return mimetype != null && mimetype.startsWith("video");
    }

    /**
     * Streams the file in 1024-byte chunks into an MD5 digest, so memory use does not grow with
     * file size, and returns 32 lowercase hex digits; any failure in opening, reading or getting
     * the digest returns null.
     */
    private String fileToMD5(String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // read returns -1 at the end of the stream; a read of 0 bytes is skipped by the check
            // below and the loop continues.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }
            byte[] md5Bytes = digest.digest();
            return convertHashToString(md5Bytes);
        } catch (Exception e) {
            return null;
        } finally {
            // Closing in finally releases the file on both the success path and the null path; a
            // failure to close is ignored and does not change the returned value.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    //Catch: No puede realizar esta operación.
                }
            }
        }
    }

    /**
     * Turns each byte into exactly two hex digits. Masking gives 0 to 255, and adding 0x100 forces
     * three digits so that substring(1) keeps a leading zero: 0x0a gives "10a" and then "0a",
     * while -1 gives 511, "1ff" and then "ff".
     */
    private String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return returnVal;
    }

    /**
     * Runs on the main thread after doInBackground returns, so the delegate can update the UI and
     * read the lists filled above.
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
