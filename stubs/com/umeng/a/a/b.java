// Stand-in for the Umeng SDK's log helper (com.umeng.a.a.b): writes to the platform log.
package com.umeng.a.a;

import android.util.Log;

public class b {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
