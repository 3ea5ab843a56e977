// Stand-in for the Umeng push SDK's click tracking (com.umeng.message.UTrack): records nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public class UTrack {
	private static final UTrack instance = new UTrack();

	public static UTrack getInstance(Context context) {
		return instance;
	}

	public void trackMsgClick(a message, boolean fromNotification) {
	}
}
