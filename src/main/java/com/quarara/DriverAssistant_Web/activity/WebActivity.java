/*
 * Shows a web page: onCreate reads a WebTitles value and a URL from the intent extras keyed by
 * IntentDataTypes names, and initViews shows the title, enables JavaScript and installs the
 * clients. Every link the page follows is sent to loadWeb with the same title instead of loading
 * in place. Load errors and JavaScript alerts become message boxes.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BackBtnActivity;

/**
 * 通用网页模块页面：标题与地址由BaseActivity.loadWeb传入
 */
public class WebActivity extends BackBtnActivity {

	/** Intent中传递数据的键 */
	public enum IntentDataTypes {
		TITLE, URL
	}

	/** 网页模块标题 */
	public enum WebTitles {
		车主服务, 实用工具, 违章查询, 路况实景, 高速路况, 优惠信息, 分享, 车辆绑定, 违章黑点, 我的车库, 违章代办, 代办记录, 我的驾照, 帮助
	}

	private TextView titleTextView;
	private WebView webView;
	private WebTitles title;

	@Override
	protected void bindViews() {
		super.bindViews();
		titleTextView = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.web_view);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		super.initViews();
		// The title shown is the enum constant's name; a null title shows as an empty string.
		titleTextView.setText(title == null ? "" : title.name());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself; loadWeb receives
				// it along with the current title.
				loadWeb(title, url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				showMessageBox(getString(R.string.net_error));
				Log.e("webViewERROR:" + errorCode, failingUrl + ":" + description);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				showMessageBox(message);
				// confirm() lets the page's alert call return, and returning true keeps the
				// WebView from showing its own alert dialog.
				result.confirm();
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, shown as an empty title; an extra of any other Serializable
		// type makes this cast throw ClassCastException.
		title = (WebTitles) getIntent().getSerializableExtra(IntentDataTypes.TITLE.name());
		setContentView(R.layout.web);
		String url = getIntent().getStringExtra(IntentDataTypes.URL.name());
		// Without a URL extra the page stays blank; webView must already be bound here, right
		// after setContentView.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
