/*
 * Dismiss listener that finishes its web2Activity; showMessageBoxAndFinish uses it so closing the
 * message also closes the screen.
 */
package com.braratra;

import android.content.DialogInterface;

class Web2DismissListener implements DialogInterface.OnDismissListener {
	final web2Activity activity;
	
	Web2DismissListener(web2Activity activity){
		this.activity=activity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		activity.finish();
	}

}
