/*
 * Runs HttpPost requests on a shared thread pool and reports each result to the caller's Handler.
 * addTask wraps the request in a RequestTask and appends it to the pending list. It then
 * dispatches every pending task as a RequestRunnable and empties the list under the same lock.
 */
package com.quarara.crypto;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpPost;

public class RequestQueue {

	public static final String BASE_URL = "http://192.168.11.22:8088/portal/mobile/mobileAction!";
	private static RequestQueue instance;
	private ExecutorService executor;
	private List tasks;

	private RequestQueue() {
		// The pool size is the processor count plus one, for example five threads on four cores.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors() + 1);
		tasks = new ArrayList();
	}

	private void dispatchPending() {
		synchronized (tasks) {
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				RequestTask r = (RequestTask) iterator.next();
				executor.submit(new RequestRunnable(this, r));
			}

			// Clearing happens inside the lock, so a task added concurrently is submitted by
			// exactly one dispatch.
			tasks.clear();
		}
	}

	public static RequestQueue getInstance() {
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}

	public void addTask(HttpPost post, Handler h, int what) {
		synchronized (tasks) {
			tasks.add(new RequestTask(this, post, h, what));
		}
		dispatchPending();
	}
}
