package com.loopj.android.http;

public interface aa {
	/**
	 * The returned object becomes the response object unchanged, bypassing JSON and XML parsing.
	 */
	public abstract Object translate(String response);
}
