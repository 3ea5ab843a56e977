/*
 * After push registration succeeds, sends a broadcast with action "callback_receiver_action"
 * through Location; the registration id is not passed on.
 */
package com.dratara;

import android.content.Intent;

import com.umeng.message.IUmengRegisterCallback;

class RegisterBroadcastCallback implements IUmengRegisterCallback {
	final Location location;
	
	RegisterBroadcastCallback(Location location) {
		this.location=location;
	}
	
    @Override
    public void onRegistered(String registrationId) {
        Intent intent = new Intent("callback_receiver_action");
        location.sendBroadcast(intent);
    }

}
