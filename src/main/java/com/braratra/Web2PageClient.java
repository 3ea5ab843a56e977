/*
 * When the WebView fails to load a page, shows a dialog whose reload and return buttons go to
 * Web2ReloadListener and Web2ErrorListener, each given this client and the view.
 */
package com.braratra;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class Web2PageClient extends WebViewClient {
	final web2Activity activity;
	
	Web2PageClient(web2Activity owner) {
		this.activity=owner;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Not cancelable, so back or an outside tap cannot close it and the user must choose one
		// of the two buttons.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage("页面加载失败，请检查网络后重试")
				.setPositiveButton("重新加载", new Web2ReloadListener(this, view))
				.setNegativeButton("返回", new Web2ErrorListener(this, view, errorCode, description, failingUrl))
				.setCancelable(false)
				.create();
		web2Activity.showDialogInSafeMode(dialog);
	}

}
