/*
 * Sets up the IWXAPI SDK through WXUtil in onCreate and exposes two JavaScript-callable methods
 * that share text or a web page, each moving to the UI thread before calling WXUtil. onNewIntent
 * passes new intents with this handler to api.handleIntent, and onResp turns the response code
 * into a toast.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.quarara.DriverAssistant_Web.util.WXUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXShareBasicActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Static, so all instances share it and each onCreate replaces it; onNewIntent needs onCreate
	 * to have set it.
	 */
	protected static IWXAPI api;
	public static final String APP_ID = "YOUR_WX_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXUtil.initWX(this, APP_ID,this);
	}
	
	/**
	 * WebView calls JavascriptInterface methods on a background thread, hence runOnUiThread.
	 */
	@JavascriptInterface
	public void sendMsgToWX(final String str){
		runOnUiThread(new Runnable() {
			public void run() {
				WXUtil.sendMsgToWX(WXShareBasicActivity.this, str);
			}
		});
	}
	@JavascriptInterface
	public boolean sendWebPageToWX(final String title,
									  final String description,
									  final String webPageUrl,
									  final String arrivalInDays)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				WXUtil.sendWebPageToWX(WXShareBasicActivity.this, title, description, webPageUrl, arrivalInDays);
			}
		});
		// Returned before the posted share runs, so it reports only whether the app is installed,
		// not whether the share worked.
		return WXUtil.hasInstalledWx(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("WX Activity","onRequest:" + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WX Activity","onResponse:" + resp.toString());
		String str = "";
		// -4, 0 and -2 each get their own message; any other code shows the generic error text.
		switch (resp.errCode) {
		case -4:
			str = "发送失败";
			break;
		case 0:
			str = "发送成功";
			break;
		case -2:
			str = "取消";
			break;
		default:
			str = "出现异常";
			break;
		}
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}

}
