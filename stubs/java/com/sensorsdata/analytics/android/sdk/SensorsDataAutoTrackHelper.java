/*
 * Stand-in for the Sensors analytics SDK's click tracking helper (not rebuilt here): the members the
 * app calls. It sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.view.View;
import android.widget.AdapterView;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
    }
}
