package com.loopj.android.http;

import org.apache.http.Header;

/**
 * The body was already parsed in onFailure, so this only posts af through the handler's
 * postRunnable.
 */
class ae implements Runnable {
	final JsonHttpResponseHandler a;
	private final int b;
	private final Header[] c;
	private final Throwable d;
	private final JSONResponse e;
	
	ae(JsonHttpResponseHandler responseHandler, int statusCode,Header[] headers, Throwable error, JSONResponse response) {
		this.a = responseHandler;
		this.b = statusCode;
		this.c = headers;
		this.d = error;
		this.e = response;
	}
	
	@Override
	public void run() {
		a.postRunnable(new af(this, b, c, d, e));
	}
}
