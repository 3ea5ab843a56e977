/*
 * Inflates the view layout and cancels the notification whose id arrives as the int extra
 * "notificationId" in the launching intent, so opening this screen clears that notification.
 */
package com.braratra;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

import com.quarara.DriverAssistant_Web.R;

public class NotificationView extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);
		
    	NotificationManager manger = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);  
    	  
        // getExtras() must be non-null here; if the key is absent, getInt returns 0 and
        // notification id 0 is cancelled.
        manger.cancel(getIntent().getExtras().getInt("notificationId"));
		    
	}
	

}
