package com.evtatix.inesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * Returns "" both when the key is missing and on any error.
     */
    public static String getString(Context context, String str){
        String res = "";
        try{
            SharedPreferences sp = context.getSharedPreferences("INE_FILE", Context.MODE_PRIVATE);
            res = sp.getString(str, "");
        }catch (Exception e){

        }
        return res;
    }


    public static boolean getBoolean(Context context, String str, boolean def){
        // Returns false on an exception, not def.
        boolean res = false;
        try{
            SharedPreferences sp = context.getSharedPreferences("INE_FILE", Context.MODE_PRIVATE);
            res = sp.getBoolean(str, def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static void putBoolean(Context appCtx, String str, boolean value){
        SharedPreferences prefs = appCtx.getSharedPreferences("INE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(str, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }


}
