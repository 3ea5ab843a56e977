/*
 * Reports a click on the push message to UTrack and shows field s of the message as a long toast;
 * NotificationMessageHandler posts it to the main looper, so the toast is shown on the UI thread.
 */
package com.dratara;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.a.a;

class ClickTrackToastTask implements Runnable {
    private final Context context;
    final NotificationMessageHandler handler;
    private final a message;

    ClickTrackToastTask(NotificationMessageHandler notificationMessageHandler, a message, Context context) {
        this.handler = notificationMessageHandler;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        // Tracking uses the shared Location's application context, not the context passed in.
        UTrack.getInstance(this.handler.location.getApplicationContext()).trackMsgClick(this.message, false);
        Toast.makeText(this.context, this.message.s, Toast.LENGTH_LONG).show();
    }
}
