/*
 * Lists the direct children of one folder on a background thread into the static
 * lexploradorarchivos list. For each entry it records whether it is a directory, its path, name,
 * length and last-modified time. The list is then sorted by the integer saved under "ordenMedia"
 * in SPref: 0 and 1 by modification time ascending and descending, 2 and 3 by length ascending and
 * descending, with 3 as the default. onPostExecute tells the delegate "OK" when the folder could
 * be read and "NOK" when listFiles returned null.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

//clase que busca los ficheros de una carpeta
public class Qcarpeta extends AsyncTask<String, Integer, Boolean> {
    /**
     * Shared by every instance and emptied at the start of each run, so it holds only the latest
     * folder's entries, and it stays empty when the folder cannot be listed.
     */
    public static ArrayList<ListaExploradorArchivos> lexploradorarchivos = new ArrayList<>();
    public AsyncResponse delegate = null;
    private Activity activity;
    private Context context;
    private String pathcarpeta;

    public Qcarpeta(AsyncResponse asyncResponse, Context context, Activity activity, String pathcarpeta) {
        this.delegate = asyncResponse;
        this.context = context;
        this.activity = activity;
        this.pathcarpeta=pathcarpeta;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        lexploradorarchivos.clear();
        File file = new File(pathcarpeta);
        // listFiles gives null both for a path that is not a directory and on an I/O error; an
        // empty folder gives a zero-length array, which leaves the list empty and still returns
        // true.
        File[] ficheros =file.listFiles();
        //la ruta no es una carpeta o no se puede leer
        if (ficheros==null) return false;
        for (int x=0;x<ficheros.length;x++){
            // Both branches store the same fields and differ only in the flag. For a directory,
            // File.length is not the size of its contents, so size ordering places folders by that
            // value alone.
            if (ficheros[x].isDirectory()) {
                lexploradorarchivos.add(new ListaExploradorArchivos(true, ficheros[x].getPath(), ficheros[x].getName(), ficheros[x].length(), ficheros[x].lastModified()));
            }else{
                lexploradorarchivos.add(new ListaExploradorArchivos(false, ficheros[x].getPath(), ficheros[x].getName(), ficheros[x].length(), ficheros[x].lastModified()));
            }
        }
        //leer forma de ordenarlos
        final int orden=new SPref().getInteger(activity.getApplicationContext(), "ordenMedia", 3);
        if (orden == 0) {
            //ordenar por fecha de modificación asc
            Collections.sort(lexploradorarchivos, new Comparator<ListaExploradorArchivos>() {
                @Override
                public int compare(ListaExploradorArchivos o1, ListaExploradorArchivos o2) {
                    // Comparing with > and < unboxes the Long getters, so equal times fall through
                    // to 0, whereas == on two Long objects compares references.
                    if (o1.getModificado()>o2.getModificado()){
                        return 1;
                    }
                    if (o1.getModificado()<o2.getModificado()){
                        return -1;
                    }
                    return 0;
                }
            });
        }else if (orden == 1) {
            //ordenar por fecha de modificación desc
            Collections.sort(lexploradorarchivos, new Comparator<ListaExploradorArchivos>() {
                @Override
                public int compare(ListaExploradorArchivos o1, ListaExploradorArchivos o2) {
                    // Operands are swapped relative to the ascending comparator, so the newer time
                    // comes first, e.g. 200 before 100.
                    if (o1.getModificado()<o2.getModificado()){
                        return 1;
                    }
                    if (o1.getModificado()>o2.getModificado()){
                        return -1;
                    }
                    return 0;
                }
            });
        }else if (orden == 2) {
            //ordenar por tamaño asc
            Collections.sort(lexploradorarchivos, new Comparator<ListaExploradorArchivos>() {
                @Override
                public int compare(ListaExploradorArchivos o1, ListaExploradorArchivos o2) {
                    // Ascending by length, e.g. 5, 0, 12 become 0, 5, 12; Collections.sort is
                    // stable, so equal lengths keep their listing order.
                    if (o1.getSize()>o2.getSize()){
                        return 1;
                    }
                    if (o1.getSize()<o2.getSize()){
                        return -1;
                    }
                    return 0;
                }
            });
        }else if (orden == 3) {
            //ordenar por tamaño desc
            Collections.sort(lexploradorarchivos, new Comparator<ListaExploradorArchivos>() {
                @Override
                public int compare(ListaExploradorArchivos o1, ListaExploradorArchivos o2) {
                    // Descending, e.g. 5, 0, 12 become 12, 5, 0.
                    if (o1.getSize()<o2.getSize()){
                        return 1;
                    }
                    if (o1.getSize()>o2.getSize()){
                        return -1;
                    }
                    return 0;
                }
            });
        }
        return true;
    }

    private boolean esImagen(String file) {
        // The type is guessed from the name's extension only, not the file contents; an unknown
        // extension gives null, which returns false.
        String mimetype = URLConnection.guessContentTypeFromName(file);
        if (mimetype != null && mimetype.startsWith("image")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as esImagen with the video prefix; being static, it can be called without a task
     * instance.
     */
    public static boolean esVideo(String file) {
        String mimetype = URLConnection.guessContentTypeFromName(file);
        if (mimetype != null && mimetype.startsWith("video")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // false only when listFiles returned null for the folder.
        if (aBoolean) {
            delegate.processFinish("OK");
        } else {
            delegate.processFinish("NOK");
        }
    }
}
