package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the failure callbacks in order: onFailureAnyway, one typed onDispatchFailure matching the
 * parsed body, then onTerminate with the same response.
 */
class af implements Runnable {
	private final int b;
	private final Header[] c;
	private final Throwable d;
	private final JSONResponse e;
	private final ae a;
	
	af(ae runnable,int statusCode, Header[] headers, Throwable error, JSONResponse response) {
		this.a = runnable;
		this.b = statusCode;
        this.c = headers;
        this.d = error;
        this.e = response;
	}
	
	@Override
	public void run() {
		// Call Anyway handler before the others
		a.a.onFailureAnyway(b, c, d, e);

		// Call onDispatchFailure onwards with single type-safe calls
		switch(e.getResponseObjectType()) {
		// Each cast relies on getResponseObjectType matching the class of getResponseObject.
		case JSONObject:
			a.a.onDispatchFailure(b, c, d, (JSONObject) e.getResponseObject());
			break;
		case JSONArray:
			a.a.onDispatchFailure(b, c, d, (JSONArray) e.getResponseObject());
			break;
		case String:
			a.a.onDispatchFailure(b, c, d, (String) e.getResponseObject());
			break;
		}

		// Call Terminate handler after the others
		a.a.onTerminate(b, c, e);
	}
}
