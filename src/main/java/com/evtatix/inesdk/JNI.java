/*
 * Loads the native library "ine-security" once, when the class is initialized, and logs a failed
 * load instead of throwing it. It exposes two native methods through an instance created lazily on
 * the first getInstance call. If the load failed, calling either native method throws
 * UnsatisfiedLinkError.
 */
package com.evtatix.inesdk;

import android.content.Context;

import com.evtatix.inesdk.utils.Logger;

public class JNI {
    private static JNI instance = null;

    public native int verified(Context context);

    public native String getDecrypt(String encrypt, boolean isSoftwareDecrypt);


    private static String TAG = "JNI";

    static {
        try {
            System.loadLibrary("ine-security");
        } catch (ExceptionInInitializerError eei) {
            Logger.error(TAG, "====jni load fail==1==");
        } catch (UnsatisfiedLinkError ule) {
            Logger.error(TAG, "====jni load fail==2==");
        }

    }

    public static JNI getInstance() {
        if (instance == null) {
            instance = new JNI();
        }
        return instance;
    }
}
