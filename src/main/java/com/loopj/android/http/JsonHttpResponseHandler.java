/*
 * Turns HTTP responses into JSON-typed callbacks. Success and failure bodies go to
 * ParseSuccessRunnable or PostFailureRunnable, which run on a fresh thread, or inline on the
 * caller's thread in synchronous mode. Subclasses override the onDispatchSuccess and
 * onDispatchFailure overloads for JSONObject, JSONArray or String. All of them do nothing by
 * default, except String success, which logs the body. The charset defaults to UTF-8.
 */
package com.loopj.android.http;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonHttpResponseHandler extends TextResponseHandler {

	private static final String LOG_TAG = "JsonHttpResponseHandler";

	public JsonHttpResponseHandler() {
		super("UTF-8");
	}

	public JsonHttpResponseHandler(String encoding) {
		super(encoding);
	}

	/**
	 * Final, so subclasses cannot skip the threading and parsing path; they override the
	 * onDispatchSuccess overloads instead.
	 */
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Parsing runs on a new thread unless synchronous mode is set. ParseSuccessRunnable then posts
		// the callbacks through postRunnable.
		Runnable task = new ParseSuccessRunnable(this, responseBody, statusCode, headers);
		if (!getUseSynchronousMode()) {
			new Thread(task).start();
		} else {
			// In synchronous mode everything should be run on one thread
			task.run();
		}
	}

	public void onDispatchSuccess(int statusCode, Header[] headers, JSONObject response) {}

	public void onDispatchSuccess(int statusCode, Header[] headers, JSONArray response) {}

	@Override
	public void onDispatchSuccess(int statusCode, Header[] headers, String response) {
		// The log text says a JSON reply was expected but the body could not be converted;
		// override to handle plain-text replies.
		Log.d(LOG_TAG, "预计返回JSON格式，实际返回字符串格式不符，无法转换成JSON对象");
		Log.d(LOG_TAG, "返回字符串：" + response);
	}

	@Override
	public void onFailureAnyway(int statusCode, Header[] headers, Throwable throwable, Response response) {}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Failure bodies are wrapped with the same charset as successes, so both decode alike
		// before the runnable sees them.
		JSONResponse fullResponse = new JSONResponse(responseBody, getCharset());
		Runnable task = new PostFailureRunnable(this, statusCode, headers, error, fullResponse);
		if (!getUseSynchronousMode()) {
			new Thread(task).start();
		} else {
			// In synchronous mode everything should be run on one thread
			task.run();
		}
	}

	public void onDispatchFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
	}

	public void onDispatchFailure(int statusCode, Header[] headers, Throwable error, JSONArray response) {
	}

	@Override
	public void onDispatchFailure(int statusCode, Header[] headers, Throwable error, String response) {}

	@Override
	public void onTerminate(int statusCode, Header[] headers, Response response) {}

	@Override
	public void onSuccessAnyway(int statusCode, Header[] headers, Response response) {}

}
