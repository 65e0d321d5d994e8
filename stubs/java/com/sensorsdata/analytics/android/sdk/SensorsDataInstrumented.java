/*
 * Stand-in for the Sensors analytics SDK's marker of tracked click methods (not rebuilt here).
 */
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface SensorsDataInstrumented {
}
