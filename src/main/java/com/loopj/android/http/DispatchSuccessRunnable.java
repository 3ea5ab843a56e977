/*
 * Delivers a parsed success body to the handler of the ParseSuccessRunnable that built it and
 * posted this through postRunnable. It calls onSuccessAnyway, then one onDispatchSuccess overload
 * typed by the body's JSON type, then onTerminate.
 */
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class DispatchSuccessRunnable implements Runnable {
	 private final int statusCode;
	 private final Header[] headers;
	 private final JSONResponse response;
	 private final ParseSuccessRunnable parseTask; 
	 
	 /**
	  * The ParseSuccessRunnable is used only for its handler field. The response is the
	  * JSONResponse it built from the body bytes with the handler's charset.
	  */
	 DispatchSuccessRunnable(ParseSuccessRunnable runnable,int statusCode, Header[] headers, JSONResponse response) {
		 this.parseTask = runnable;
		 this.statusCode = statusCode;
		 this.headers = headers;
		 this.response = response;
	}
	
	

	@Override
	public void run() {
		// Call Anyway handler before the others
		parseTask.handler.onSuccessAnyway(statusCode, headers, response);

		// Call onDispatchSuccess onwards with single type-safe calls
		switch(response.getResponseObjectType()) {
			case JSONObject:
				parseTask.handler.onDispatchSuccess(statusCode, headers, (JSONObject) response.getResponseObject());
				break;
			case JSONArray:
				parseTask.handler.onDispatchSuccess(statusCode, headers, (JSONArray) response.getResponseObject());
				break;
			case String:
				parseTask.handler.onDispatchSuccess(statusCode, headers, (String) response.getResponseObject());
				break;
		}

		// Call Terminate handler after the others
		parseTask.handler.onTerminate(statusCode, headers, response);
	}
}
