/*
 * Stores a language code through PrefsManager and applies it. It sets the default Locale and
 * updates the configuration of the application's resources and, when an activity is current, that
 * activity's resources too. getLang also applies the stored value as a side effect, so calling it
 * at startup restores the choice; setLang stores, applies and then notifies each registered
 * observer.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Locale;

import valvadex.ai_mmfrutos7878.Ancleaner.CleanerApp;

/**
 * Applies the language stored by PrefsManager and tells the observers when it changes.
 */
public class LanguageManager {

    public interface LangChangeObserver {
        void onLangChange();
    }

    private static LanguageManager managerInstance;
    private ArrayList<LangChangeObserver> mObservers = new ArrayList<>();

    public static LanguageManager getInstance() {
        if (managerInstance == null) {
            managerInstance = new LanguageManager();
        }
        return managerInstance;
    }

    public void addObserver(LangChangeObserver observer) {
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    /**
     * Returns the stored language, null when none was chosen, and applies it.
     */
    public String getLang() {
        String lang = PrefsManager.getLang(CleanerApp.getInstance());
        if (lang != null) apply(lang);
        return lang;
    }

    /**
     * Stores the language, applies it and tells the observers.
     */
    public void setLang(String lang) {
        PrefsManager.setLang(CleanerApp.getInstance(), lang);
        apply(lang);
        // Iterates over a copy so that an observer may register others during its callback without
        // a ConcurrentModificationException.
        for (LangChangeObserver observer : new ArrayList<>(mObservers)) {
            observer.onLangChange();
        }
    }

    private void apply(String lang) {
        // The code is used as a bare language, for example "es", with no country.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        update(CleanerApp.getInstance().getResources(), locale);
        Context activity = CleanerApp.getInstance().getActivity();
        if (activity != null) update(activity.getResources(), locale);
    }

    private void update(Resources resources, Locale locale) {
        // Works on a copy of the current configuration and writes it back, so the other settings
        // are kept.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
