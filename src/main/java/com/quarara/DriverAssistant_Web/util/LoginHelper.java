/*
 * Runs the app's account requests (login, visitor login, registration, password change and
 * password reset) against one server address. Each request method shows a progress dialog and
 * builds a JSON object holding the action under "method", the app version, the device type and a
 * timestamp. It passes that text through DesCipher.DesJiaMi into the single "data" form field and
 * posts it with the activity's AsyncHttpClient. The reply body goes through DesCipher.DesJieMi and
 * is parsed as JSON: a "code" of "0" means success, and "message" is shown to the user. Login and
 * registration then store the session on BaseActivity and post what-codes to HomeActivity.handler
 * through sendMsg.
 */
package com.quarara.DriverAssistant_Web.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.LoginActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.crypto.DesCipher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.Response;

import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

	/**
	 * Values written to the "method" field by login, register and forgetPassword.
	 */
	private static final String CHANGE_PASSWORD_ACTION = "changepass";
	private static final String FORGET_PASSWORD_ACTION = "forget";
	private static final String LOGIN_ACTION = "login";
	private static final String REGISTER_ACTION = "register";
	/**
	 * Reassigned to the calling activity on every login call and handed to TimeCounter.countTime
	 * there. The other methods pass their activity directly.
	 */
	static Activity ctx;

	/**
	 * Sends the mobile, old and new passwords with method "editpassword". On code "0" it shows the
	 * server message, finishes, and hands newPassword to activity.setPassword.
	 */
	public static void changePassword(final BaseActivity activity,
			final String username, final String mobile,
			final String oldPassword, final String newPassword){
		UmengEventSender.sendEvent(activity,
				UmengEventSender.UmengEventTypes.changePW);
		
		// This dialog is dismissed only in onFailureAnyway and onSuccessAnyway, not in
		// onDispatchSuccess.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("正在修改密码，请稍等");
		dialog.show();
		
		AsyncHttpClient client = activity.getAsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			JSONObject jsonObj=new JSONObject();
			
			jsonObj.put("mobile", mobile);
			jsonObj.put("password", oldPassword);
			jsonObj.put("method", "editpassword");
			jsonObj.put("version", activity.getVersionName());
			jsonObj.put("devicetype", "android");
			jsonObj.put("newpassword", newPassword);
			// The pattern gives a four-digit year, month and day, then 24-hour time to the second,
			// read from the device clock.
			jsonObj.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
			// If building the JSON or the cipher call throws, the exception is only printed and
			// the post below still runs with whatever params were set.
			params.put("data", DesCipher.DesJiaMi(jsonObj.toString(), "YOUR_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The post is asynchronous, so this method returns at once and the handler's callbacks
		// carry on the flow.
		client.post("http://203.0.113.10/czxms/App/inter.aspx", params,
				new JsonHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					@Override
					public void onDispatchSuccess(int statusCode,
							Header[] headers, String responseString) {
						try {
							// The reply body is a ciphered string, so it goes through DesJieMi
							// before JSON parsing. A throw here lands in the general Exception
							// branch.
							String strLog = DesCipher.DesJieMi(responseString, "YOUR_KEY");
							Log.v("返回的JSON", strLog);
							JSONObject json;

							json = new JSONObject(strLog);
							String result = json.getString("code");
							String resultMsg = LoginHelper
									.getJSONValueAsString(json, "message");

							// The server's "code" is compared as text, so a numeric 0 and a string
							// "0" both match once getString converts it.
							if (result.equals("0")) {
								activity.showMessageBoxAndFinish(resultMsg);
								// Runs after showMessageBoxAndFinish, so the activity gets the new
								// password even as it finishes.
								activity.setPassword(newPassword);
							} else {
								activity.showMessageBox(resultMsg);
							}

						} catch (JSONException e) {
							// JSONException comes first because it is more specific. Malformed or
							// code-less replies show the network-error resource, while any other
							// failure falls to the fixed connection message below.
							activity.showMessageBox(activity
									.getText(R.string.commom_network_error));
							Log.e("change password error",
									Log.getStackTraceString(e));
						}catch (Exception e) {
                            e.printStackTrace();
                            activity.showMessageBox("连接异常，请确认您的手机已接入互联网或请稍后再试。");
                        }
					}

					@Override
					public void onFailureAnyway(int statusCode,
							Header[] headers, Throwable throwable,
							Response json) {
						// The dialog is dismissed before the message box so the two do not
						// overlap.
						dialog.dismiss();
						activity.showMessageBox(activity
								.getText(R.string.commom_network_error));
					}

					@Override
					public void onSuccessAnyway(int statusCode,
							Header[] headers, Response json) {
						dialog.dismiss();
					}
				});
		// Called right after posting, before any reply arrives, with the same dialog the callbacks
		// dismiss.
		TimeCounter.countTime(activity, dialog);
	}

	/**
	 * Requests a new password for the mobile number. A "code" of "0" shows the server message and
	 * finishes the activity; anything else shows the message and keeps the screen open.
	 */
	public static void forgetPassword(final BaseActivity activity,
			final String mobile) {
		UmengEventSender.sendEvent(activity,
				UmengEventSender.UmengEventTypes.forgetPW);
		
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("正在获取新密码，请稍等");
		dialog.show();
		
		AsyncHttpClient client = activity.getAsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			JSONObject jsonObj=new JSONObject();
			
			jsonObj.put("mobile", mobile);
			// The password field carries a fixed literal rather than user input; the mobile is the
			// only caller-supplied value.
			jsonObj.put("password", "wangjile");
			jsonObj.put("method", FORGET_PASSWORD_ACTION);
			jsonObj.put("version", activity.getVersionName());
			jsonObj.put("devicetype", "android");
			jsonObj.put("time",  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
			Log.v("加密前", jsonObj.toString());
			params.put("data", DesCipher.DesJiaMi(jsonObj.toString(), "YOUR_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.post("http://203.0.113.10/czxms/App/inter.aspx", params,
				new JsonHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onDispatchSuccess(int statusCode,
							Header[] headers, String responseString) {
						// The dialog is dismissed here on arrival, which is why onSuccessAnyway
						// below is left empty.
						dialog.dismiss();
						try {
							String strLog = DesCipher.DesJieMi(responseString, "YOUR_KEY");
							Log.v("返回的JSON", strLog);
							JSONObject json;

							json = new JSONObject(strLog);
							String result = json.getString("code");
							String resultMsg = LoginHelper
									.getJSONValueAsString(json, "message");

							if (result.equals("0")) {
								activity.showMessageBoxAndFinish(resultMsg);
							} else {
								activity.showMessageBox(resultMsg);
							}

						} catch (JSONException e) {
							activity.showMessageBox(activity
									.getText(R.string.commom_network_error));
							Log.e("change password error",
									Log.getStackTraceString(e));
						}catch (Exception e) {
                            e.printStackTrace();
                            activity.showMessageBox("连接异常，请确认您的手机已接入互联网或请稍后再试。");
                        }
					}

					@Override
					public void onFailureAnyway(int statusCode,
							Header[] headers, Throwable throwable,
							Response json) {
						dialog.dismiss();
						activity.showMessageBox(activity
								.getText(R.string.commom_network_error));
					}

					@Override
					public void onSuccessAnyway(int statusCode,
							Header[] headers, Response json) {

					}
				});
		TimeCounter.countTime(activity, dialog);
	}

	/**
	 * Reads the channel entry from the application's manifest meta-data. It returns null when the
	 * package lookup throws NameNotFoundException; register sends the result as "channel".
	 */
	private static String getChannel(Context context) {
		String channel = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			// 找不到包信息时返回null
		}
		return channel;
	}

	/**
	 * 返回string值
	 * 
	 * @param json
	 *            json对象
	 * @param key
	 *            关键字
	 * @return 对应值的字符串形式，出错时为空串
	 */
	static final String getJSONValueAsString(JSONObject json, String key) {
		// Starts as the empty string so callers such as the photo-URL check can compare with ""
		// when the key is missing.
		String s = "";
		try {
			// String.valueOf turns any stored type into text, for example the int 1 into "1"; a
			// JSON null becomes the text "null", not "".
			s = String.valueOf(json.get(key));
		} catch (JSONException e) {
			Log.e("getJSONValueAsString", Log.getStackTraceString(e));
		}
		return s;
	}

	/**
	 * Authenticates mobile and password. On success it records the session, saves the
	 * remember-password choice, notifies HomeActivity.handler, and finishes both
	 * LoginActivity.instance and the calling activity.
	 */
	public static void login(final BaseActivity activity, final String mobile, final String password,
			final boolean rememberPassword) {
		ctx=activity;

		UmengEventSender.sendEvent(activity, UmengEventSender.UmengEventTypes.login);
		
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("正在登陆，请稍等");
		dialog.show();
		
		AsyncHttpClient client = activity.getAsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("mobile", mobile);
			jsonObj.put("password", password);
			jsonObj.put("method", LOGIN_ACTION);
			jsonObj.put("version", activity.getVersionName());
			jsonObj.put("devicetype", "android");
			Log.v("电话号码2:",mobile);
			jsonObj.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
			params.put("data", DesCipher.DesJiaMi(jsonObj.toString(), "YOUR_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.post("http://203.0.113.10/czxms/App/inter.aspx", params,
				new JsonHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onDispatchSuccess(int statusCode,
							Header[] headers, String responseString) {
						// The dialog is dismissed as soon as any reply arrives, before parsing, so
						// it is gone on both success and error paths.
						dialog.dismiss();
						try {
							String strLog = DesCipher.DesJieMi(responseString, "YOUR_KEY");
							Log.v("返回的JSON", strLog);
							JSONObject json;

							json = new JSONObject(strLog);
							String result = json.getString("code");
							String resultMsg = LoginHelper
									.getJSONValueAsString(json, "message");

							// On success the "data" member is itself JSON text and is parsed a
							// second time.
							if (result.equals("0")) {
								String data = json.getString("data");
								JSONObject jsonData = new JSONObject(data);
								
								// Both the date and the time come from the single "LastLogin" key,
								// so markLogin receives the same string twice.
								String lastLoginDate = getJSONValueAsString(
										jsonData, "LastLogin");
								String lastLoginTime = getJSONValueAsString(
										jsonData, "LastLogin");
								String userHeadUrl = getJSONValueAsString(
										jsonData, "PhotoUrl");
								String photoUrl = getJSONValueAsString(
										jsonData, "PhotoUrl");
								String userName = getJSONValueAsString(
										jsonData, "Mobile");
								String userPhoneNum = userName;
								Boolean activationState=false;
								// getInt throws JSONException when "Vip" is absent or not numeric,
								// sending control to the network-error branch. For example, Vip 1
								// gives "1" and isVip true; 0 gives false.
								String userVip = String.valueOf(jsonData.getInt("Vip"));
								Boolean isVip=userVip.equals("1")?true:false;
								 
								// The static flag is shared through BaseActivity, so every
								// activity reads the logged-in state from here.
								BaseActivity.isLogined=true;
								
								Log.v("登陆成功记住了自动登陆状态", "1");
								
								// The fifth argument is always passed as an empty string here and
								// in register.
								activity.markLogin(userName, userPhoneNum,
										password, rememberPassword,"",lastLoginDate,lastLoginTime,isVip);
								// A non-empty URL is percent-decoded as UTF-8, so "a%2Fb" becomes
								// "a/b". In both branches the head drawable is reset to null.
								if(!photoUrl.equals("")){
									BaseActivity.setUserHeadUrl(URLDecoder.decode(photoUrl, "utf-8"));
									BaseActivity.setUserHeadDrawable(null);
									}else {
										BaseActivity.setUserHeadUrl("");
										BaseActivity.setUserHeadDrawable(null);
									}

								HomeActivity.now_mobile = userPhoneNum;
								Log.v("登陆成功手机号：", "kk"+HomeActivity.now_mobile);
								// Closes the login screen through its static instance before the
								// calling activity finishes below.
								LoginActivity.instance.finish();
								// 将当前登陆成功的用户手机号保存到xmsphone.txt文件
								DesCipher.saveFile(HomeActivity.now_mobile, Environment
										.getExternalStorageDirectory()
										+ "/xmsphone.txt");
								
								SharedPreferences sharedPreferences = activity.getSharedPreferences(
								 	      "MyData", Context.MODE_PRIVATE);
								 	    SharedPreferences.Editor edit = sharedPreferences.edit();
								 	    // The boolean is stored as the text "true" or "false".
								 	    // commit writes it synchronously, before the handler
								 	    // messages are sent.
								 	    edit.putString("isJZMM_czxms", String.valueOf(rememberPassword));
								 	   edit.commit();
								 	   
								 	   Log.v("登陆成功记住了自动登陆状态", "2");
									// Posts what 0 with no object, then what 2 carrying
									// ConfigActivity.thiz; the handler receives them in that
									// order.
									LoginHelper.sendMsg(0);
								
								LoginHelper.sendMsg(ConfigActivity.thiz,2);
								
									activity.finish();
								
							} else {
								// On a non-zero code the password field on the login screen is
								// emptied and the server message is shown.
								LoginActivity.pw.setText(""); 
								activity.showMessageBox(resultMsg); 
							}

						} catch (JSONException e) {
							e.printStackTrace();
							activity.showMessageBox(activity
									.getText(R.string.commom_network_error));
							Log.e("login error", Log.getStackTraceString(e));
						}catch (Exception e) {
                            e.printStackTrace();
                            activity.showMessageBox("连接异常，请确认您的手机已接入互联网或请稍后再试。");
                        }
					}

					@Override
					public void onFailureAnyway(int statusCode,
							Header[] headers, Throwable throwable,
							Response json) {
						dialog.dismiss();
						activity.showMessageBox(activity
								.getText(R.string.commom_network_error));
					}

					@Override
					public void onSuccessAnyway(int statusCode,
							Header[] headers, Response json) {

					}
				});
		TimeCounter.countTime(ctx, dialog);
	}

	/**
	 * Registers a user with the device identifiers, location, invitation code and verification
	 * code. On success it records the session with remember-password set to true and notifies
	 * HomeActivity.handler with what 0.
	 */
	public static void register(final BaseActivity activity,
			final String username, final String mobile,
			final String password, final String invitationCode, final String verifyCode) {
		UmengEventSender.sendEvent(activity,
				UmengEventSender.UmengEventTypes.register);
		
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("正在注册用户信息...");
		// The dialog cannot be closed by touch or back, so it stays up until a callback dismisses
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		AsyncHttpClient client = activity.getAsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			JSONObject jsonObj=new JSONObject();
			
			jsonObj.put("mobile", mobile);
			jsonObj.put("password", password);
			jsonObj.put("method", REGISTER_ACTION);
			jsonObj.put("version", activity.getVersionName());
			jsonObj.put("devicetype", "android");
			// getChannel may return null; put with a null value removes the key rather than
			// storing it.
			jsonObj.put("channel", getChannel(activity));
			jsonObj.put("imei", DeviceUniqueIdentifier.getIMEIorMEID(activity));
			// The IMSI is sent with "android" prepended to it.
			jsonObj.put("imsi", "android"+DeviceUniqueIdentifier.getIMSI(activity));
			// Latitude and longitude come from the static GPS fields on HomeActivity as they stand
			// when register is called.
			jsonObj.put("lat", HomeActivity.gps_wd);
			jsonObj.put("lng", HomeActivity.gps_jd);
			jsonObj.put("mac", DeviceUniqueIdentifier.getMacAddress(activity));
			jsonObj.put("referee", invitationCode);
			jsonObj.put("username", username);
			jsonObj.put("code", verifyCode);
			jsonObj.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
			params.put("data", DesCipher.DesJiaMi(jsonObj.toString(), "YOUR_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.post("http://203.0.113.10/czxms/App/inter.aspx", params,
				new JsonHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onDispatchSuccess(int statusCode,
							Header[] headers, String responseString) {
						Log.v("注册成功！","1");
						dialog.dismiss();
						try {
							String strLog = DesCipher.DesJieMi(responseString, "YOUR_KEY");
							Log.v("返回的JSON", strLog);
							JSONObject json;

							json = new JSONObject(strLog);
							String result = json.getString("code");
							String resultMsg = LoginHelper
									.getJSONValueAsString(json, "message");

							// Success handling mirrors login, but it does not set
							// BaseActivity.isLogined or HomeActivity.now_mobile and does not close
							// LoginActivity.instance.
							if (result.equals("0")) {
								String data = json.getString("data");
								JSONObject jsonData = new JSONObject(data);
								String lastLoginDate = getJSONValueAsString(
										jsonData, "LastLogin");
								String lastLoginTime = getJSONValueAsString(
										jsonData, "LastLogin");
								String userHeadUrl = getJSONValueAsString(
										jsonData, "PhotoUrl");
								String photoUrl = getJSONValueAsString(
										jsonData, "PhotoUrl");
								String userName = getJSONValueAsString(
										jsonData, "Mobile");
								String userPhoneNum = userName;
								Boolean activationState=false;
								String userVip = String.valueOf(jsonData.getInt("Vip"));
								Boolean isVip=userVip.equals("1")?true:false;
								Log.v("注册返回的VIP", String.valueOf(isVip));

								activity.markLogin(userName, userPhoneNum,
										password, true,"",lastLoginDate,lastLoginTime,isVip);
								if(!photoUrl.equals("")){
									BaseActivity.setUserHeadUrl(URLDecoder.decode(photoUrl, "utf-8"));
									BaseActivity.setUserHeadDrawable(null);
								}else {
									BaseActivity.setUserHeadUrl("");
									BaseActivity.setUserHeadDrawable(null);
								}
								
								// This second dismissal is wrapped in its own try so an exception
								// from it cannot reach the outer handlers and show an error after
								// a successful registration.
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Sends ConfigActivity.thiz with what 0, while login sends it with
								// what 2.
								LoginHelper.sendMsg(ConfigActivity.thiz, 0);
								activity.finish();
								
							} else {
								activity.showMessageBox(resultMsg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							activity.showMessageBox(activity
									.getText(R.string.commom_network_error));
							Log.e("register error", Log.getStackTraceString(e));
						}
						
						catch (Exception e) {
	                           e.printStackTrace();
	                           activity.showMessageBox("连接异常，请确认您的手机已接入互联网或请稍后再试。");
	                        }
					}

					@Override
					public void onFailureAnyway(int statusCode,
							Header[] headers, Throwable throwable,
							Response json) {
						Log.v("测试C","1");
						dialog.dismiss();
						activity.showMessageBox(activity
								.getText(R.string.commom_network_error));
					}

					@Override
					public void onSuccessAnyway(int statusCode,
							Header[] headers, Response json) {
						// Dismissing here covers replies for which onDispatchSuccess did not close
						// the dialog.
						dialog.dismiss();
						Log.v("测试A","1");
					}
				});
		Log.v("测试B","1");
		TimeCounter.countTime(activity, dialog);
	} 
	
	/**
	 * 发送handler消息
	 */
	static void sendMsg(int what) {
		// Posts a bare what-code to the static HomeActivity.handler; login sends 0 this way.
		Message message = new Message();
		message.what = what;
		HomeActivity.handler.sendMessage(message);
	}
	/**
	 * 发送带有主界面的handler消息
	 */
	static void sendMsg(Activity act,int what) {
		// Same as above, but the activity rides in message.obj so the handler can receive it
		// together with the code.
		Message message = new Message();
		message.what = what;
		message.obj = act;
		HomeActivity.handler.sendMessage(message);
	}

	/**
	 * Runs the full login flow with an empty mobile and password and remember-password off; the
	 * outcome depends entirely on the server's reply.
	 */
	public static void visitorLogin(BaseActivity activity) {
		login(activity,"","",false);
	}
}
