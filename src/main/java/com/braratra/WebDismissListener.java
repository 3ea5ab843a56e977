/*
 * Dismiss listener that finishes its webActivity; showMessageBoxAndFinish uses it so closing the
 * message also closes the screen.
 */
package com.braratra;

import android.content.DialogInterface;

class WebDismissListener implements DialogInterface.OnDismissListener {
	final webActivity activity;
	
	WebDismissListener(webActivity activity){
		this.activity=activity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		activity.finish();
	}

}
