/*
 * Dialog button handler that carries one failed load's error code, description and URL. On click
 * it moves the WebView back one page if it has history, otherwise finishes the owning client's
 * activity. It then logs the error, with the code in the tag.
 */
package com.braratra;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.WebView;

class WebErrorListener implements android.content.DialogInterface.OnClickListener {
	private final WebView webView ;
	final WebPageClient owner ;
	private final int errorCode;
	private final String description;
	private final String failingUrl;
	
	WebErrorListener(WebPageClient owner, WebView webView,int errorCode,String description,String failingUrl ) {
		this.webView = webView;
		this.owner = owner;
		this.errorCode = errorCode;
		this.description = description;
		this.failingUrl = failingUrl;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			owner.activity.finish();
		}
		// The tag joins the code to the prefix, so error -2 logs under "webViewERROR:-2".
		Log.e("webViewERROR:"+errorCode,description+":"+failingUrl);
	}

}
