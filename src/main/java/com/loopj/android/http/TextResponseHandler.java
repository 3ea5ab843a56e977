/*
 * Unlike the JSON handler, nothing is parsed or posted to another thread: each hook runs in turn
 * on the thread that calls onSuccess or onFailure, and the Anyway and Terminate hooks get the same
 * TextResponse. All five hooks are empty, so a subclass overrides only the ones it needs.
 */
package com.loopj.android.http;

import org.apache.http.Header;

/**
 * Hands a response on as text: onSuccessAnyway / onFailureAnyway with the response, then
 * onDispatchSuccess / onDispatchFailure with the body read in getCharset(), then onTerminate.
 */
public abstract class TextResponseHandler extends AsyncHttpResponseHandler {

	public TextResponseHandler() {
		super();
	}

	public TextResponseHandler(String encoding) {
		super();
		// This encoding is used both for the TextResponse and for decoding the body; if
		// getCharset() yields null, TextResponse falls back to its default charset.
		setCharset(encoding);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		TextResponse response = new TextResponse(responseBody, getCharset());
		onSuccessAnyway(statusCode, headers, response);
		// The string is null when the body is null or its charset is unsupported, so an override
		// must accept null; the same holds for onDispatchFailure.
		onDispatchSuccess(statusCode, headers, TextResponse.getString(responseBody, getCharset()));
		onTerminate(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		TextResponse response = new TextResponse(responseBody, getCharset());
		onFailureAnyway(statusCode, headers, error, response);
		onDispatchFailure(statusCode, headers, error, TextResponse.getString(responseBody, getCharset()));
		onTerminate(statusCode, headers, response);
	}

	public void onSuccessAnyway(int statusCode, Header[] headers, Response response) {}

	public void onFailureAnyway(int statusCode, Header[] headers, Throwable error, Response response) {}

	public void onDispatchSuccess(int statusCode, Header[] headers, String response) {}

	public void onDispatchFailure(int statusCode, Header[] headers, Throwable error, String response) {}

	public void onTerminate(int statusCode, Header[] headers, Response response) {}
}
