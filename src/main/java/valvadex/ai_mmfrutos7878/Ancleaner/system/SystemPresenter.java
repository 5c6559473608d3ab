/*
 * Holds the fragment's view and a flag for whether the language selector is open, and turns button
 * taps into view calls. Each language tap flips the flag and shows or hides the selector. An
 * assistant tap toggles the stored setting and toasts the new state.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.system;

import valvadex.ai_mmfrutos7878.Ancleaner.CleanerApp;
import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

public class SystemPresenter {
    private boolean mShowingLangs;
    private SystemItemView mSystemItemView;
    private SystemView mSystemView;

    public void addSystemView(SystemView view) {
        this.mSystemView = view;
        this.mShowingLangs = false;
    }

    public void addSystemItemView(SystemItemView view) {
        this.mSystemItemView = view;
    }

    public void onLangButtonClick() {
        // Taps that arrive before addSystemView has run change nothing.
        if (this.mSystemView != null) {
            this.mShowingLangs = !this.mShowingLangs;
            if (this.mShowingLangs) {
                this.mSystemView.showLangSelect();
            } else {
                this.mSystemView.hideLangSelect();
            }
        }
    }

    public void onAssistanButtonClick() {
        // The returned boolean picks the on or off message; mSystemView must already be set, as it
        // is not checked here.
        if (PrefsManager.togleAssistant(CleanerApp.getInstance().getActivity())) {
            this.mSystemView.showAssitantToast(R.string.assistant_on);
        } else {
            this.mSystemView.showAssitantToast(R.string.assistant_off);
        }
    }
}
