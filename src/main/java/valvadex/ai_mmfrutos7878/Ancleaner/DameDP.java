/*
 * Multiplies by the system display density and truncates; 10 at density 2.75 gives 27.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.res.Resources;

class DameDP {

    public int dp(int pixels) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pixels * density);
    }
}
