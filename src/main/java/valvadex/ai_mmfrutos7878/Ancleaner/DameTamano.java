/*
 * Formats a byte count in 1024-based units, truncating below GB; 1572864 gives "1 MB" and
 * 1610612736 gives "1.50 GB" in the default locale.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class DameTamano {

    public String t(Long tamano) {
        if (tamano < 1024) {
            return tamano + " B";
        } else if (tamano < (1024 * 1024)) {
            return (tamano / 1024) + " KB";
        } else if (tamano < (1024 * 1024 * 1024)) {
            return (tamano / 1024 / 1024) + " MB";
        } else {
            return String.format("%.2f",tamano/1024.0/1024/1024)+" GB";
        }
    }
}
