/*
 * When the WebView fails to load a page, shows a dialog whose reload and return buttons go to
 * WebReloadListener and WebErrorListener, each given this client and the view.
 */
package com.braratra;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
	final webActivity activity;
	
	WebPageClient(webActivity owner) {
		this.activity=owner;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Not cancelable, so back or an outside tap cannot close it and the user must choose one
		// of the two buttons.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage("页面加载失败，请检查网络后重试")
				.setPositiveButton("重新加载", new WebReloadListener(this, view))
				.setNegativeButton("返回", new WebErrorListener(this, view, errorCode, description, failingUrl))
				.setCancelable(false)
				.create();
		webActivity.showDialogInSafeMode(dialog);
	}

}
