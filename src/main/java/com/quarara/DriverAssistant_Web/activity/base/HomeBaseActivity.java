/*
 * Home-screen base activity that wires the home tiles to their destinations and reads a
 * road-condition broadcast aloud through the speech synthesizer. bindViews looks up the tiles, and
 * initViews registers this activity as their click listener and creates the synthesizer,
 * preferences, toast and installer, so both must run before any click or broadcast. handle_getbb
 * fetches the broadcast text on a worker thread, stores it in bb_msg and posts
 * mUpdateResults_success to the main-thread handler. That runnable applies setParam and starts
 * speaking, with mTtsListener reporting progress. onClick sends each tile to a web page or another
 * activity; the card-check tile first makes an encrypted async request whose reply decides the
 * next screen.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.WebActivity.WebTitles;
import com.quarara.DriverAssistant_Web.activity.sslklistActivity;
import com.quarara.DriverAssistant_Web.activity.sysActivity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.speech.util.ApkInstaller;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.Response;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBaseActivity extends BottomBtnActivity implements
		View.OnClickListener {
	private ImageButton personalCenter;// 个人中心
	private ImageButton blackPointImageButton;// 扫黑点验卡
	private ImageButton realSituationImageButton;// 实时路况
	private ImageButton breakRuleQueryImageButton;// 违章查询
	private ImageButton btn_lkbb;// 路况播报
	/**
	 * Overlay views shown for the unbound state; in onClick the realSituation, blackPoint and
	 * breakRuleQuery overlays share their button's action, while addCar and highRealSituation have
	 * actions of their own.
	 */
	private ImageView realSituationUnbindImageView, blackPointUnbindImageView,
			breakRuleQueryUnbindImageView, addCarUnbindImageView,
			highRealSituationUnbindImageView;

	/**
	 * Created with the activity on the main thread, so runnables posted from handle_getbb's worker
	 * run on the UI thread, where the dialog, toasts and synthesizer are used.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Shared by handle_getbb and the runnables it posts; whichever runnable runs is the one that
	 * dismisses it.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Written by the worker thread in handle_getbb before the success runnable is posted, and read
	 * by that runnable as the text to speak.
	 */
	String bb_msg;
	static String TAG = "TtsDemo";
	// 语音合成对象

	SpeechSynthesizer mTts;
	/**
	 * Opened in initViews; setParam reads the speed, pitch and volume keys from it, each
	 * defaulting to 50, and the stream type, defaulting to 3.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * A single toast reused by showTip, so each new tip replaces the previous text instead of
	 * queueing another toast.
	 */
	private Toast mToast;
	/**
	 * Used by the success runnable when startSpeaking returns 21001, the code it treats as a
	 * missing speech component, to open the install prompt.
	 */
	ApkInstaller mInstaller;

	// 云端/本地单选按钮
	private RadioGroup mRadioGroup;

	// 引擎类型
	private String mEngineType = "cloud";
	// 云端语音合成选择数据
	private String[] mCloudVoicersEntries;
	private String[] mCloudVoicersValue;
	// 当前发音人
	private String voicer = "xiaoyan";

	// 缓冲进度
	int mPercentForBuffering = 0;

	// 播放进度
	int mPercentForPlaying = 0;

	/**
	 * Runs on the main thread once bb_msg is set: it closes the dialog, applies the engine
	 * settings, then starts speaking; 21001 opens the installer, and any other nonzero code is
	 * shown as a tip with its number.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			setParam();
			int code = mTts.startSpeaking(bb_msg, mTtsListener);
			if (code != 0) {
				if (code == 21001) {
					// 未安装则跳转到提示安装页面
					mInstaller.install();
				} else {
					showTip("语音合成失败,错误码: " + code);
				}
			}

		}
	};
	/**
	 * 设置参数
	 */
	final void setParam() {
		// mEngineType starts as cloud, which uses the voicer field (default xiaoyan); the local
		// branch sets an empty voice name.
		if (mEngineType.equals("cloud")) {
			// 设置使用云端引擎

			mTts.setParameter("engine_type", "cloud");
			mTts.setParameter("voice_name", voicer);
		} else {
			// 设置使用本地引擎
	
			mTts.setParameter("engine_type", "local");
			mTts.setParameter("voice_name", "");
		}
		// 设置语速
		mTts.setParameter("speed",
				mSharedPreferences.getString("speed_preference", "50"));
		// 设置音调
		mTts.setParameter("pitch",
				mSharedPreferences.getString("pitch_preference", "50"));
		// 设置音量
		mTts.setParameter("volume",
				mSharedPreferences.getString("volume_preference", "50"));
		// 设置播放器音频流类型
		mTts.setParameter("stream_type", mSharedPreferences
				.getString("stream_preference", "3"));
	

	}
	/**
	 * 语音合成初始化
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			// Any nonzero init code is reported as a tip and logged; no retry is made.
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);

			}
		}
	};

	/**
	 * mToast must already have been created by initViews, or this call fails.
	 */
	final void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}
	/**
	 * 合成回调监听。
	 */
	SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			showTip("开始播放");
		}

		@Override
		public void onSpeakPaused() {
			showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 合成进度
			mPercentForBuffering = percent;
			// Both progress callbacks show the latest buffering and playing percentages together;
			// e.g. buffering 40 then playing 10 shows one tip carrying 40 and 10, so each value
			// keeps the other's last reading.
			showTip(String.format(getString(R.string.tts_toast_format),
					mPercentForBuffering, mPercentForPlaying));

		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
			showTip(String.format(getString(R.string.tts_toast_format),
					mPercentForBuffering, mPercentForPlaying));
		}

		@Override
		public void onCompleted(SpeechError error) {
			// A null error means playback finished normally; otherwise the error's plain
			// description is shown.
			if (error == null) {
				showTip("播放完成");
			} else if (error != null) {
				showTip(error.getPlainDescription(true));
			}

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Screen width in pixels, read from the display metrics of the current resources.
	 */
	protected float getResolutionWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/*
	 * 获取路况播报
	 */
	public void handle_getbb() {
		// Cancelable, indeterminate dialog shown on the main thread before the worker starts; both
		// the success and failure paths post a runnable that dismisses it.
		progressDialog = ProgressDialog.show(this, "", "正在获取内容...", true,
				true);

		new Thread() {

			public void run() {
				try {
					// The request body is a JSON object with fixed login fields, method yybb, app
					// version, device type and current time, encrypted and sent as the single form
					// field data.
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					// If building or encrypting fails, the error is only printed and the post
					// below still goes out with an empty parameter list.
					try {
						JSONObject object = new JSONObject(); // 封装数据
						object.put("mobile", "aa");
						object.put("password", "bb");
						object.put("method", "yybb");
						object.put("version", getVersionName());// 获取版本号

						object.put("devicetype", "android");
						// The formatter uses 24-hour time, so a clock reading of 9:05:02 pm is
						// sent as 21:05:02 after the date part.
						Date dt = new Date(System.currentTimeMillis());
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						object.put("time", sdf.format(dt));// 获取系统时间

						Log.v("加密前", object.toString());
						String data = com.quarara.crypto.DesCipher.DesJiaMi(
								object.toString(), "YOUR_KEY"); // 加密数据
						Log.v("加密后", data);
						nameValuePairs.add(new BasicNameValuePair("data", data));
						// 拼接好数据开始发送
					} catch (Exception e) {
						e.printStackTrace();
					}
					String url = "http://203.0.113.10/czxms/App/inter.aspx";
					// A blocking post, which is why it runs on this worker thread rather than the
					// main thread.
					String res = com.quarara.crypto.DesCipher.postData(url,
							nameValuePairs);
					// The reply is decrypted once for the log and again, on the next line, for
					// parsing.
					Log.v("播报返回：",
							com.quarara.crypto.DesCipher.DesJieMi(res,
									"YOUR_KEY"));
					res = com.quarara.crypto.DesCipher.DesJieMi(res, "YOUR_KEY");
					JSONObject json = new JSONObject(res);
					// The decrypted reply must be JSON with a data string; an unparsable reply or
					// a missing key throws and goes to the failure path below.
					bb_msg = json.getString("data");

					// Hands control to the main thread, where mUpdateResults_success speaks
					// bb_msg.
					cwjHandler.post(mUpdateResults_success);

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in sending, decrypting or parsing closes the dialog and shows
					// the network error message on the main thread.
					cwjHandler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							showMessageBox(getText(R.string.net_error));
						}
					});
				}
			}
		}.start();

	}

	@Override
	protected void bindViews() {
		// Parent views are bound first. Every id below must exist in the subclass layout;
		// otherwise findViewById gives null and initViews fails on setOnClickListener.
		super.bindViews();
		personalCenter = (ImageButton) findViewById(R.id.btn_personalCenter);
		blackPointImageButton = (ImageButton) findViewById(R.id.black_point);
		realSituationImageButton = (ImageButton) findViewById(R.id.imageButton_realSituation);

		breakRuleQueryImageButton = (ImageButton) findViewById(R.id.break_rule_query);

		realSituationUnbindImageView = (ImageView) findViewById(R.id.imageView_realSituation_unbind);
		blackPointUnbindImageView = (ImageView) findViewById(R.id.blackPoint_unbind);
		breakRuleQueryUnbindImageView = (ImageView) findViewById(R.id.breakRuleQuery_unbind);
		addCarUnbindImageView = (ImageView) findViewById(R.id.addcar_unbind);
		highRealSituationUnbindImageView = (ImageView) findViewById(R.id.highRealSituation_unbind);

		btn_lkbb = (ImageButton) findViewById(R.id.btn_lkbb);
	}

	@Override
	protected void initViews() {
		// Must run after bindViews because it registers listeners on the fields bound there; it
		// also creates the synthesizer and the objects that setParam, showTip and the success
		// runnable rely on.
		super.initViews();
		personalCenter.setOnClickListener(this);
		blackPointImageButton.setOnClickListener(this);
		realSituationImageButton.setOnClickListener(this);
		breakRuleQueryImageButton.setOnClickListener(this);
		realSituationUnbindImageView.setOnClickListener(this);
		blackPointUnbindImageView.setOnClickListener(this);
		breakRuleQueryUnbindImageView.setOnClickListener(this);
		addCarUnbindImageView.setOnClickListener(this);
		highRealSituationUnbindImageView.setOnClickListener(this);
		btn_lkbb.setOnClickListener(this);
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);

		mCloudVoicersEntries = getResources().getStringArray(
				R.array.voicer_cloud_entries);
		mCloudVoicersValue = getResources().getStringArray(
				R.array.voicer_cloud_values);

		mSharedPreferences = getSharedPreferences("com.iflytek.setting",
				Activity.MODE_PRIVATE);

		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mInstaller = new ApkInstaller(HomeBaseActivity.this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.btn_personalCenter:// 个人中心

			intent = new Intent(this, ConfigActivity.class);
			startActivity(intent);
			break;
		case R.id.imageButton_realSituation:// 实时路况

		// Falls through: the tile and its unbound overlay both open the live road view page built
		// with the user's phone.
		case R.id.imageView_realSituation_unbind:

			loadWeb(WebTitles.路况实景, linkModelURL("/lksj/lksj.aspx", getUserPhone()));
			break;
		case R.id.break_rule_query:
		case R.id.breakRuleQuery_unbind:// 违章查询

			loadWeb(WebTitles.违章查询, linkModelURL("/wz/wzcx.aspx", getUserPhone()));
			break;

		case R.id.black_point:
		case R.id.blackPoint_unbind:// 扫黑点验卡

			// Only a logged-in user who is not a visitor may run the card check; anyone else is
			// sent to the configuration screen.
			if (isLogined() && !isVisitor()) {

				final ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage("请稍等...");
				dialog.show();
				try {

					// Uses the same encrypted envelope as handle_getbb, but with method getcarlist
					// and the user's phone; the post is asynchronous, so this click handler
					// returns at once.
					RequestParams params = new RequestParams();

					try {

						JSONObject object = new JSONObject(); // 封装数据
						object.put("mobile", getUserPhone());
						object.put("password", "aaa");
						object.put("method", "getcarlist");
						object.put("version", getVersionName());// 获取版本号

						object.put("devicetype", "android");
						Date dt = new Date(System.currentTimeMillis());
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						object.put("time", sdf.format(dt));// 获取系统时间

						Log.v("加密前", object.toString());
						String data = com.quarara.crypto.DesCipher.DesJiaMi(
								object.toString(), "YOUR_KEY"); // 加密数据
						Log.v("加密后", data);

						params.put("data", data);

					} catch (Exception e) {
						e.printStackTrace();
						// On a build failure the dialog is closed here, but the post below still
						// goes out without the data field.
						dialog.dismiss();
					}

					String url = "http://203.0.113.10/czxms/App/inter.aspx";
					getAsyncHttpClient().post(url, params,
							new JsonHttpResponseHandler() {

								@Override
								public void onDispatchSuccess(int statusCode,
										Header[] headers, String responseBody) {
									dialog.dismiss();
									try {

										String jujue = com.quarara.crypto.DesCipher
												.DesJieMi(responseBody,
														"YOUR_KEY");
										Log.v("返回的JSON", jujue);
										JSONObject json = new JSONObject(jujue);
										String code = json.getString("code");
										String msg = json.getString("message");
										// The decrypted reply must carry code and message strings;
										// code 0 opens the scan screen, and any other code shows
										// the server message.
										if (code.equals("0")) {

											Intent intent = new Intent(
													HomeBaseActivity.this,
													sysActivity.class);

											startActivity(intent);

											// 成功
										} else {
											showMessageBox(msg);
										}

									} catch (JSONException e) {
										// Unparsable or incomplete JSON shows the generic HTTP
										// error; other exceptions are only printed and leave the
										// user with no message.
										showMessageBox(getText(R.string.http_exception_normal));
										Log.e("change password error",
												Log.getStackTraceString(e));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Left empty, because the dispatch success and failure handlers
								// already close the dialog.
								@Override
								public void onSuccessAnyway(int statusCode,
										Header[] headers, Response response) {
								}

								@Override
								public void onFailureAnyway(int statusCode,
										Header[] headers, Throwable throwable,
										Response response) {
									dialog.dismiss();
									showMessageBox(getText(R.string.network_error));
								}
							});
				} catch (Exception e) {
					Log.e("HomeActivity", "load car ", e);
				}
			} else {

				intent = new Intent(this, ConfigActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.addcar_unbind:
			// The add-car overlay and the broadcast button both open the same list screen.
			Log.v("路况播报", "1");
			intent = new Intent(HomeBaseActivity.this, sslklistActivity.class);
			startActivity(intent);
			break;
		case R.id.highRealSituation_unbind:
			// Opens the same page as the live road view, but under the highway road title.
			loadWeb(WebTitles.高速路况, linkModelURL("/lksj/lksj.aspx", getUserPhone()));
			break;
		case R.id.btn_lkbb:
			Log.v("路况播报", "1");

			intent = new Intent(HomeBaseActivity.this, sslklistActivity.class);
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {

		// Stops speech and destroys the synthesizer so nothing keeps playing after the activity
		// ends; this relies on initViews having created mTts.
		super.onDestroy();
		// 退出时释放连接
		mTts.stopSpeaking();
		// 退出时释放连接
		mTts.destroy();
	}
}
