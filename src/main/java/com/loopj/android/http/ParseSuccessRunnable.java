package com.loopj.android.http;

import org.apache.http.Header;

/**
 * Parses the success body off the caller's thread, then posts DispatchSuccessRunnable so the
 * callbacks run through the handler's postRunnable.
 */
class ParseSuccessRunnable implements Runnable {
	final JsonHttpResponseHandler handler;
	private final Header[] headers;
	private final int statusCode;
	private final byte[] responseBody;

	ParseSuccessRunnable(JsonHttpResponseHandler responseHandler, byte[] responseBody,
			int statusCode, Header[] headers) {
		this.handler = responseHandler;
		this.responseBody = responseBody;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	@Override
	public void run() {
		// Convert response into full response object
		JSONResponse fullResponse = new JSONResponse(responseBody, handler.getCharset());
		handler.postRunnable(new DispatchSuccessRunnable(this, statusCode, headers, fullResponse));
	}
}
