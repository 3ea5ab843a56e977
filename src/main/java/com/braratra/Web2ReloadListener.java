/*
 * Dialog button handler that reloads the current page of the WebView it was built with and writes
 * an error-level "reload" log entry.
 */
package com.braratra;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.WebView;

class Web2ReloadListener implements android.content.DialogInterface.OnClickListener {
	private final WebView webView ;
	final Web2PageClient owner;
	Web2ReloadListener(Web2PageClient owner,WebView webView){
		this.owner=owner;
		this.webView=webView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		webView.reload();
		Log.e("webview", "reload");
	}

}
