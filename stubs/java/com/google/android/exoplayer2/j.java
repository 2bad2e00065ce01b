// Stand-in for ExoPlayer 2.x's ExoPlayerFactory (the app calls it under its shrunk name j):
// a(Context) = newSimpleInstance.
package com.google.android.exoplayer2;

import android.content.Context;

public final class j {
    private j() {
    }

    public static ac a(Context context) {
        return new ac(context);
    }
}
