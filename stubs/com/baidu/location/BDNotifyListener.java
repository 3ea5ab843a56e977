// Stand-in for the Baidu location SDK's position-reminder listener; its callers set no reminder point, so it is never told.
package com.baidu.location;

public abstract class BDNotifyListener {

	public void onNotify(BDLocation location, float distance) {
	}
}
