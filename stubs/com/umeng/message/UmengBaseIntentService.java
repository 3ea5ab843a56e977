// Stand-in for the Umeng push SDK's receiving service: a push is delivered by starting the app's
// subclass with the message JSON in the "body" extra; onMessage hands it to the message handler.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.a.a;

import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	protected void onMessage(Context context, Intent intent) {
		try {
			a message = new a(new JSONObject(intent.getStringExtra("body")));
			PushAgent.getInstance(context).getMessageHandler().handleMessage(context, message);
		} catch (Exception e) {
			Log.e("UmengBaseIntentService", "bad push message", e);
		}
	}
}
