/*
 * Intent service that, for each push intent, parses the "body" extra as JSON into a message object
 * and logs the raw body and its field s; any parse failure is logged under the class name.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.content.Context;
import android.content.Intent;

import com.umeng.a.a.b;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.a.a;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			a msg = new a(new JSONObject(message));
			b.d("推送的", "message=" + message);      //消息体
			b.d("推送的", "custom=" + msg.s); //获取自定义消息内容
			
		} catch (Exception e) {
			b.e(TAG, e.getMessage());
		}
	}

}
