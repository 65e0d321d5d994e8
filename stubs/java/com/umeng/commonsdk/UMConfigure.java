/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (not rebuilt here): the members the app calls.
 * It sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
