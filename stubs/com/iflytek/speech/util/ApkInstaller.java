// Stand-in for the iFlytek speech SDK's installer helper: the stand-in speaks through the platform's
// TextToSpeech, so installing means asking the platform to install its speech data.
package com.iflytek.speech.util;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

public class ApkInstaller {
	private final Activity activity;

	public ApkInstaller(Activity activity) {
		this.activity = activity;
	}

	public void install() {
		activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
	}
}
