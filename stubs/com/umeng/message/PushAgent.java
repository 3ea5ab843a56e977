// Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent): registers this device under an id
// of its own making (callbacks on the main looper), keeps the aliases and the handlers the app sets.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;
	private boolean enabled;
	private volatile String registrationId = "";
	private final Map<String, String> aliases = new HashMap<String, String>();
	private boolean mergeNotification = true;
	private int notificationCount;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable(final IUmengRegisterCallback callback) {
		enabled = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (registrationId.length() == 0) {
					registrationId = UUID.randomUUID().toString().replace("-", "");
				}
				callback.onRegistered(registrationId);
			}
		});
	}

	public void onAppStart() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return registrationId.length() > 0;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public synchronized boolean addAlias(String alias, String type) {
		if (!isRegistered()) {
			return false;
		}
		aliases.put(type, alias);
		return true;
	}

	public void setMergeNotificaiton(boolean merge) {
		mergeNotification = merge;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	// merged notifications replace one another; otherwise each message gets a notification of its own
	synchronized int nextNotificationId() {
		return mergeNotification ? 1 : ++notificationCount;
	}
}
