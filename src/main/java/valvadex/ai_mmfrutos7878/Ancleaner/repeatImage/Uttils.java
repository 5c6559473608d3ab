/*
 * Shared static helpers: one progress dialog that showProgressDialoug creates and dismissDialoug
 * closes, and a formatter that scales a size into a two-decimal string with a unit suffix.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.repeatImage;

import android.app.ProgressDialog;
import android.content.Context;

import java.text.DecimalFormat;

public class Uttils {
    public static ProgressDialog pdialoug;

    public static void showProgressDialoug(Context context) {
        // Each call replaces the static dialog, so dismissDialoug reaches only the most recent
        // one; it is not cancelable, so only dismissDialoug closes it.
        pdialoug = new ProgressDialog(context);
        pdialoug.setMessage("Calculating..");
        pdialoug.setCancelable(false);
        if (pdialoug != null && !pdialoug.isShowing()) {
            pdialoug.show();
        }
    }

    public static void dismissDialoug() {
        if (pdialoug != null && pdialoug.isShowing()) {
            pdialoug.dismiss();
        }
    }

    public static String getFileSize(double size) {
        double kb = size / 1024.0d;
        double mb = size / 1048576.0d;
        double gb = size / 1.073741824E9d;
        DecimalFormat dec = new DecimalFormat("0.00");
        // Tests run from the largest divisor down and the first quotient above 1 wins; e.g. 2048
        // gives kb 2.0 and returns "2.00 MB", while exactly 1024 fails every strict test and
        // returns "1024.00 KB".
        if (gb > 1.0d) {
            return dec.format(gb).concat(" ").concat("TB");
        }
        if (mb > 1.0d) {
            return dec.format(mb).concat(" ").concat("GB");
        }
        if (kb > 1.0d) {
            return dec.format(kb).concat(" ").concat("MB");
        }
        return dec.format(size).concat(" ").concat("KB");
    }
}
