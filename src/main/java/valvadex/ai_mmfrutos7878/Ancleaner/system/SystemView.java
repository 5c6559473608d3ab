/*
 * Calls the presenter makes on its screen: show or hide the language selector, and toast a string
 * resource id.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.system;

public interface SystemView {
    void hideLangSelect();

    void showAssitantToast(int i);

    void showLangSelect();
}
