// Stand-in for the WeChat SDK's factory and API object: talks to the installed WeChat app (package com.tencent.mm)
// through intents; with the package absent every call answers false.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reaches the WeChat package through intents, and each call first checks that the package is
 * installed.
 */
public class WXAPIFactory {
	static final String WX_PACKAGE = "com.tencent.mm";
	static final String ACTION_REGISTER = "com.tencent.mm.action.REGISTER_APP";
	static final String ACTION_SEND = "com.tencent.mm.action.SEND_MESSAGE";
	static final String EXTRA_APP_ID = "wx_app_id";
	static final String EXTRA_APP_PACKAGE = "wx_app_package";
	static final String EXTRA_TRANSACTION = "wx_transaction";
	static final String EXTRA_ERR_CODE = "wx_err_code"; // set by WeChat on the intent that answers a request

	/**
	 * checkSignature is ignored here, so WeChat's package signature is never verified.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		private boolean installed() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		private Intent toWeChat(String action) {
			Intent intent = new Intent(action);
			intent.setPackage(WX_PACKAGE);
			intent.putExtra(EXTRA_APP_ID, appId);
			intent.putExtra(EXTRA_APP_PACKAGE, context.getPackageName());
			return intent;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			if (!installed()) {
				return false;
			}
			context.sendBroadcast(toWeChat(ACTION_REGISTER));
			return true;
		}

		@Override
		public boolean openWXApp() {
			if (!installed()) {
				return false;
			}
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
			if (intent == null) {
				return false;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!installed()) {
				return false;
			}
			Bundle bundle = new Bundle();
			req.toBundle(bundle);
			Intent intent = toWeChat(ACTION_SEND);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only an intent carrying wx_err_code counts as a response, so this stub never calls
			// onReq.
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
