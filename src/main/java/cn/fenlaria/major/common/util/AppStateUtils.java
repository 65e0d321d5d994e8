/*
 * Answers questions about the running app through Android system services: the Wi-Fi IPv4 address
 * as dotted text, whether the app's main process is visible or in the foreground, whether the top
 * task's top activity belongs to the app, and typed reads of the app's manifest meta-data. The
 * methods are static and do not depend on each other. Each one uses the Context to reach a system
 * service and the app's own package name. Both meta-data readers fall back to the caller's default
 * when a value is absent or cannot be read.
 */
package cn.fenlaria.major.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 应用状态相关信息的工具类。
 * ip 判断应用是否在前台运行
 */
public class AppStateUtils {

    private static String TAG = "AppStateUtils";

    public static String getLocalIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return formatIp(wifiInfo.getIpAddress());
    }

    private static String formatIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Only a process whose name equals the package name is matched, so processes running under a
     * suffixed name do not count. An importance of VISIBLE or FOREGROUND counts as being in front.
     */
    public static boolean isAppInForeground(Context context) {
        String pkgName = context.getPackageName();
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null; the method then reports false.
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.processName.equals(pkgName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                            || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInForeground = true;
                    }
                }
            }
        }
        return isInForeground;
    }


    public static boolean isTopActivity(Context context) {
        String pkgName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Requests only the most recent task and compares the package of its top activity with our
        // own.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            if (pkgName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An Integer value is returned as is and numeric text is parsed, so "42" gives 42. Text such
     * as "abc", other value types, a missing key or a failed lookup all leave defaultValue.
     */
    public static int getMetaInt(Context context, String key, int defaultValue) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = appInfo.metaData.get(key);
            if (obj instanceof String) {
                Logger.debug(TAG, key + "====obj instanceof String======>" + obj);
                try {
                    defaultValue = Integer.valueOf((String) obj);
                } catch (NumberFormatException e2) {
                    // 非数字时保留默认值
                }
            } else if (obj instanceof Integer) {
                Logger.debug(TAG, key + "====obj instanceof Integer======>" + obj);
                defaultValue = (Integer) obj;
            } else {
                Logger.debug(TAG, key + "====defaultValue======>" + defaultValue);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            Logger.debug(TAG, key + "====获取渠道号出错了======>" + e1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Any non-null value is turned into text with String.valueOf, so an Integer 7 becomes "7". A
     * null value or a failed lookup keeps defaultValue.
     */
    public static String getMetaString(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = appInfo.metaData.get(key);
            if (obj != null) {
                defaultValue = String.valueOf(obj);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            Logger.debug(TAG, key + "====获取渠道号出错了======>" + e1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
