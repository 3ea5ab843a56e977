// Stand-in for the iFlytek speech SDK's init listener: told 0 when the synthesizer is made.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
