/*
 * Stand-in for the Sensors analytics SDK's SensorsDataAPI (not rebuilt here): the members the app
 * calls. It keeps and sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public class SensorsDataAPI {

    public enum AutoTrackEventType { APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    /**
     * The server URL is ignored in this stub, whereas the real SDK sends tracked events to it.
     */
    public static SensorsDataAPI sharedInstance(Context context, String serverUrl) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void login(String loginId) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void trackTimerBegin(String eventName) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }
}
