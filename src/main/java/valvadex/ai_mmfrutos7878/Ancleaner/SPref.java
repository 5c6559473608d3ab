/*
 * Wraps one private SharedPreferences file named "Ancleaner", fetching it again from the given
 * Context on every call. Getters return the caller's default when the key is missing. Setters
 * write a single key and call commit, which persists the change synchronously before returning.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.Context;
import android.content.SharedPreferences;

class SPref {

    public SPref() {
    }

    public void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("Ancleaner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key,value);
        // commit blocks the calling thread until the write is stored and returns whether it
        // succeeded; that result is dropped here.
        editor.commit();
    }

    public int getInteger(Context context, String key, int dato){
        SharedPreferences settings = context.getSharedPreferences("Ancleaner",Context.MODE_PRIVATE);
        return settings.getInt(key,dato);
    }

    public void putInteger(Context context, String key, int dato){
        SharedPreferences settings = context.getSharedPreferences("Ancleaner",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key,dato);
        editor.commit();
    }

    /**
     * The default is fixed at true, so a flag that was never stored reads as enabled.
     */
    public boolean getBooleanDefTrue(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("Ancleaner",Context.MODE_PRIVATE);
        return settings.getBoolean(key,true);
    }

    public long getLong(Context context, String key, long dato){
        SharedPreferences settings = context.getSharedPreferences("Ancleaner",Context.MODE_PRIVATE);
        return settings.getLong(key,dato);
    }

    public void putLong(Context context, String key, long dato){
        SharedPreferences settings = context.getSharedPreferences("Ancleaner",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key,dato);
        editor.commit();
    }

}
