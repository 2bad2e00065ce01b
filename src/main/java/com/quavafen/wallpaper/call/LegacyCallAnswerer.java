package com.quavafen.wallpaper.call;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 耳机键广播接听电话（LOLLIPOP以下）。
 */
public class LegacyCallAnswerer implements CallAnswerer {

    /**
     * A headset-hook press and release go out as MEDIA_BUTTON broadcasts, which the phone app
     * takes as "answer". True only means the broadcasts were sent.
     */
    @Override
    public boolean answer(Context context) {
        try {
            Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
            down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");
            Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
            up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
