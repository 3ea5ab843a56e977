/*
 * Runs the sign-up screen. When the user-name or phone field loses focus, a background
 * availability check starts, and its result is posted through cwjHandler to one of four Show*
 * runnables, which show an OK label or a dialog with the server message. The verify-code button
 * checks the phone, records it in HomeActivity.now_zhuce_phone, adds a locally generated code to
 * verfiyCodeList and posts a request; on success it locks the button for a 60-second countdown.
 * The register button validates the form, requires the same phone that requested the code, and
 * hands the fields to LoginHelper.register. Each request body is a JSON object passed through
 * DesCipher with a shared key.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;
import com.quarara.DriverAssistant_Web.util.LoginHelper;
import com.quarara.DriverAssistant_Web.util.TimeCounter;
import com.quarara.crypto.DesCipher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextResponseHandler;
import com.loopj.android.http.Response;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends BottomWithBackBtnActivity implements
		OnClickListener, OnFocusChangeListener {

	/**
	 * Built on the main thread together with the activity, so the result runnables posted from the
	 * check threads run on the UI thread, where views may be touched.
	 */
	final Handler cwjHandler = new Handler();

	/**
	 * Result runnables for the availability checks; each keeps a reference to this activity and
	 * reads its package-private fields.
	 */
	final Runnable mUpdateResults_checkname = new ShowNameOkRunnable(this);
	final Runnable mUpdateResults_checknamefail = new ShowNameTakenRunnable(
			this);
	final Runnable mUpdateResults_checkphone = new ShowPhoneOkRunnable(this);
	final Runnable mUpdateResults_checkphonefail = new ShowPhoneTakenRunnable(
			this);

	/**
	 * Server message from the most recent name or phone check; both checks write it, and the two
	 * taken runnables show it in their dialog.
	 */
	String checkname_msg;

	Button getVerifyCodeButton;

	/**
	 * Package-private so that the Show* runnables and UsernameDigitWatcher can read or clear these
	 * views.
	 */
	EditText name;
	EditText phone;
	TextView text_nameok;
	TextView text_phoneok;

	private EditText tjrphone;

	/**
	 * Clears the user name and warns whenever it starts with a digit; it is attached to the name
	 * field in bindViews.
	 */
	private TextWatcher watcher = new UsernameDigitWatcher(this);

	private EditText pw;

	// 确认密码
	private EditText pwConfirm;

	// 确认验证码
	private EditText verifyCodeEditText;

	private ImageButton cancel;
	private ImageButton register;
	private Button login;
	/**
	 * Gains one entry per code request in this activity instance; it is created empty in onCreate,
	 * and nothing here removes entries.
	 */
	private ArrayList verfiyCodeList;

	/**
	 * Exact string comparison of password and confirmation; two empty fields compare equal, which
	 * is why onClick checks the password for a value first.
	 */
	private boolean checkPW() {
		return getPW().equals(getPWConfirm());
	}

	private String getPW() {
		return pw.getText().toString();
	}

	private String getPWConfirm() {
		return pwConfirm.getText().toString();
	}

	/**
	 * Routes focus changes of both password fields to onFocusChange; it needs pw and pwConfirm
	 * already assigned by bindViews, or it throws a NullPointerException.
	 */
	private void handlePassword() {
		pw.setOnFocusChangeListener(this);
		pwConfirm.setOnFocusChangeListener(this);
	}

	/**
	 * Checks only the character count: exactly 11 passes, so a 10- or 12-character entry is
	 * rejected.
	 */
	private boolean isValidPhoneLength(String phoneNumber) {
		return phoneNumber.length() == 11;
	}

	private boolean isVerified() {
		return hasValue(verifyCodeEditText)
				&& verfiyCodeList.contains(verifyCodeEditText.getText()
						.toString());
	}

	/**
	 * Generates a code, shows a blocking progress dialog and posts the sendcode request; the reply
	 * callbacks dismiss the dialog and then either start the resend countdown or report failure.
	 */
	private void sendIdentificationMail() {
		String address = phone.getText().toString();
		Random r = new SecureRandom();
		DecimalFormat df = new DecimalFormat("0000");
		// nextInt(9999) yields 0 through 9998, and the pattern pads to four digits, so 42 becomes
		// 0042.
		String verifyCode = df.format(r.nextInt(9999));
		// Added before the request is sent, so the code stays in the list even if sending fails.
		verfiyCodeList.add(verifyCode);

		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("获取验证码短信");
		dialog.setMessage("正在向手机号 " + address + " 发送验证码短信，请稍等");
		// Both flags keep the user from dismissing the dialog; only the two dispatch callbacks
		// below close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		AsyncHttpClient client = getAsyncHttpClient();
		RequestParams params = new RequestParams();

		try {
			JSONObject jso = new JSONObject();
			jso.put("mobile", address);
			jso.put("password", "aaa");
			jso.put("method", "sendcode");
			jso.put("version", getVersionName());
			jso.put("devicetype", "android");
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// java.sql.Date extends java.util.Date, so the formatter still prints the time of day,
			// e.g. 2 p.m. appears as 14:00:00.
			String date = sDateFormat.format(new java.sql.Date(System
					.currentTimeMillis()));
			jso.put("time", date);
			Log.v("加密前", jso.toString());

			// The JSON text goes through DesCipher.DesJiaMi with the key, and the result is sent
			// as the single data form parameter.
			String str = DesCipher.DesJiaMi(jso.toString(), "YOUR_DES_KEY");
			Log.v("加密后", str);

			params.put("data", str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = "http://203.0.113.10/czxms/App/inter.aspx";
		client.post(url, params, new TextResponseHandler() {

			// Left empty; the two dispatch callbacks carry all the handling.
			@Override
			public void onSuccessAnyway(int statusCode, Header[] headers,
					Response response) {
			}

			@Override
			public void onFailureAnyway(int statusCode, Header[] headers, Throwable error,
					Response response) {
			}

			@Override
			public void onDispatchSuccess(int statusCode, Header[] headers,
					String responseBody) {
				dialog.dismiss();

				// Empty defaults mean that a reply which cannot be decoded or parsed falls through
				// to the failure message instead of throwing.
				String code = "";
				String message = "";

				try {
					String str = DesCipher.DesJieMi(responseBody, "YOUR_DES_KEY");
					Log.v("返回的JSON", str);

					JSONObject value = null;

					value = new JSONObject(str);
					code = value.getString("code");
					message = value.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only code "0" counts as sent; any other value, including the empty default,
				// shows the failure box and leaves the button enabled.
				if (code.equals("0")) {
					// counts down the seconds until another code may be requested
					new AsyncTask<Integer, Integer, Boolean>() {

						// Button label saved before the countdown replaces it with numbers; it is
						// restored when the task ends.
						private CharSequence buttonText;

						@Override
						protected Boolean doInBackground(Integer... params) {
							// Seconds to count. With 60, the button shows 60, 59, … 1, each after
							// a one-second sleep, and gets its label back about 60 seconds after
							// the start.
							int time = params[0];

							while (time > 0) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
									// An interrupt ends the count early; onPostExecute still runs
									// and re-enables the button.
									return false;
								}

								// Published after the sleep, so the button keeps its old label,
								// disabled, for the first second.
								publishProgress(time);

								--time;
							}

							return true;
						}

						@Override
						protected void onPostExecute(Boolean result) {
							getVerifyCodeButton.setEnabled(true);
							getVerifyCodeButton.setText(buttonText);
						}

						@Override
						protected void onPreExecute() {
							// Runs on the UI thread before doInBackground, so the button is
							// disabled before a repeat tap could start a second request.
							getVerifyCodeButton.setEnabled(false);
							buttonText = getVerifyCodeButton.getText();
						}

						@Override
						protected void onProgressUpdate(Integer... values) {
							getVerifyCodeButton.setText(String
									.valueOf(values[0]));
						}

					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 60);

					showToast("验证码短信已发送，请留意接收，如未收到请60秒后再次点击获取");
				} else {
					showMessageBox("验证码短信发送失败!");
				}

			}

			@Override
			public void onDispatchFailure(int statusCode, Header[] headers,
					Throwable error, String responseBody) {
				dialog.dismiss();

				// A failed transport shows the network-check message; the countdown does not
				// start, so the button stays enabled.
				showMessageBox(getText(R.string.please_check_network));
			}
		});

		TimeCounter.countTime(this, dialog);
	}

	/**
	 * Looks up every view and attaches listeners to the name and phone fields; the blur listeners
	 * start a check only when the field is non-empty, so leaving an empty field sends nothing.
	 */
	@Override
	protected void bindViews() {
		super.bindViews();
		login = (Button) findViewById(R.id.btnLogin);
		register = (ImageButton) findViewById(R.id.btnSignin);
		cancel = (ImageButton) findViewById(R.id.btnCancel);

		text_nameok = (TextView) findViewById(R.id.text_nameok);
		text_phoneok = (TextView) findViewById(R.id.text_phoneok);

		name = (EditText) findViewById(R.id.etName);

		name.addTextChangedListener(watcher);

		name.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && !name.getText().toString().equals("")) {
					handle_checkname();
				}
			}
		});

		phone = (EditText) findViewById(R.id.etPhone);

		phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && !phone.getText().toString().equals("")) {
					handle_checkphone();
				}
			}
		});

		tjrphone = (EditText) findViewById(R.id.etTJRPhone);

		pw = (EditText) findViewById(R.id.tbYHMM);
		pwConfirm = (EditText) findViewById(R.id.etPwConfirm);
		verifyCodeEditText = (EditText) findViewById(R.id.etVerifyCode);
		getVerifyCodeButton = (Button) findViewById(R.id.btnGetVerifyCode);
	}

	/**
	 * Runs the user-name check on a new thread, so the call to DesCipher.postData and the parsing
	 * stay off the UI thread; the result comes back by posting a runnable to cwjHandler.
	 */
	public void handle_checkname() {
		new Thread() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					try {
						JSONObject jso = new JSONObject();
						jso.put("mobile", getUserPhone());
						jso.put("password", "aaa");
						jso.put("method", "checknameandmobile");

						jso.put("version", getVersionName());
						jso.put("devicetype", "android");

						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String date = sDateFormat
								.format(new java.sql.Date(System
										.currentTimeMillis()));
						jso.put("time", date);
						// type and value tell the checknameandmobile method which field to test;
						// handle_checkphone sends the same request with type mobile.
						jso.put("type", "username");
						jso.put("value", name.getText().toString());
						Log.v("加密前", jso.toString());

						String str = DesCipher.DesJiaMi(jso.toString(),
								"YOUR_DES_KEY");
						Log.v("加密后", str);

						params.add(new BasicNameValuePair("data", str));
					} catch (Exception e) {
						e.printStackTrace();
					}

					String url = "http://203.0.113.10/czxms/App/inter.aspx";

					// The reply goes through DesCipher.DesJieMi before it is parsed as JSON.
					String result = DesCipher.postData(url, params);
					String resultJSON = DesCipher.DesJieMi(result, "YOUR_DES_KEY");

					JSONObject json1;

					Log.v("检测返回", resultJSON);

					json1 = new JSONObject(resultJSON);
					// Stored before posting, so the runnable reads this message when it later runs
					// on the UI thread.
					checkname_msg = json1.getString("message");
					// Code "1" means taken: the fail runnable hides the OK label and shows the
					// message. Any other code shows the OK label.
					if (json1.getString("code").equals("1")) {
						cwjHandler.post(mUpdateResults_checknamefail);
						return;
					}

					cwjHandler.post(mUpdateResults_checkname);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Same flow as handle_checkname, but with type mobile and the phone text as value; results go
	 * to the phone runnables, and it also overwrites checkname_msg.
	 */
	public void handle_checkphone() {
		new Thread() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					try {
						JSONObject jso = new JSONObject();
						jso.put("mobile", getUserPhone());
						jso.put("password", "aaa");
						jso.put("method", "checknameandmobile");

						jso.put("version", getVersionName());
						jso.put("devicetype", "android");

						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String date = sDateFormat
								.format(new java.sql.Date(System
										.currentTimeMillis()));
						jso.put("time", date);
						jso.put("type", "mobile");
						jso.put("value", phone.getText().toString());
						Log.v("加密前", jso.toString());

						String str = DesCipher.DesJiaMi(jso.toString(),
								"YOUR_DES_KEY");
						Log.v("加密后", str);

						params.add(new BasicNameValuePair("data", str));
					} catch (Exception e) {
						e.printStackTrace();
					}

					String url = "http://203.0.113.10/czxms/App/inter.aspx";

					String result = DesCipher.postData(url, params);
					String resultJSON = DesCipher.DesJieMi(result, "YOUR_DES_KEY");

					JSONObject json1;

					Log.v("检测返回", resultJSON);

					json1 = new JSONObject(resultJSON);
					checkname_msg = json1.getString("message");
					if (json1.getString("code").equals("1")) {
						cwjHandler.post(mUpdateResults_checkphonefail);
						return;
					}

					cwjHandler.post(mUpdateResults_checkphone);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * One listener, this activity, serves all four buttons, and onClick tells them apart by view
	 * id; the buttons must already be assigned by bindViews.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		cancel.setOnClickListener(this);
		getVerifyCodeButton.setOnClickListener(this);
	}

	/**
	 * Hides the keyboard first, then dispatches on the view id; every validation failure shows a
	 * message box and returns without sending anything.
	 */
	public void onClick(View view) {
		hideInputPanel();

		Intent intent;

		switch (view.getId()) {
		case R.id.btnLogin:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnGetVerifyCode:

			// A non-empty number of exactly 11 characters is required before a code is requested.
			if (!hasValue(phone)
					|| !isValidPhoneLength(phone.getText().toString())) {
				showMessageBox("手机号未输入或长度不正确");
				return;
			}

			// Saved in a static field so that registration can later insist on the same number
			// that received the code.
			HomeActivity.now_zhuce_phone = phone.getText().toString();
			sendIdentificationMail();
			break;
		case R.id.btnSignin:

			// Checks run in this order: phone and password present, phone length 11, password
			// equal to confirmation, then phone equal to the one that requested the code.
			if (!hasValue(phone) || !hasValue(pw)) {
				showMessageBox(getText(R.string.please_fill_right_info));
				return;
			}

			if (!isValidPhoneLength(phone.getText().toString())) {
				showMessageBox("手机号长度不正确");
				return;
			}

			if (!checkPW()) {
				showMessageBox("密码验证失败，请重新输入");
				return;
			}

			try {

				// If no code was requested and now_zhuce_phone is still null, equals throws and
				// the catch shows the prompt to request a code first; exceptions from
				// LoginHelper.register land in the same catch.
				if (!HomeActivity.now_zhuce_phone.equals(phone.getText()
						.toString())) {
					showMessageBox("获取验证码手机与注册手机号不一致！");
					return;
				}

				// The name, referrer phone and verification code are passed on exactly as typed,
				// alongside the phone and password.
				LoginHelper.register(this, name.getText().toString(), phone
						.getText().toString(), getPW(), tjrphone.getText()
						.toString(), verifyCodeEditText.getText().toString());
			} catch (Exception ex) {
				ex.printStackTrace();
				showMessageBox("请先获取验证码！");
			}
		}
	}

	/**
	 * verfiyCodeList must exist before any code request; handlePassword comes after setContentView
	 * because it uses the password fields.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		verfiyCodeList = new ArrayList();

		setContentView(R.layout.regactivityfirst);
		handlePassword();
	}

	/**
	 * When the password field gains focus, both the password and its confirmation are cleared, so
	 * changing the password always means retyping both; focus on the confirmation field does
	 * nothing.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.tbYHMM:
			if (hasFocus) {
				pw.setText("");
				pwConfirm.setText("");
			}
			break;
		default:
			break;
		}
	}
}
