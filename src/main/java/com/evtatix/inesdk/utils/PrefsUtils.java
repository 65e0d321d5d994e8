/*
 * Reads and writes values in the private SharedPreferences file INE_FILE. The read methods catch
 * every exception and fall back to a value: getString to an empty string, and getBoolean to false
 * rather than def. putBoolean catches nothing and uses commit, so it writes synchronously.
 */
package com.evtatix.inesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static String getString(Context context, String key){
        String res = "";
        try{
            SharedPreferences sp = context.getSharedPreferences("INE_FILE", Context.MODE_PRIVATE);
            // A missing key also returns an empty string, so callers can't tell it apart from a
            // stored empty value.
            res = sp.getString(key, "");
        }catch (Exception e){

        }
        return res;
    }


    public static boolean getBoolean(Context context, String key, boolean def){
        boolean res = false;
        try{
            SharedPreferences sp = context.getSharedPreferences("INE_FILE", Context.MODE_PRIVATE);
            res = sp.getBoolean(key, def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences prefs = context.getSharedPreferences("INE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


}
