// Stand-in for the UnionPay payment plugin's entry point (com.c.a): the plugin is not installed, so every
// payment answers -1 and nothing is paid.
package com.c;

import android.app.Activity;

public class a {
	private static final int PLUGIN_NOT_INSTALLED = -1;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_INSTALLED;
	}
}
