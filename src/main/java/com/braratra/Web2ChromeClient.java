/*
 * Routes WebView callbacks to web2Activity: JavaScript alerts become native message boxes, and
 * load progress drives the activity's loading image.
 */
package com.braratra;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class Web2ChromeClient extends WebChromeClient {
	final web2Activity activity;
	
	Web2ChromeClient(web2Activity owner) {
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
	 * When progressDialog is null, an update of 100 calls showLoading and then hideLoading, so the
	 * image ends hidden.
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
