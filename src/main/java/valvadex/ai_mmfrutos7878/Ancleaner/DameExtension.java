/*
 * Returns the upper-cased text after the last dot; "a.tar.gz" gives "GZ", and a name without a dot
 * comes back whole.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import java.util.Locale;

public class DameExtension {
    public String t(String nombreAplicacion) {
        return nombreAplicacion.substring(nombreAplicacion.lastIndexOf(".") + 1).toUpperCase(Locale.ROOT);
    }
}
