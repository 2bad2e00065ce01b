// Stand-in for SensorsData's (com.sensorsdata.analytics.android.sdk) marker of fragments whose
// page views are tracked.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SensorsDataTrackFragmentAppViewScreen {
}
