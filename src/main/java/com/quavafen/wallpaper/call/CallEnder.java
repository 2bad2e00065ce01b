/*
 * Strategy contract for ending the current call; returns whether it succeeded.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;

public interface CallEnder {
    boolean endCall(Context context);
}
