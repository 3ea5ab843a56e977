/*
 * Executes one queued HttpPost with retries on a pool thread and posts the result back to the
 * task's Handler. run calls execute, which keeps the last response in a field. It then sends a
 * message whose what is the task's code and whose obj is the body, or an empty string when no 200
 * response was read.
 */
package com.quarara.crypto;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

class RequestRunnable implements Runnable {

	final RequestQueue queue;
	private HttpResponse response;
	private int retries;
	private RequestTask task;

	public RequestRunnable(RequestQueue requestqueue, RequestTask task) {
		queue = requestqueue;
		retries = 0;
		this.task = task;
	}

	// 执行请求，失败时最多重试3次
	private void execute() {
		// retries is shared across the recursive calls, so at most three retries follow the first
		// attempt, four attempts in all; a thrown attempt leaves response as it was before.
		try {
			response = HttpClientProvider.getClient().execute(task.post);
		} catch (ClientProtocolException e1) {
			if (retries < 3) {
				retries++;
				execute();
			}
		} catch (IOException e1) {
			if (retries < 3) {
				retries++;
				execute();
			}
		}

		// A missing or non-200 response also counts as a failure and triggers another attempt
		// while retries remain.
		if ((retries < 3)
				&& (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)) {
			retries++;
			execute();
		}
	}

	@Override
	public void run() {
		execute();
		String result = "";
		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				result = "";
			} catch (IOException e) {
				result = "";
			}
		}
		Message message = task.handler.obtainMessage(task.what, result);
		task.handler.sendMessage(message);

	}

}
