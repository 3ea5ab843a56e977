/*
 * After push unregistration, sends a broadcast with action "callback_receiver_action" through
 * Location, the same action as registration; the id is dropped.
 */
package com.dratara;

import android.content.Intent;

import com.umeng.message.IUmengUnregisterCallback;

class UnregisterBroadcastCallback implements IUmengUnregisterCallback {
	final Location location;
	
	UnregisterBroadcastCallback(Location location) {
		this.location=location;
	}
	
    @Override
    public void onUnregistered(String registrationId) {
        Intent intent = new Intent("callback_receiver_action");
        location.sendBroadcast(intent);
    }
}
