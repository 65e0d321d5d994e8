/*
 * Reads the device manufacturer, model and OS release string from android.os.Build.
 * SdkUtils.describeDevice combines these values.
 */
package com.evtatix.inesdk.utils;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {

    static String TAG = "DeviceInfoUtils";

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns Build.VERSION.RELEASE unchanged and never uses the Context argument.
     */
    public static String getOsVersion(Context applicationContext) {
        StringBuffer systemVersion = new StringBuffer();
        systemVersion.append(Build.VERSION.RELEASE);
        return systemVersion.toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

}
