/*
 * Fetches road-report text from the server on a worker thread, then on the main thread splits it
 * into list rows and reads the whole text aloud. The request is a JSON object with method yybb,
 * the app version and the current time, DES-encrypted into a single "data" form field; the reply
 * is decrypted and its data string kept in bb_msg. The worker thread only sets bb_msg and posts
 * one of two runnables to cwjHandler, each of which first dismisses the progress dialog and then
 * shows either the list or a failure message.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BackBtnActivity;
import com.quarara.crypto.DesCipher;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 路况播报：获取后台的播报内容（method yybb），逐条列出并语音播报
 */
public class sslklistActivity extends BackBtnActivity {
	private ListView listView;
	/**
	 * The adapter holds this same list, so it is changed in place and notifyDataSetChanged is
	 * called afterwards.
	 */
	private final List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * worker thread run on the main thread.
	 */
	final Handler cwjHandler = new Handler();
	ProgressDialog progressDialog = null;
	/**
	 * Written by the worker thread before it posts mUpdateResults_success, which reads it on the
	 * main thread.
	 */
	String bb_msg;
	// 语音合成对象
	SpeechSynthesizer mTts;

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			// Set in handle_getbb before the thread starts, so it is never null here.
			progressDialog.dismiss();
			items.clear();
			// 每行或每句（。；结尾）为一条播报
			for (String item : bb_msg.split("(?<=[。；])|[\\r\\n]+")) {
				if (item.trim().length() > 0) {
					items.add(item.trim());
				}
			}
			adapter.notifyDataSetChanged();
			// The whole text is spoken in a single call, not item by item.
			speak(bb_msg);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			showMessageBox("获取路况播报失败，请检查网络后重试");
		}
	};

	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Any code other than 0 counts as failure and is only shown; speak still uses the
			// synthesizer later.
			if (code != 0) {
				showToast("初始化失败,错误码：" + code);
			}
		}
	};

	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			showToast("开始播放");
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				showToast("播放完成");
			} else {
				showToast(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	@Override
	protected void bindViews() {
		super.bindViews();
		listView = (ListView) findViewById(R.id.lv_lkbb);
	}

	@Override
	protected void initViews() {
		super.initViews();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		// mTts is set only here, and both speak and onDestroy call it.
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
	}

	/*
	 * 获取路况播报
	 */
	private void handle_getbb() {
		// The last argument makes the dialog cancelable, so the user can close it while the
		// request runs; the result runnables still call dismiss.
		progressDialog = ProgressDialog.show(this, "", "正在获取内容...", true, true);

		new Thread() {
			public void run() {
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					JSONObject object = new JSONObject(); // 封装数据
					object.put("mobile", "aa");
					object.put("password", "bb");
					object.put("method", "yybb");
					object.put("version", getVersionName());// 获取版本号
					object.put("devicetype", "android");
					// Formatted as year-month-day hour:minute:second in the device's default time
					// zone.
					object.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date(System.currentTimeMillis())));// 获取系统时间
					nameValuePairs.add(new BasicNameValuePair("data",
							DesCipher.DesJiaMi(object.toString(), "YOUR_KEY")));

					String res = DesCipher.postData("http://203.0.113.10/czxms/App/inter.aspx",
							nameValuePairs);
					// The reply must decrypt to JSON with a data string; a failure while posting,
					// decrypting or parsing falls into the catch, which posts mUpdateResults_fail.
					res = DesCipher.DesJieMi(res, "YOUR_KEY");
					Log.v("播报返回：", res);
					JSONObject json = new JSONObject(res);
					bb_msg = json.getString("data");

					// Posted rather than run here, because the dialog, the list and the speech are
					// touched only on the main thread.
					cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		}.start();
	}

	/**
	 * 按语音设置（与主界面相同）朗读
	 */
	final void speak(String text) {
		// Each setting falls back to a default when its key is missing: 50 for speed, pitch and
		// volume, and 3, the platform's music stream, for stream_type.
		SharedPreferences sp = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
		mTts.setParameter("engine_type", "cloud");
		mTts.setParameter("voice_name", "xiaoyan");
		mTts.setParameter("speed", sp.getString("speed_preference", "50"));
		mTts.setParameter("pitch", sp.getString("pitch_preference", "50"));
		mTts.setParameter("volume", sp.getString("volume_preference", "50"));
		mTts.setParameter("stream_type", sp.getString("stream_preference", "3"));
		// A non-zero return means speaking did not start, and the code is shown in a toast.
		int code = mTts.startSpeaking(text, mTtsListener);
		if (code != 0) {
			showToast("语音合成失败,错误码: " + code);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sslklist);
		// Each time the activity is created, including a recreation, the fetch runs again.
		handle_getbb();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时停止播报并释放连接
		mTts.stopSpeaking();
		mTts.destroy();
	}
}
