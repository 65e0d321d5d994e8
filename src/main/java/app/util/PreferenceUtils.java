/*
 * Reads and writes long values in the app's default SharedPreferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils
{
    public static long getLong(Context context, String key, long defValue){
        long result = defValue;
        // A null context or a read exception returns the caller's default.
        if(context == null) return defValue;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try{
            // A key stored with another type throws ClassCastException, which is caught so the
            // caller's default is returned.
            result = prefs.getLong(key, defValue);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Has no null check on context, and commit writes to disk synchronously, blocking the caller;
     * its success flag is ignored.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
