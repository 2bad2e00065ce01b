/*
 * Strategy contract for answering a ringing call; returns whether it succeeded.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;

public interface CallAnswerer {
    boolean answer(Context context);
}
