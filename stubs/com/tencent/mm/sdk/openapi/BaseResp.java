// Stand-in for the WeChat SDK's response: WeChat's answer to a request (0 sent, -2 cancelled, -4 failed).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
	public String transaction;

	@Override
	public String toString() {
		return "BaseResp{errCode=" + errCode + ", transaction=" + transaction + "}";
	}
}
