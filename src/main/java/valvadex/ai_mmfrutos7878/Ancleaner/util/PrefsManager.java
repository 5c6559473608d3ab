/*
 * Stores the app's settings and counters as key/value pairs in one private shared-preferences file
 * named after the application package, reached by every accessor through getPrefs. Getters supply
 * defaults when a key is absent, so assistants and notifications start enabled, the rated flag
 * starts false and stored times start at zero. Setters save with commit, which blocks until the
 * write finishes. The assistant setters store the inverse of their argument, which togleAssistant
 * relies on, while the timestamp and launch-counter helpers decide when a clean, a notification or
 * a rating prompt is due.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class PrefsManager
{
    /**
     * Takes the package name from the application context, so every caller reaches the same file
     * whatever Context it passes.
     */
    private static SharedPreferences getPrefs(Context context)
    {
        String packagename = context.getApplicationContext().getPackageName();
        return context.getSharedPreferences(packagename, Context.MODE_PRIVATE);
    }

    public static String getLang(Context context)
    {
        // Null when no language has been saved yet.
        String lang = getPrefs(context).getString("lang", null);
        return lang;
    }

    public static void setLang(Context context, String lang)
    {
        getPrefs(context).edit().putString("lang", lang).commit();
    }

    public static boolean notificationsActive(Context context)
    {
        return getPrefs(context).getBoolean("notificationsActive", true);
    }


    public static void setNotificationsStatus(Context context, boolean status)
    {
        getPrefs(context).edit().putBoolean("notificationsActive", status).commit();
    }


    public static boolean getCheckDontShowAgain(Context context)
    {
        return getPrefs(context).getBoolean("dontShowAgain", false);
    }


    public static void setCheckDontShowAgain(Context context, boolean status)
    {
        getPrefs(context).edit().putBoolean("dontShowAgain", status).commit();
    }

    /**
     * A missing key reads as 0, so before any clean is recorded timeForNewClean returns true.
     */
    public static long lastCleanTime(Context context)
    {
        return getPrefs(context).getLong("lastClean", 0);
    }

    public static void setLastCleanTime(Context context)
    {
        // Updates the notification time before the clean time, as two separate commits, so both
        // read close to the same moment.
        PrefsManager.setLastNotificationTime(context);
        getPrefs(context).edit().putLong("lastClean", System.currentTimeMillis()).commit();
    }

    public static boolean timeForNewClean(Context context)
    {
        long lastcleanmills = lastCleanTime(context);
        long millis = System.currentTimeMillis();

        // Both times are cut to whole minutes before subtracting, e.g. a last clean at minute 100
        // gives false at minute 101 and true at minute 102.
        long hourscurrent = TimeUnit.MILLISECONDS.toMinutes(millis) ;
        long hourslast = TimeUnit.MILLISECONDS.toMinutes(lastcleanmills);

        // Needs a gap of more than one minute, so the result is true only from two whole minutes
        // on.
        return hourscurrent - hourslast > 1;
    }

    public static long lastNotificationTime(Context context)
    {
        return getPrefs(context).getLong("lastNotification", 0);
    }

    public static void setLastNotificationTime(Context context)
    {
        getPrefs(context).edit().putLong("lastNotification", System.currentTimeMillis()).commit();
    }

    public static boolean timeForNotification(Context context)
    {
        // Reads the stored clean time and applies the same more-than-one-minute rule as
        // timeForNewClean.
        long lastcleanmills = lastCleanTime(context);
        long millis = System.currentTimeMillis();

        long hourscurrent = TimeUnit.MILLISECONDS.toMinutes(millis) ;
        long hourslast = TimeUnit.MILLISECONDS.toMinutes(lastcleanmills) ;


        return hourscurrent  - hourslast > 1;
    }

    public static boolean showCleanerAssistant(Context context)
    {
        return getPrefs(context).getBoolean("showCleanerAssistant", true);
    }


    public static void setCleanerAssistanStatus(Context context, boolean status)
    {
        // Stores the inverse of status: passing true hides the cleaner assistant and false shows
        // it; the other assistant setters follow this rule.
        getPrefs(context).edit().putBoolean("showCleanerAssistant", !status).commit();
    }



    public static boolean showMemoryAssistant(Context context)
    {
        return getPrefs(context).getBoolean("showMemoryAssistant", true);
    }

    public static boolean showInstalledAppAssistant(Context context)
    {
        return getPrefs(context).getBoolean("showinstalledAssistant", true);
    }

    public static boolean showRepeatedImageAppAssistant(Context context)
    {
        return getPrefs(context).getBoolean("showrepeatedimageAssistant", true);
    }

    public static boolean showFileManagerAppAssistant(Context context)
    {
        return getPrefs(context).getBoolean("showfilemanagerappassistant", true);
    }


    public static void setMemoryAssistanStatus(Context context, boolean status)
    {
        getPrefs(context).edit().putBoolean("showMemoryAssistant", !status).commit();
    }

    public static boolean showSystemAssistant(Context context)
    {
        return getPrefs(context).getBoolean("showSystemAssistant", true);
    }


    public static void setSystemAssistanStatus(Context context, boolean status)
    {
        getPrefs(context).edit().putBoolean("showSystemAssistant", !status).commit();
    }


    public static void setInstalledAppAssistanStatus(Context context, boolean status)
    {
        getPrefs(context).edit().putBoolean("showinstalledAssistant", !status).commit();
    }

    public static void setRepeatedImageAppAssistantStatus(Context context, boolean status)
    {
        getPrefs(context).edit().putBoolean("showrepeatedimageAssistant", !status).commit();
    }

    public static void setFileManagerStatus(Context context, boolean status)
    {
        getPrefs(context).edit().putBoolean("showfilemanagerappassistant", !status).commit();
    }

    // Hides the assistants if any of them is shown, otherwise shows them all; returns whether they are now shown
    public static boolean togleAssistant(Context context)
    {
        // Starts as true, which the inverted setters below turn into hiding every assistant.
        boolean activateAll = true;
        // Only the cleaner, memory, system and repeated-image flags are checked; if all four are
        // hidden, activateAll becomes false and the setters store true, showing them again.
        if(!showCleanerAssistant(context) && !showMemoryAssistant(context)
                && !showSystemAssistant(context) && !showRepeatedImageAppAssistant(context))
            activateAll = false;

        setCleanerAssistanStatus(context, activateAll);
        setMemoryAssistanStatus(context,activateAll);
        setSystemAssistanStatus(context,activateAll);
        // The installed-app flag is written with the rest although it is not checked above, and
        // the file-manager flag is left unchanged.
        setInstalledAppAssistanStatus(context,activateAll);
        setRepeatedImageAppAssistantStatus(context,activateAll);

        // True means the assistants are now shown.
        return !activateAll;
    }

    public static boolean mustAskForRating(Context context)
    {
        // Once setRated has run, no prompt is asked for and the counter stays as it is.
        if(getPrefs(context).getBoolean("rated", false))
            return false;
        else
        {
            // The counter defaults to 1 and grows by one per call, so calls reading 1, 2 and 3
            // return false and the fourth, reading 4, returns true and resets it to 1.
            int starts = getPrefs(context).getInt("starts", 1);

            if(starts >= 4)
            {
              setStartsNumber(context,1);
                return true;
            }
            else
            {
               setStartsNumber(context,starts + 1);
                return false;
            }

        }
    }

    public static void setStartsNumber(Context context, int number)
    {
        getPrefs(context).edit().putInt("starts", number).commit();
    }

    public static void setRated(Context context)
    {
        getPrefs(context).edit().putBoolean("rated", true).commit();
    }
}
