// Stand-in for the WeChat SDK's shared message: title, description, thumbnail and the shared object.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public interface IMediaObject {
		void toBundle(Bundle bundle);
	}

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	void toBundle(Bundle bundle) {
		bundle.putString("wx_title", title);
		bundle.putString("wx_description", description);
		bundle.putByteArray("wx_thumb", thumbData);
		if (mediaObject != null) {
			mediaObject.toBundle(bundle);
		}
	}
}
