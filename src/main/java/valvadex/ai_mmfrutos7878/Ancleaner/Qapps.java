/*
 * Fills the shared Cepillo.listaAplicaciones list on a background thread, one entry per non-system
 * package plus system packages matching either name substring, each with code, cache and data
 * sizes. On Android O and later the sizes come synchronously from StorageStatsManager. On older
 * versions a hidden PackageManager method is called by reflection, and results arrive later
 * through observer callbacks, so the task polls a callback counter until it stops changing. The
 * list is then sorted by label, and onPostExecute reports to the delegate on the UI thread.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Qapps extends AsyncTask<String, Integer, Boolean> {
    /**
     * Called from onPostExecute, so it must be non-null by the time the task finishes.
     */
    public AsyncResponse delegate = null;
    private Activity activity;
    private Context context;
    /**
     * Counts size callbacks on the pre-O path; volatile so the wait loop in doInBackground sees
     * increments made from the observer callback.
     */
    private volatile int itemC = 0;

    public Qapps(AsyncResponse asyncResponse, Context context, Activity activity) {
        this.delegate = asyncResponse;
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        boolean esperar=false;// para saber si el dato de tamaño hay que esperarlo o ya tenemos el dato
        for (final PackageInfo packageInfo : packages) {

            // On a stop request, the partial list is cleared so no incomplete result remains, and
            // the check after the loop returns early.
            if (FrAplicaciones.STOP) {
                Cepillo.listaAplicaciones.clear();
                break;
            }
            // System packages are skipped unless their package name contains one of the two
            // substrings.
            if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && !packageInfo.packageName.contains("chrome") && !packageInfo.packageName.contains("instagram")) {
                continue;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Drawable icono = packageInfo.applicationInfo.loadIcon(pm);
                final int uid = packageInfo.applicationInfo.uid;
                final String nombre = packageInfo.applicationInfo.loadLabel(pm).toString();
                StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats storageStats = null;
                try {
                    // Sizes everything owned by this uid on the volume named by storageUuid; an
                    // IOException drops this package from the list.
                    storageStats = storageStatsManager.queryStatsForUid(packageInfo.applicationInfo.storageUuid, packageInfo.applicationInfo.uid);
                    Cepillo.listaAplicaciones.add(new ListaAplicaciones(icono, nombre, storageStats.getAppBytes(), storageStats.getCacheBytes(), storageStats.getDataBytes(), 0L, packageInfo.applicationInfo.packageName));
                } catch (IOException e) {
                }

            } else {
                Method getPackageSizeInfo = null;
                try {
                    // If the reflective lookup or call throws, the exception is ignored and the
                    // package is not added, but esperar is still set in the finally block.
                    getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfo.invoke(pm, packageInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            // Runs later, outside this loop, once per delivered result; the
                            // counter lets the wait loop below tell when callbacks have stopped
                            // arriving.
                            itemC++;
                            Drawable icono = packageInfo.applicationInfo.loadIcon(pm);
                            int uid = packageInfo.applicationInfo.uid;
                            String nombre = packageInfo.applicationInfo.loadLabel(pm).toString();
                            Cepillo.listaAplicaciones.add(new ListaAplicaciones(icono, nombre, pStats.codeSize, pStats.cacheSize, pStats.dataSize, 0L, packageInfo.applicationInfo.packageName));
                        }
                    });
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                } finally {
                    esperar=true;
                }
            }
        }
        if (FrAplicaciones.STOP) {
            return true;
        }
        if (esperar){//hay que esperar a que finalicen las búsquedas
            // contador counts polls where itemC equals its value at the previous poll, and the
            // loop ends at the tenth such poll. With no callbacks at all, itemC stays 0, every
            // poll counts, and the loop breaks on the tenth check after nine 100 ms sleeps, about
            // 0.9 s.
            int contador=0,contadoraux=0;
            while (true) {
                if (FrAplicaciones.STOP) {
                    return true;
                }
                int actual = itemC;
                if (actual == contadoraux) {
                    contador++;
                }
                if (contador >= 10) break;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                contadoraux = actual;
            }
        }

        //colocar lista ordenada
        try {
            // String.compareTo is case-sensitive, so labels starting in uppercase come before
            // lowercase ones; any exception from sorting is swallowed and the task still returns
            // true.
            Collections.sort(Cepillo.listaAplicaciones, new Comparator<ListaAplicaciones>() {
                public int compare(ListaAplicaciones o1, ListaAplicaciones o2) {
                    return o1.getNombre().compareTo(o2.getNombre());
                }
            });
        }catch (Exception e){}
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // doInBackground returns true on every path, including a stop, so the delegate receives
        // "OK".
        if (aBoolean) {
            delegate.processFinish("OK");
        } else {
            delegate.processFinish("NOK");
        }
    }
}
