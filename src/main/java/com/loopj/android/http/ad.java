package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the success callbacks in a fixed order: onSuccessAnyway, at most one typed
 * onDispatchSuccess, then onTerminate.
 */
class ad implements Runnable {
	 private final int b;
	 private final Header[] c;
	 private final JSONResponse d;
	 private final ac a; 
	 
	 ad(ac runnable,int statusCode, Header[] headers, JSONResponse response) {
		 this.a = runnable;
		 this.b = statusCode;
		 this.c = headers;
		 this.d = response;
	}
	
	

	@Override
	public void run() {
		// Call Anyway handler before the others
		a.a.onSuccessAnyway(b, c, d);

		// Call onDispatchSuccess onwards with single type-safe calls
		switch(d.getResponseObjectType()) {
			// A type not listed here skips dispatch, but onTerminate still runs.
			case JSONObject:
				a.a.onDispatchSuccess(b, c, (JSONObject) d.getResponseObject());
				break;
			case JSONArray:
				a.a.onDispatchSuccess(b, c, (JSONArray) d.getResponseObject());
				break;
			case String:
				a.a.onDispatchSuccess(b, c, (String) d.getResponseObject());
				break;
		}

		// Call Terminate handler after the others
		a.a.onTerminate(b, c, d);
	}
}
