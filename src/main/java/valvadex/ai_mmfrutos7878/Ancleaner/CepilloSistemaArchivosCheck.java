/*
 * Finds APK, empty, RAR and ZIP files through the external MediaStore and sorts them into
 * Cepillo's two shared lists. It reports progress to the main screen with "RECEPTORMAIN"
 * broadcasts that carry the "rueda" order. start clears the lists, shows a wait state and a "0 %"
 * message, queries, then steps progress from 1 to 100, blocking the calling thread with sleeps.
 * The two private recursive walkers share totalItems and totalItemsRecorridos, so contabilizaItems
 * must fill totalItems before escaneaCarpeta divides by it.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class CepilloSistemaArchivosCheck {

    /**
     * Number of visible folders and regular files found by contabilizaItems; escaneaCarpeta uses
     * it as the divisor, so it must be non-zero before that walk reports progress.
     */
    private int totalItems = 0;
    /**
     * Folders and files visited so far by escaneaCarpeta; it is never reset, so a second walk
     * keeps counting from the old value.
     */
    private int totalItemsRecorridos;

    public void start(Activity act) {
        // Both shared lists are emptied so a rerun does not keep entries from an earlier scan.
        Cepillo.listaOperaciones.clear();
        Cepillo.listaOperacionesVacios.clear();

        try {
            // Random pause of 500 to 999 ms before the wait state is shown.
            Thread.sleep(new Random().nextInt(500)+500);
        } catch (InterruptedException e) {
        }

        // One Intent is reused for every broadcast; each putExtra overwrites the previous
        // "mostrar" and "valor", so each send carries only the latest pair.
        Intent in = new Intent();
        in.setAction("RECEPTORMAIN");
        in.putExtra("ORDEN","rueda");
        in.putExtra("mostrar",Rueda.WAIT);
        act.sendBroadcast(in);

        try {
            Thread.sleep(new Random().nextInt(500)+500);
        } catch (InterruptedException e) {
        }

        in.putExtra("mostrar",Rueda.MSG);
        in.putExtra("string","0 %");
        act.sendBroadcast(in);

        // The Files table covers every indexed external file, not only media; the projection is
        // read by index: 0 path, 1 size, 2 MIME type.
        Uri external = MediaStore.Files.getContentUri("external");
        String[] proj = { MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.SIZE,MediaStore.Files.FileColumns.MIME_TYPE};

        // A null selection returns every row; a null cursor skips classification entirely.
        Cursor cursor = act.getContentResolver().query(external, proj, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Branches are tested in order, so an empty .apk counts as APK, not as empty.
                // Files with a non-null MIME type and size 0 go to the separate
                // listaOperacionesVacios list. .rar and .zip are both labelled TMP. Hidden files
                // are skipped in every branch.
                if(cursor.getString(0).toLowerCase(Locale.ROOT).endsWith(".apk") && !(new File(cursor.getString(0))).isHidden()) {
                    Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.APK, cursor.getString(0), cursor.getLong(1)));
                }else if(cursor.getString(2) != null && cursor.getLong(1)==0 && !(new File(cursor.getString(0))).isHidden()){
                    Cepillo.listaOperacionesVacios.add(new ListaCepillo(TipoOperacion.ARCHIVOVACIO, cursor.getString(0), cursor.getLong(1)));
                }else if(cursor.getString(0).toLowerCase(Locale.ROOT).endsWith(".rar") && !(new File(cursor.getString(0))).isHidden()){
                    Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.TMP, cursor.getString(0), cursor.getLong(1)));
                }else if(cursor.getString(0).toLowerCase(Locale.ROOT).endsWith(".zip") && !(new File(cursor.getString(0))).isHidden()){
                    Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.TMP, cursor.getString(0), cursor.getLong(1)));
                }
            }
            cursor.close();
        }

        for (int i = 1; i <= 100; i++) {

            in.putExtra("mostrar",Rueda.PBP);
            // Maps i onto the range FINRAM to 100, multiplying before dividing; with FINRAM 40,
            // i=50 gives 40+60*50/100 = 70 and i=100 gives 100.
            in.putExtra("valor",Cepillo.FINRAM+(100-Cepillo.FINRAM)*i/100);
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.POR);
            in.putExtra("valor",i);
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.PROGRESOSISTEMA);
            in.putExtra("valor",i);
            act.sendBroadcast(in);

            try {
                // 25 to 34 ms per step, about three seconds for the whole loop.
                Thread.sleep(new Random().nextInt(10)+25);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Recursive walk that returns at once when MainActivity.OFF is set. sPath must list as a
     * directory; a subfolder is entered only when its own listing is non-null.
     */
    private void escaneaCarpeta(String sPath, Activity activity) {
        if(MainActivity.OFF)
            return;
        File f = new File(sPath);
        File[] list = f.listFiles();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory() && !list[i].isHidden()) {
                totalItemsRecorridos++;

                File[] l = list[i].listFiles();
                // An empty folder is recorded only when its parent path ends in "/Download"; empty
                // folders elsewhere are entered but add nothing.
                if(l!= null && l.length==0 && list[i].getParent().endsWith("/Download")){
                    Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.CARPETAVACIA, list[i].getAbsolutePath(),0));
                }else if(l!=null){
                    escaneaCarpeta(list[i].getAbsolutePath(),activity);
                }
            } else {
                // Hidden entries and non-regular files skip classification but still reach the
                // progress broadcast below.
                if(!list[i].isHidden() && list[i].isFile()) {
                    totalItemsRecorridos++;
                    long l = list[i].length();

                    //Los archivos añadidos a la lista no notifican progreso
                    if(list[i].getName().endsWith(".thumb") || list[i].getName().toLowerCase().endsWith("thumbnail")){
                        Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.THUMB, list[i].getAbsolutePath(), l));
                        continue;
                    }else if(list[i].getName().toLowerCase().endsWith(".tmp")){
                        Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.TMP, list[i].getAbsolutePath(), l));
                        continue;
                    }else if(list[i].getName().toLowerCase().endsWith(".log")){
                        Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.LOG, list[i].getAbsolutePath(), l));
                        continue;
                    }else if(list[i].getName().toLowerCase().endsWith(".apk")){
                        Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.APK, list[i].getAbsolutePath(), l));
                        continue;
                    }else if(l==0){
                        Cepillo.listaOperaciones.add(new ListaCepillo(TipoOperacion.ARCHIVOVACIO, list[i].getAbsolutePath(), 0));
                        continue;
                    }
                }
            }
            Intent in = new Intent();
            in.setAction("RECEPTORMAIN");
            in.putExtra("ORDEN","rueda");

            in.putExtra("mostrar",Rueda.PBP);
            // Maps progress into 75 to 100; with 30 of 120 items visited this gives 25*30/120+75 =
            // 81, and the percentage below gives 30*100/120 = 25.
            in.putExtra("valor",25*totalItemsRecorridos/totalItems+75);
            activity.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.POR);
            in.putExtra("valor",totalItemsRecorridos*100/totalItems);
            activity.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.PROGRESOSISTEMA);
            in.putExtra("valor",totalItemsRecorridos*100/totalItems);
            activity.sendBroadcast(in);
        }
    }

    /**
     * Counts the same visible folders and regular files that escaneaCarpeta visits, descending
     * under the same non-null-listing rule, so the ratio reaches 100 at the end of that walk.
     * totalItems is not reset here.
     */
    private void contabilizaItems(String sPath) {
        if(MainActivity.OFF)
            return;
        File f = new File(sPath);
        File[] list = f.listFiles();

        for (int i = 0; i < list.length; i++) {

            if (list[i].isDirectory() && !list[i].isHidden()) {
                File[] l = list[i].listFiles();
                totalItems++;
                if(l!=null)
                    contabilizaItems(list[i].getAbsolutePath());
            } else {
                if(!list[i].isHidden() && list[i].isFile())
                    totalItems++;
            }
        }
    }
}
