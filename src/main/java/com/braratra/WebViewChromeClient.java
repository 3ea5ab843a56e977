/*
 * Routes WebView callbacks to webActivity: JavaScript alerts become native message boxes, and load
 * progress drives the activity's loading image.
 */
package com.braratra;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
	final webActivity activity;
	
	WebViewChromeClient(webActivity owner) {
		this.activity=owner;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		
		// Confirming the JsResult lets the page script continue past alert(), and returning true
		// stops WebView from showing its own dialog.
		activity.showMessageBox(message);
		result.confirm();
		return true;
	}
	

	/**
	 * When progressDialog is null, an update of 100 calls showLoading and then hideLoading in that
	 * order, so the image ends hidden.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(activity.progressDialog==null){
			activity.showLoading();
		}
		if (newProgress >= 100) {
			if (newProgress >= 100) {
				activity.hideLoading();
			}
		}
	}

}
