package com.loopj.android.http;

import org.apache.http.Header;

/**
 * Parses the success body off the caller's thread, then posts ad so the callbacks run through the
 * handler's postRunnable.
 */
class ac implements Runnable {
	final JsonHttpResponseHandler a;
	private final Header[] d;
	private final int c;
	private final byte[] b;

	ac(JsonHttpResponseHandler responseHandler, byte[] responseBody,
			int statusCode, Header[] headers) {
		this.a = responseHandler;
		this.b = responseBody;
		this.c = statusCode;
		this.d = headers;
	}

	@Override
	public void run() {
		// Convert response into full response object
		JSONResponse fullResponse = new JSONResponse(b, a.getCharset());
		a.postRunnable(new ad(this, c, d, fullResponse));
	}
}
