// Stand-in for androidx.core:core's ContextCompat (not served): the framework's context calls.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
