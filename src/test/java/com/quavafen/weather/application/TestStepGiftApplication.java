package com.quavafen.weather.application;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The application Robolectric starts for every test and the launch example (it takes "Test" + the
 * manifest's Application from the same package): the external storage reads as mounted, as on a
 * phone, so the app's files go under Robolectric's external folder, not the machine's root.
 * Robolectric resets the state after each test, so it is set again for each.
 */
public class TestStepGiftApplication extends StepGiftApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
