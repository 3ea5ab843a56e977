/*
 * Click listener that finishes its web2Activity; onCreate attaches it to the header back button.
 */
package com.braratra;

import android.view.View;

class Web2CloseListener implements View.OnClickListener {
	final web2Activity activity;
	
	Web2CloseListener(web2Activity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
