// Stand-in for androidx.multidex:multidex's MultiDexApplication (not served): the host loads all
// classes itself, so it is a plain Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
