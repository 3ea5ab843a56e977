package com.loopj.android.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * A response body: its bytes and the charset they are read with.
 */
public class ax implements o {

	private static final String LOG_TAG = "TextResponse";

	protected final byte[] a_3;
	private final String b;

	public ax(byte[] responseBytes, String charset) {
		this.a_3 = responseBytes;
		this.b = charset;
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
		return b == null ? getDefaultCharset() : b;
	}

	public boolean hasContent() {
		return a_3 != null && a_3.length > 0;
	}
}
