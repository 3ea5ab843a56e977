// Stand-in for the iFlytek speech SDK's synthesizer: speaks through the platform's TextToSpeech and tells
// the listener (on the main looper) when speaking begins and completes.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;

/**
 * Speaks through the platform TextToSpeech. startSpeaking maps the stored 0..100 parameters onto
 * rate, pitch and volume, and progress callbacks reach the listener on the main looper.
 */
public class SpeechSynthesizer {
	static final int ENGINE_MISSING = 21001; // the caller offers the installer for this code
	private final TextToSpeech tts;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> parameters = new HashMap<String, String>();
	private volatile boolean engineFailed;
	private volatile SynthesizerListener listener;
	private int utterances;

	private SpeechSynthesizer(Context context) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				engineFailed = status != TextToSpeech.SUCCESS;
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSpeakBegin();
					}
				});
			}

			@Override
			public void onDone(String utteranceId) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onCompleted(null);
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onCompleted(new SpeechError(ENGINE_MISSING, "语音合成失败"));
					}
				});
			}
		});
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer(context);
		// The listener hears 0 at once, before the engine reports its own init, so a failed engine
		// shows only later, when startSpeaking returns ENGINE_MISSING.
		initListener.onInit(0);
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener synthesizerListener) {
		if (engineFailed) {
			return ENGINE_MISSING;
		}
		listener = synthesizerListener;
		// Speed "75" gives rate 1.5, and an unset speed gives 1.0.
		tts.setSpeechRate(number("speed", 50) / 50f);
		tts.setPitch(number("pitch", 50) / 50f);
		Bundle params = new Bundle();
		params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number("volume", 100) / 100f);
		params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, number("stream_type", AudioManager.STREAM_MUSIC));
		int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "utterance" + (++utterances));
		return result == TextToSpeech.SUCCESS ? 0 : ENGINE_MISSING;
	}

	public void stopSpeaking() {
		tts.stop();
	}

	public boolean destroy() {
		tts.shutdown();
		return true;
	}

	// speed, pitch and volume run 0..100 (50 is the engine's normal rate and pitch)
	private int number(String key, int fallback) {
		try {
			return Integer.parseInt(parameters.get(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
