/*
 * Subclasses FileProvider without adding anything, giving the app a provider class of its own to
 * declare.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
