package com.loopj.android.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * A response body: its bytes and the charset they are read with.
 */
public class TextResponse implements Response {

	private static final String LOG_TAG = "TextResponse";

	protected final byte[] responseBytes;
	private final String charset;

	public TextResponse(byte[] responseBytes, String charset) {
		this.responseBytes = responseBytes;
		this.charset = charset;
	}

	public static String getDefaultCharset() {
		return AsyncHttpResponseHandler.DEFAULT_CHARSET;
	}

	/**
	 * The body's text, or null when there is no body or the charset is unknown.
	 */
	public static String getString(byte[] responseBytes, String charset) {
		if (responseBytes == null) {
			return null;
		}
		try {
			return new String(responseBytes, charset == null ? getDefaultCharset() : charset);
		} catch (UnsupportedEncodingException e) {
			Log.e(LOG_TAG, "Encoding response into string failed", e);
			return null;
		}
	}

	public String getCharset() {
		return charset == null ? getDefaultCharset() : charset;
	}

	public boolean hasContent() {
		return responseBytes != null && responseBytes.length > 0;
	}
}
