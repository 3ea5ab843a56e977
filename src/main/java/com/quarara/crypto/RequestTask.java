/*
 * Bundles a request with the Handler and what code that receive its result.
 */
package com.quarara.crypto;

import android.os.Handler;

import org.apache.http.client.methods.HttpPost;

class RequestTask {
	final RequestQueue queue;
	public HttpPost post;
	public Handler handler;
	public int what;

	public RequestTask(RequestQueue requestqueue, HttpPost hp, Handler h,
			int what) {
		queue = requestqueue;
		post = hp;
		handler = h;
		this.what = what;
	}
}
