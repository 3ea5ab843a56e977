// Stand-in for the Umeng push SDK's message handler: a custom message goes to dealWithCustomMessage,
// any other is shown as the notification getNotification builds.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.a.a;

/**
 * Shows a pushed message: handleMessage sends one whose raw display_type is "custom" to
 * dealWithCustomMessage, which does nothing here, and any other becomes a notification that is
 * numbered by PushAgent's nextNotificationId and uses the application icon for both icons.
 */
public class UmengMessageHandler {

	public void handleMessage(Context context, a message) {
		if ("custom".equals(message.getRaw().optString("display_type"))) {
			dealWithCustomMessage(context, message);
		} else {
			dealWithNotificationMessage(context, message);
		}
	}

	public void dealWithCustomMessage(Context context, a message) {
	}

	public void dealWithNotificationMessage(Context context, a message) {
		Notification notification = getNotification(context, message);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(PushAgent.getInstance(context).nextNotificationId(), notification);
	}

	public Notification getNotification(Context context, a message) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(message.l);
		builder.setContentText(message.m);
		builder.setTicker(message.l);
		builder.setSmallIcon(getSmallIconId(context, message));
		builder.setLargeIcon(getLargeIcon(context, message));
		builder.setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0));
		}
		return builder.build();
	}

	public Bitmap getLargeIcon(Context context, a message) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, message));
	}

	public int getSmallIconId(Context context, a message) {
		return context.getApplicationInfo().icon;
	}
}
