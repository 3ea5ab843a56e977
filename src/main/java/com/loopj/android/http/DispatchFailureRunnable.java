/*
 * Delivers a parsed failure to the handler of the PostFailureRunnable that posted it through
 * postRunnable. It calls onFailureAnyway first, then one onDispatchFailure overload chosen by the
 * body's JSON type, and onTerminate last.
 */
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class DispatchFailureRunnable implements Runnable {
	private final int statusCode;
	private final Header[] headers;
	private final Throwable error;
	private final JSONResponse response;
	private final PostFailureRunnable postTask;
	
	DispatchFailureRunnable(PostFailureRunnable runnable,int statusCode, Header[] headers, Throwable error, JSONResponse response) {
		this.postTask = runnable;
		this.statusCode = statusCode;
        this.headers = headers;
        this.error = error;
        this.response = response;
	}
	
	@Override
	public void run() {
		// Call Anyway handler before the others
		postTask.handler.onFailureAnyway(statusCode, headers, error, response);

		// Call onDispatchFailure onwards with single type-safe calls
		switch(response.getResponseObjectType()) {
		// Each cast matches the reported type, so the compiler picks the overload taking a
		// JSONObject, JSONArray or String. A type matching none of these cases skips to
		// onTerminate, which still runs.
		case JSONObject:
			postTask.handler.onDispatchFailure(statusCode, headers, error, (JSONObject) response.getResponseObject());
			break;
		case JSONArray:
			postTask.handler.onDispatchFailure(statusCode, headers, error, (JSONArray) response.getResponseObject());
			break;
		case String:
			postTask.handler.onDispatchFailure(statusCode, headers, error, (String) response.getResponseObject());
			break;
		}

		// Call Terminate handler after the others
		postTask.handler.onTerminate(statusCode, headers, response);
	}
}
