package com.loopj.android.http;

import org.apache.http.Header;

/**
 * The body was already parsed in onFailure, so this only posts DispatchFailureRunnable through the
 * handler's postRunnable.
 */
class PostFailureRunnable implements Runnable {
	final JsonHttpResponseHandler handler;
	private final int statusCode;
	private final Header[] headers;
	private final Throwable error;
	private final JSONResponse response;
	
	PostFailureRunnable(JsonHttpResponseHandler responseHandler, int statusCode,Header[] headers, Throwable error, JSONResponse response) {
		this.handler = responseHandler;
		this.statusCode = statusCode;
		this.headers = headers;
		this.error = error;
		this.response = response;
	}
	
	@Override
	public void run() {
		handler.postRunnable(new DispatchFailureRunnable(this, statusCode, headers, error, response));
	}
}
