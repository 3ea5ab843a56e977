// Stand-in for the WeChat SDK's request base: the transaction that ties a response to its request.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	void toBundle(Bundle bundle) {
		bundle.putString(WXAPIFactory.EXTRA_TRANSACTION, transaction);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{transaction=" + transaction + "}";
	}
}
