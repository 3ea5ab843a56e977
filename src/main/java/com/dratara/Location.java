/*
 * Application subclass that, when the process starts, stores itself in the static instance field,
 * creates the location client with a NotifyVibrateListener registered on it, and sets the push
 * agent's message handler and notification-click handler, each given this Application.
 */
package com.dratara;

import android.app.Application;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

/**
 * 应用程序：持有定位客户端，并把推送的消息处理、点击处理和注册回调交给友盟推送
 */
public class Location extends Application {
	public static Location instance;
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;

	public LocationClient mLocationClient;
	public NotifyVibrateListener mNotifyer;
	public Vibrator mVibrator01;

	public String now_ts_title;//当前推送消息标题
	public String now_ts_content;//当前推送消息内容或链接

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// 定位
		mLocationClient = new LocationClient(this);
		mNotifyer = new NotifyVibrateListener(this);
		mLocationClient.registerNotify(mNotifyer);

		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setMessageHandler(new NotificationMessageHandler(this));
		mPushAgent.setNotificationClickHandler(new NotificationClickActionHandler(this));
		// Both callbacks are only created and kept in the static fields; nothing here registers
		// them with the PushAgent.
		mRegisterCallback = new RegisterBroadcastCallback(this);
		mUnregisterCallback = new UnregisterBroadcastCallback(this);
	}
}
