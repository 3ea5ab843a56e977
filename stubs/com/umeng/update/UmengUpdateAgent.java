// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): every check answers "no update" (status 1) on the main looper.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		// nothing to pop up: no check finds an update
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// nothing is downloaded, so there is nothing to limit to Wi-Fi
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setPositiveButton("确定", null).show();
	}

	private static void check() {
		final UmengUpdateListener current = listener;
		if (current == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				current.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}
}
