/*
 * Keeps one boolean, the cleaner dialog check option, in a private shared-preferences file named
 * CleanerPref; it reads false until saved.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePref
{
    private static final String PREF_NAME = "CleanerPref";
    private SharedPreferences pref;




    public SecurePref(Context context)
    {

        pref = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);

    }


    public void saveCheckCleanerDialog(boolean check)
    {


        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("checkCleanerOption", check);
        // apply saves in the background without waiting, unlike the commit calls in PrefsManager.
        editor.apply();
    }

    public boolean getCheckCleanerDialog()
    {
         return pref.getBoolean("checkCleanerOption", false);
    }


}
