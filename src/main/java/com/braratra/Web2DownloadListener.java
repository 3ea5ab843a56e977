/*
 * Handles a download request from the WebView by starting an ACTION_VIEW intent for its URL from
 * the owning web2Activity, so another app opens it.
 */
package com.braratra;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class Web2DownloadListener implements DownloadListener {
	final web2Activity activity;
	
	Web2DownloadListener(web2Activity owner) {
		this.activity=owner;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

}
