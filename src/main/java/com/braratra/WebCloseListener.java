/*
 * Click listener that finishes its webActivity; onCreate attaches it to the header back button.
 */
package com.braratra;

import android.view.View;

class WebCloseListener implements View.OnClickListener {
	final webActivity activity;
	
	WebCloseListener(webActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
