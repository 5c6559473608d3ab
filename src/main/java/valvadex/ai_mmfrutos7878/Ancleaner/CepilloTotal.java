/*
 * Runs the cleaning stages in sequence on the calling thread and drives the main screen with
 * RECEPTORMAIN "rueda" broadcasts. It first animates memory from Cepillo.ramLiberada, then
 * optionally clears cache, then deletes checked empty files. When CHECKED_INNECESARIOS is set it
 * also deletes checked entries of listaOperaciones. It reads FINRAM, totalCache and the lists
 * filled by the check classes, and advances FINRAM by 30 after the storage stage. Most loops
 * return early once MainActivity.OFF is set.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Random;

public class CepilloTotal {
    /**
     * Set at the start of start and read by isAccessGranted.
     */
    Activity activity;
    public void start(Activity act) {
        activity = act;

        Intent in = new Intent();
        in.setAction("RECEPTORMAIN");
        in.putExtra("ORDEN","rueda");
        in.putExtra("mostrar",Rueda.WAIT);
        act.sendBroadcast(in);

        //Etiqueta
        in.putExtra("mostrar",Rueda.ETIGOPLEASEWAIT);
        act.sendBroadcast(in);

        //Progreso memoria
        in.putExtra("mostrar",Rueda.PROGRESOMEMORIA);
        in.putExtra("valor",10);
        act.sendBroadcast(in);

        // Counts the main bar down from 100 to 10 at 10 ms per step, about 0.9 s.
        for (int i = 100; i >= 10; i--) {
            if(MainActivity.OFF)
                return;
            in.putExtra("mostrar",Rueda.PBP);
            in.putExtra("valor",i);
            act.sendBroadcast(in);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }

        //Vaciamos el ProgressBar principal
        in.putExtra("mostrar",Rueda.PBP);
        // -1 empties the main bar before the memory stage.
        in.putExtra("valor",-1);
        act.sendBroadcast(in);

        in.putExtra("mostrar",Rueda.MSG);
        in.putExtra("string","0 MB");
        act.sendBroadcast(in);

        try {
            Thread.sleep(new Random().nextInt(100)+500);
        } catch (InterruptedException e) {
        }

        // MB scales ramLiberada by (i-10)/25: with ramLiberada 500 and i=35, the value is 500; the
        // memory bar (i-11)*90/24+10 goes from 10 at i=11 to 100 at i=35.
        for (int i = 11; i <= Cepillo.FINRAM; i++) {
            if(MainActivity.OFF)
                return;
            in.putExtra("mostrar",Rueda.PBP);
            in.putExtra("valor",i);
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.MB);
            in.putExtra("valor",(int)((Cepillo.ramLiberada/25f)*(i-10)));
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.PROGRESOMEMORIA);
            in.putExtra("valor",(i-11) * 90 / 24 + 10);
            act.sendBroadcast(in);

            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }

        // The cache stage runs only with CHECKED_CACHE; freeStorageTrue chooses system-wide cache
        // trimming over deleting the listed temporaries.
        if(Cepillo.CHECKED_CACHE) {
            if(Cepillo.freeStorageTrue){
                try {
                    Thread.sleep(new Random().nextInt(100)+500);
                } catch (InterruptedException e) {
                }
                in.putExtra("mostrar",Rueda.WAIT);
                act.sendBroadcast(in);

                try {
                    Thread.sleep(new Random().nextInt(100)+500);
                } catch (InterruptedException e) {
                }
                in.putExtra("mostrar",Rueda.MSG);
                in.putExtra("string","0 MB");
                act.sendBroadcast(in);

                try {
                    Thread.sleep(new Random().nextInt(100)+500);
                } catch (InterruptedException e) {
                }

                boolean encontrado = false;
                PackageManager pm = act.getPackageManager();
                // Searches the runtime PackageManager class by reflection; the invoke passes
                // Long.MAX_VALUE as the size and null as the second argument.
                Method[] methods = pm.getClass().getDeclaredMethods();

                // Only the first method named freeStorage is tried. A failed invoke counts as not
                // found, so the settings fallback below opens.
                for (Method m: methods) {
                    if (m.getName().equals("freeStorage")) {
                        // Found the method we want to use
                        encontrado = true;
                        try {
                            m.setAccessible(true); // Make sure we can invoke the method
                            m.invoke(pm, Long.MAX_VALUE, null);
                        } catch (Exception e) {
                            encontrado = false;
                        }
                        break;
                    }
                }
                if(!encontrado){
                    try {
                        Intent in2 = new Intent();
                        // Opens the system screen for ACTION_CLEAR_APP_CACHE; any exception is
                        // swallowed so the run goes on.
                        in2.setAction(android.os.storage.StorageManager.ACTION_CLEAR_APP_CACHE);
                        act.startActivity(in2);
                    } catch (Exception e) {
                    }
                }
            }else{
                // Resetting "tg" to 0 makes CepilloTemporalesCheck pick a new amount the next time
                // its 480-minute check passes.
                new SPref().putInteger(act.getApplicationContext(), "tg", 0);
                for (int i = 0; i < Cepillo.listaTemporales.size();i++) {
                    try {
                        // delete's result is ignored, so a file that cannot be removed stays
                        // without notice.
                        new File(Cepillo.listaTemporales.get(i).getPathAbsoluto()).delete();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        for (int i = 0; i < 100; i++) {
            if(MainActivity.OFF)
                return;
            in.putExtra("mostrar",Rueda.PBP);
            // Same storage animation as CepilloTemporalesCheck, but for i 0 to 99: FINRAM +
            // 30*i/100, and totalCache multiplied before dividing.
            in.putExtra("valor",Cepillo.FINRAM+(Cepillo.FINRAM+30-Cepillo.FINRAM)*i/100);
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.MB);
            in.putExtra("valor",Cepillo.totalCache*i/100);
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.PROGRESOALMACENAMIENTO);
            int resto = i*100/100;
            if(resto==99)
                resto = 100;
            in.putExtra("valor",resto);
            act.sendBroadcast(in);

            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }

        in.putExtra("mostrar",Rueda.MB);
        in.putExtra("valor",Cepillo.totalCache);
        act.sendBroadcast(in);

        // Moves the bar's start past the storage stage, as the check class does.
        Cepillo.FINRAM = Cepillo.FINRAM+30;

        // Empty files are deleted on their own checked flag alone, whether or not
        // CHECKED_INNECESARIOS is set.
        for (ListaCepillo listaCepillo:Cepillo.listaOperacionesVacios) {
            if(listaCepillo.getChecked())
                new File(listaCepillo.getPathAbsoluto()).delete();
        }

        try {
            Thread.sleep(new Random().nextInt(500)+500);
        } catch (InterruptedException e) {
        }

        in.putExtra("mostrar",Rueda.WAIT);
        act.sendBroadcast(in);

        try {
            Thread.sleep(new Random().nextInt(500)+500);
        } catch (InterruptedException e) {
        }

        in.putExtra("mostrar",Rueda.MSG);
        in.putExtra("string","0 %");
        act.sendBroadcast(in);

        // i1 and i2 are counted by the same checked test over the same list, so they match; both
        // are raised to at least 10. With 3 checked entries both become 10, and the broadcasts
        // below show 100.
        int i1 = 0;
        int i2 = 0;
        if(Cepillo.CHECKED_INNECESARIOS) {
            for (ListaCepillo listaCepillo:Cepillo.listaOperaciones) {
                if(listaCepillo.getChecked()) {
                    i1++;
                }
            }

            for (ListaCepillo listaCepillo:Cepillo.listaOperaciones) {
                if(listaCepillo.getChecked()) {
                    i2++;
                    new File(listaCepillo.getPathAbsoluto()).delete();
                }
            }
        }

        if(i1<10)
            i1 = 10;
        if(i2<10)
            i2 = 10;

        in.putExtra("mostrar",Rueda.PBP);
        // With i1 equal to i2 this is FINRAM+(100-FINRAM) = 100.
        in.putExtra("valor",Cepillo.FINRAM+(100-Cepillo.FINRAM)*i1/i2);
        act.sendBroadcast(in);

        in.putExtra("mostrar",Rueda.POR);
        in.putExtra("valor",i1*100/i2);
        act.sendBroadcast(in);

        in.putExtra("mostrar",Rueda.PROGRESOSISTEMA);
        in.putExtra("valor",i1*100/i2);
        act.sendBroadcast(in);

        try {
            Thread.sleep(new Random().nextInt(25)+10);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Reads the usage-stats app op for this app's uid through the activity field, so start must
     * have run; an unknown package returns false.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,applicationInfo.uid,applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
