/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not rebuilt here): the members the app calls.
 * It catches no exceptions and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode { LEGACY_AUTO }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}
