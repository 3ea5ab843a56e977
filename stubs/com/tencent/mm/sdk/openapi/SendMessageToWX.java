// Stand-in for the WeChat SDK's send-message request: a message and the scene it goes to (the moments, WXSceneTimeline).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;

		@Override
		void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("wx_scene", scene);
			if (message != null) {
				message.toBundle(bundle);
			}
		}
	}
}
