/*
 * Shows a web page in a WebView, with the address taken from the static fields url and addSession,
 * which callers set before the activity starts. onCreate wires the back button, optionally appends
 * a sessionkey query built by DesCipher.DesJiaMi from getUserPhone(), configures JavaScript,
 * caching and DOM storage, and attaches Web2PageClient and Web2ChromeClient. The activity exposes
 * itself to page scripts as "browser", so pages can call openSystemWeb and shareWebPageToWeiXin.
 * Script alerts return through showMessageBox, and the chrome client's progress callbacks toggle
 * the loading image through showLoading and hideLoading.
 */
package com.braratra;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.WebActivity.IntentDataTypes;
import com.quarara.DriverAssistant_Web.activity.base.UppayHandlerActivity;
import com.quarara.DriverAssistant_Web.activity.base.UppayHandlerActivity.TransactionMeta;
import com.quarara.crypto.DesCipher;

public class web2Activity extends UppayHandlerActivity {
	WebView webView;
	private ImageButton backButton;
	TextView titleView;
	TextView subtitleView;
	private ImageView loadingView;
	TextView rightTextView;
	ImageView headerImageView;
	/**
	 * Static, so the value outlives one instance; onCreate overwrites it when a session key is
	 * appended.
	 */
	public static String url;
	public static String title;
	/**
	 * Must be non-null before onCreate; only the exact string "1" adds the sessionkey parameter.
	 */
	public static String addSession;
	/**
	 * Read by Web2ChromeClient on every progress update to decide whether to call showLoading.
	 */
	ProgressDialog progressDialog;

	private WebViewClient createWebViewClient() {
		return new Web2PageClient(this);
	}

	private WebChromeClient createWebChromeClient() {
		return new Web2ChromeClient(this);
	}

	final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.INVISIBLE);
	}

	/**
	 * dialog.show() throws BadTokenException when the activity's window is no longer valid, for
	 * example after it has finished. Catching it here logs the dialog class, the context class and
	 * each stack frame instead of crashing.
	 */
	public static void showDialogInSafeMode(Dialog dialog) {
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			String errorType = e.getClass().getSimpleName();
			Log.e(errorType, dialog.getClass().getCanonicalName() + " in " + dialog.getContext().getClass().getCanonicalName() + " occurred " + errorType);
			for (StackTraceElement element : e.getStackTrace()) {
				Log.e(errorType, element.toString());
			}
		}
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.native_view);

		backButton = ((ImageButton) findViewById(R.id.headerBack));
		backButton.setOnClickListener(new Web2CloseListener(this));

		if (addSession.equals("1")) {

			try {

				url = url + "?sessionkey=" + DesCipher.DesJiaMi(getUserPhone(), "DES_KEY_PLACEHOLDER");

			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {

			url = url;
		}

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);

		Log.v("推送的标题1", "kk2 " + title);
		Log.v("推送URL", "kk " + url);

		loadingView = (ImageView) findViewById(R.id.loadingView);
		webView = (WebView) findViewById(R.id.myWebView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setInitialScale(100);
		webView.setWebViewClient(createWebViewClient());
		webView.setWebChromeClient(createWebChromeClient());
		// Page scripts reach this activity as window.browser, and only the methods marked
		// @JavascriptInterface can be called from them.
		webView.addJavascriptInterface(this, "browser");// JS调用本地java函数

		Intent intent = getIntent();
		// This loads the intent's URL extra, and the loadUrl(url) at the end of onCreate then
		// starts a later navigation.
		webView.loadUrl(intent.getStringExtra(IntentDataTypes.URL.name()));
		webView.setDownloadListener(new Web2DownloadListener(this));

		// LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale and uses the
		// network only for resources that are not cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView.getSettings().setDomStorageEnabled(true);

		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB limit for the application cache.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// getDir creates or opens an app-private directory, so cached pages stay inside the app's
		// own storage.
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);

		// Loads the static url, possibly with the session key appended.
		webView.loadUrl(url);
	}

	/**
	 * Hands the page-supplied URL to any activity that accepts ACTION_VIEW, such as a browser. If
	 * no app can handle it, startActivity throws ActivityNotFoundException.
	 */
	@JavascriptInterface
	public void openSystemWeb(String pageUrl) {

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(pageUrl);
		intent.setData(content_url);
		startActivity(intent);

	}

	@JavascriptInterface
	public void shareWebPageToWeiXin(String jsurl, String title, String discription, String titleUrl) {

		super.sendWebPageToWX(jsurl, title, discription, titleUrl);

	}

	@Override
	public void showMessageBox(CharSequence message) {
		// The button has no listener, so it only dismisses the dialog, and tapping outside the
		// dialog dismisses it too.
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("关闭", null).create();
		dialog.setCanceledOnTouchOutside(true);
		showDialogInSafeMode(dialog);
	}

	@Override
	public void showMessageBoxAndFinish(CharSequence message) {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("关闭", null).create();
		dialog.setCanceledOnTouchOutside(true);
		// Any dismissal, whether by the button, by a touch outside or by back, finishes the
		// activity.
		dialog.setOnDismissListener(new Web2DismissListener(this));
		showDialogInSafeMode(dialog);
	}


	/**
	 * Takes no action on payment results.
	 */
	@Override
	public void callbackOnPayResult(int resultCode, TransactionMeta meta) {
		
	}

}
