/*
 * Click handler that keeps the shared Location; custom click actions are accepted and do nothing,
 * because dealWithCustomAction has an empty body.
 */
package com.dratara;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.a.a;

class NotificationClickActionHandler extends UmengNotificationClickHandler {
    final Location location;
    
    NotificationClickActionHandler(Location location) {
        this.location=location;
    }
    @Override
    public void dealWithCustomAction(Context context, a message) {
    }
}
