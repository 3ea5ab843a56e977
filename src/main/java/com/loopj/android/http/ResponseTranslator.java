/*
 * Turns a decoded response string into the object that JSONResponse stores.
 */
package com.loopj.android.http;

public interface ResponseTranslator {
	public abstract Object translate(String response);
}
