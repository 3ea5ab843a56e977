/*
 * Vibrates Location's vibrator for one second on each notify event from the location library,
 * ignoring the reported position and distance.
 */
package com.dratara;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class NotifyVibrateListener extends BDNotifyListener {
	final Location location;
	public NotifyVibrateListener(Location location)
	{
		this.location=location;
	}

	@Override
	public void onNotify(BDLocation mlocation, float distance){
		location.mVibrator01.vibrate(1000);   
	}
}
