package com.loopj.android.http;

import org.apache.http.Header;

/**
 * Hands a response on as text: onSuccessAnyway / onFailureAnyway with the response, then
 * onDispatchSuccess / onDispatchFailure with the body read in getCharset(), then onTerminate.
 */
public abstract class aw extends AsyncHttpResponseHandler {

	public aw() {
		super();
	}

	public aw(String encoding) {
		super();
		setCharset(encoding);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		ax response = new ax(responseBody, getCharset());
		onSuccessAnyway(statusCode, headers, response);
		onDispatchSuccess(statusCode, headers, ax.getString(responseBody, getCharset()));
		onTerminate(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ax response = new ax(responseBody, getCharset());
		onFailureAnyway(statusCode, headers, error, response);
		onDispatchFailure(statusCode, headers, error, ax.getString(responseBody, getCharset()));
		onTerminate(statusCode, headers, response);
	}

	public void onSuccessAnyway(int statusCode, Header[] headers, o response) {}

	public void onFailureAnyway(int statusCode, Header[] headers, Throwable error, o response) {}

	public void onDispatchSuccess(int statusCode, Header[] headers, String response) {}

	public void onDispatchFailure(int statusCode, Header[] headers, Throwable error, String response) {}

	public void onTerminate(int statusCode, Header[] headers, o response) {}
}
