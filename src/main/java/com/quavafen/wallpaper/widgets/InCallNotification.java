/*
 * Builds the in-call notification layout and exposes it to other code through a static instance.
 * The constructor records itself as that instance, sets the voice button's label from the speaker
 * state and wires the voice and hang-up buttons to broadcasts sent to InCallActionReceiver. Each
 * broadcast carries a "value" extra. Callers later fetch the instance with getInstance() to update
 * the time, state and number text on the same RemoteViews.
 */
package com.quavafen.wallpaper.widgets;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.call.InCallActionReceiver;

public class InCallNotification {
    private static InCallNotification instance;
    private RemoteViews remoteViews;

    public InCallNotification(RemoteViews remoteViews, Context context) {
        // Each construction replaces the shared instance, and getInstance() returns null until the
        // first one.
        instance = this;
        this.remoteViews = remoteViews;
        // This must follow the field assignment, since updateVoiceText writes to remoteViews and
        // also requires CallManager to be ready.
        updateVoiceText();
        Intent muteIntent = new Intent(context, InCallActionReceiver.class);
        ComponentName receiver = new ComponentName(context.getPackageName(),
                "com.quavafen.wallpaper.call.InCallActionReceiver");
        muteIntent.setComponent(receiver);
        muteIntent.putExtra("value", "voice");

        Intent handup = new Intent(context, InCallActionReceiver.class);
        handup.putExtra("value", "handup");

        // The request codes 1 and 10 keep these two PendingIntents separate. Intent matching
        // ignores extras, so with equal codes FLAG_UPDATE_CURRENT could let one intent overwrite
        // the other's "value".
        remoteViews.setOnClickPendingIntent(R.id.incall_voice_tv, PendingIntent.getBroadcast(context, 1, muteIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.incall_handup_tv, PendingIntent.getBroadcast(context, 10, handup, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public static InCallNotification getInstance() {
        return InCallNotification.instance;
    }

    public void updateVoiceText() {
        // The label is chosen fresh from the speaker state on every call.
        if (CallManager.getInstance().isSpeakerOn()) {
            remoteViews.setTextViewText(R.id.incall_voice_tv, "听筒");
        } else {
            remoteViews.setTextViewText(R.id.incall_voice_tv, "免提");
        }
    }

    public void setTimeText(String time) {
        // The text setters do nothing when no RemoteViews is held.
        if (remoteViews != null)
            remoteViews.setTextViewText(R.id.incall_time_tv, time);
    }

    public void setStateText(String state) {
        if (remoteViews != null)
            remoteViews.setTextViewText(R.id.incall_state_tv, state);
    }

    public void setNumberText(String number) {
        if (remoteViews != null)
            remoteViews.setTextViewText(R.id.incall_number_tv, number);
    }
}
