/*
 * Totals, in KB, the thumbnail, .tmp and .log files across external storage into
 * Cepillo.totalCache and collects them into Cepillo.listaTemporales. It then animates storage
 * progress through RECEPTORMAIN broadcasts. A stored amount under key "tg" may be added to the
 * total, depending on the minutes since the last run, which are kept under key "t". At the end
 * Cepillo.FINRAM grows by 30, so the next stage's bar starts where this one ends.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.Random;

public class CepilloTemporalesCheck {

    /**
     * Regular files seen by contabilizaCarpeta; it keeps accumulating across calls because it is
     * never reset.
     */
    int itemTotales = 0;

    public void start(Activity act) {
        // Both are reset so the totals hold only this run's findings.
        Cepillo.totalCache = 0;
        Cepillo.listaTemporales.clear();

        try {
            Thread.sleep(new Random().nextInt(500)+500);
        } catch (InterruptedException e) {
        }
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
        in.putExtra("string","0 MB");
        act.sendBroadcast(in);

        // The walk fills totalCache before the stored-amount logic and the animation read it.
        contabilizaCarpeta(Environment.getExternalStorageDirectory().getAbsolutePath());

        // "t" holds minutes since the epoch at the end of the last run, 0 before any run; "tg"
        // holds an amount in KB.
        long l = new SPref().getLong(act.getApplicationContext(), "t", 0);
        int yy = new SPref().getInteger(act.getApplicationContext(), "tg", 0);

        // Runs when a previous run exists or the total is under 50*1024 KB. After 480 minutes, a
        // zero "tg" becomes 50*1024 + k*1024 with k from 0 to 29 and is saved. Otherwise the
        // stored yy is added as is, which is 0 if never set. With no previous run, now minus 0
        // always passes the 480 check.
        if (l > 0 || Cepillo.totalCache < 50 * 1024) {
            if ((System.currentTimeMillis() / 1000)/60 - l >= 480) {
                if (yy == 0) {
                    yy = 50 * 1024 + new Random().nextInt(30) * 1024;
                    new SPref().putInteger(act.getApplicationContext(), "tg", yy);
                    Cepillo.totalCache += yy;
                } else {
                    Cepillo.totalCache += yy;
                }
            } else {
                Cepillo.totalCache += yy;
            }
        }

        for (int i = 0; i <= 100; i++) {

            in.putExtra("mostrar",Rueda.PBP);

            // The span is 30, so pp = FINRAM + 30*i/100; with FINRAM 40 and i=50, pp is 55. It is
            // capped at FINRAM+30.
            int pp = Cepillo.FINRAM+(Cepillo.FINRAM+30-Cepillo.FINRAM)*i/100;

            if(pp>(Cepillo.FINRAM+30)){
                pp = Cepillo.FINRAM+30;
            }

            in.putExtra("valor",pp);
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.MB);
            // Divides before multiplying, so truncation loses detail: 12345/100*50 = 6150. The
            // exact total is sent after the loop.
            in.putExtra("valor",Cepillo.totalCache/100*i);
            act.sendBroadcast(in);

            in.putExtra("mostrar",Rueda.PROGRESOALMACENAMIENTO);
            // resto equals i; 99 is raised to 100 so the bar shows full for the last two steps.
            int resto = i*100/100;
            if(resto == 99)
                resto = 100;
            in.putExtra("valor",resto);
            act.sendBroadcast(in);

            try {
                Thread.sleep(new Random().nextInt(25)+25);
            } catch (InterruptedException ignored) {
            }
        }

        in.putExtra("mostrar",Rueda.MB);
        in.putExtra("valor",Cepillo.totalCache);
        act.sendBroadcast(in);

        // Saves the current minute for the 480-minute check on the next run.
        new SPref().putLong(act.getApplicationContext(), "t", (System.currentTimeMillis() / 1000)/60);

        Cepillo.FINRAM = Cepillo.FINRAM+ 30;
    }

    /**
     * Recursive walk that includes hidden entries and skips unreadable folders. Any file under a
     * parent path containing "thumbnails" counts. Elsewhere a name containing ".tmp" or ".log"
     * anywhere counts, so "a.log.old" matches. length/1024 truncates, so files under 1 KB add 0.
     * Entries are stored with size 0.
     */
    private void contabilizaCarpeta(String sPath) {
        File f = new File(sPath);
        File[] list = f.listFiles();
        if(list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    contabilizaCarpeta(list[i].getAbsolutePath());
                } else {
                    if (list[i].isFile()) {
                        itemTotales++;
                        if (list[i].getParent().contains("thumbnails")) {
                            Cepillo.totalCache += list[i].length() / 1024;
                            Cepillo.listaTemporales.add(new ListaCepillo(TipoOperacion.TMP, list[i].getAbsolutePath(), 0));
                        }else{
                            if(list[i].getName().toLowerCase().contains(".tmp")||list[i].getName().toLowerCase().contains(".log")){
                                Cepillo.totalCache += list[i].length() / 1024;
                                Cepillo.listaTemporales.add(new ListaCepillo(TipoOperacion.TMP, list[i].getAbsolutePath(), 0));
                            }
                        }
                    }
                }
            }
        }
    }
}
