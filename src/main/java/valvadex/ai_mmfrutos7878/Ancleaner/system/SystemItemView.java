/*
 * Empty type that SystemListAdapter implements and SystemPresenter.addSystemItemView accepts; it
 * declares no methods.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.system;

public interface SystemItemView {
}
