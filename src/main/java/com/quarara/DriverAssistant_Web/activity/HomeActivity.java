/*
 * Runs the app's home screen. onCreate wires the update check, push agent, broadcast receiver,
 * location client and heartbeat service, and can start a login through handle_csh. handle_csh
 * works on a worker thread: it posts a DES-encrypted JSON request, stores the login result, asks
 * handle_getWZHD for the top hotspots, then posts initCarList and loadWebAD back to the main
 * thread through cwjHandler. The car list lives in carList and is shown by an
 * ExtendedSimpleAdapter. This activity acts as that adapter's binder, and each row's unbind button
 * sends a deletecar request. Other code can reach the activity through static fields: the handler,
 * the GPS and city values, and the notification manager.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dratara.Location;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.WebActivity.WebTitles;
import com.quarara.DriverAssistant_Web.activity.base.HomeBaseActivity;
import com.quarara.DriverAssistant_Web.service.HeartbeatService;
import com.quarara.DriverAssistant_Web.util.AppExit;
import com.quarara.DriverAssistant_Web.util.UmengEventSender;
import com.quarara.crypto.DesCipher;
import com.kj.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextResponseHandler;
import com.loopj.android.http.Response;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quanelio.wand.androidUtilPack.forAsynchronousHttp.JsonLoader;
import quanelio.wand.androidUtilPack.support.BindListener;
import quanelio.wand.androidUtilPack.support.ExtendedSimpleAdapter;
import quanelio.wand.androidUtilPack.support.ViewValueBinder;

@SuppressLint("NewApi")
public class HomeActivity extends HomeBaseActivity implements
		AdapterView.OnItemClickListener, ViewValueBinder, BindListener
{
	/**
	 * Log tag for push-related output from printKeyValue, updateStatus and AddAliasTask.
	 */
	private static final String TAG = "Umeng";

	// 初始化进度条
	ProgressDialog progressDialog;
	// 定位SDK的核心类
	public static LocationClient mLocClient;
	Handler handler_run = new Handler();
	/**
	 * Once posted, this runnable reposts itself every 5000 ms on handler_run; onDestroy removes
	 * any pending copy so it stops with the activity.
	 */
	private Runnable task_run = new Runnable() {
		public void run() {

			handler_run.postDelayed(this, 5000);
		}
	};

	/**
	 * Created in onCreate, so it is bound to the main looper. what 0 logs in with saved
	 * credentials, what 1 logs in as a visitor, and what 2 binds now_mobile as a push alias.
	 * msg.obj is the Activity used for dialogs.
	 */
	public static Handler handler; // 默认尝试登陆
	public static Handler handler_ui;
	private MyWebView adWebView;
	/**
	 * Set when the ad page fails to load; onResume reloads the ad once and clears the flag. It is
	 * static and volatile, so a write made from another thread is seen there.
	 */
	public volatile static boolean needRefreshAD = false;
	ImageView img_new_wzhd;
	private ImageButton shareImageButton;
	private ImageButton bindCarImageButton;
	private LinearLayout boundLayout;
	List carList;
	private CallbackReceiver callbackReceiver;// 接收推送信息的管道
	private JsonLoader loader;

	private ImageView loadingImageView;
	MyWebView shareWebView;

	ExtendedSimpleAdapter adapter;
	ListView carListView;
	/**
	 * Matched position by position with carListField. "CarNo" appears twice so the plate reaches
	 * both the first text view and the unbind button. CarType feeds car_list_car_soon, which
	 * setViewValue interprets.
	 */
	private int[] toIds = new int[] { R.id.tv_car_list_province,
			R.id.tv_car_list_city, R.id.tv_car_list_score,
			R.id.tv_car_list_money, R.id.tv_car_list_time,
			R.id.car_list_car_soon, R.id.btn_unbind_car };
	/**
	 * Updated by loadWebAD to record whether the ad was last loaded while in visitor mode.
	 */
	private boolean adIsVistor = true;
	private String[] carListField = new String[] { "CarNo", "TotalCount",
			"Score", "TotalMoney", "Time", "CarType", "CarNo" };
	public static String now_mobile;
	public static String now_zhuce_phone;
	private Vibrator mVibrator01 = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Longitude and latitude from the location listener, reset to 0.0 in onCreate before the first
	 * fix arrives.
	 */
	public static double d_gps_jd = 0.0;
	public static double d_gps_wd = 0.0;
	public static String gps_jd = "";
	public static String gps_wd = "";
	public static String gps_address = "";
	final Runnable mUpdateResults_ts = new Runnable() {
		public void run() {

		}
	};
	// 更新车辆信息列表
	final Runnable mUpdateResults_initcarlist = new Runnable() {
		public void run() {
			initCarList();
			loadWebAD();
		}
	};
	final Handler cwjHandler = new Handler();
	// 关闭设置界面
	final Runnable mUpdateResults = new Runnable() {
		public void run() {

			try {
				ConfigActivity.thiz.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Defaults used in the ad URL until setCity replaces them.
	 */
	public static String provinceNow = "广东";
	public static String cityNow = "佛山";
	private int screenWidth;
	private ProgressDialog dialog;
	private boolean edAliasTypeFocus;
	public static Boolean isBangding = false;
	public static String bangdingId = null;
	public static String bangdingFileNo = null;
	// 推送接收内容
	public static ArrayList<String> ts_state = new ArrayList<String>();
	public static ArrayList<String> ts_id = new ArrayList<String>();
	public static ArrayList<String> ts_title = new ArrayList<String>();
	public static ArrayList<String> ts_content = new ArrayList<String>();
	public static ArrayList<String> ts_url = new ArrayList<String>();
	public static ArrayList<String> ts_time = new ArrayList<String>();
	public static ArrayList<String> ts_addsession = new ArrayList<String>();
	/**
	 * Used by displayNotification both as the notification id and as an extra on the opened
	 * intent, so a later notification replaces the earlier one.
	 */
	public static int notificationId = 1;
	// 友盟推送
	PushAgent mPushAgent;
	public Handler handler2 = new Handler();
	// 解绑车辆按钮
	private android.view.View.OnClickListener unbindButtonListener = new android.view.View.OnClickListener() {

		// The button's tag holds the row position, set in onBeforeBinding. On confirmation it
		// sends a deletecar request for that car's CarNo and CarType. On code "0" it removes the
		// same map object from carList, not the index, and refreshes the adapter.
		@Override
		public void onClick(View v) {

			Button button = (Button) v;
			int index = (Integer) button.getTag();
			@SuppressWarnings("unchecked")
			final java.util.Map car = (java.util.Map) HomeActivity.this.carList
					.get(index);

			final String carNo = (String) car.get("CarNo");
			final String carType = (String) car.get("CarType");
			AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
					.setTitle("解绑车辆").setMessage("是否解绑车辆【" + carNo + "】？")
					.setCancelable(true)
					.setPositiveButton("解绑", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)

						{
							AsyncHttpClient asyncHttpClient = getAsyncHttpClient();
							RequestParams params = new RequestParams();
							try {
								JSONObject maps = new JSONObject();
								maps.put("mobile", getUserPhone());
								maps.put("password", "aaa");
								maps.put("method", "deletecar");
								maps.put("version", getVersionName());
								maps.put("devicetype", "android");
								maps.put("carno", carNo);
								maps.put("cartype", carType);

								// The timestamp is sent as "yyyy-MM-dd HH:mm:ss" in local time,
								// the same format used by every request in this class.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String toDay = sdf.format(new java.sql.Date(System
										.currentTimeMillis()));
								maps.put("time", toDay);

								Log.v("加密前", maps.toString());
								// The JSON is encrypted by DesCipher and sent as the single form
								// field "data". If building or encrypting it throws, the error is
								// only logged and the post goes out with empty params.
								String jm = DesCipher
										.DesJiaMi(maps.toString(),
												"YOUR_KEY");
								Log.v("加密后", jm);
								params.put("data", jm);
							} catch (Exception e) {
								e.printStackTrace();
							}

							asyncHttpClient.post(
									"http://203.0.113.10/czxms/App/inter.aspx",
									params, new TextResponseHandler() {
										@Override
										public void onDispatchFailure(
												int statusCode, Header[] headers,
												Throwable error, String responseBody) {
											showMessageBox(getString(R.string.net_error));
										}

										@Override
										public void onDispatchSuccess(
												int statusCode, Header[] headers, String responseBody) {
											try {
												// The reply is decrypted with the same key and
												// parsed. Only code "0" counts as success; any parse
												// or decrypt exception is reported as a failed
												// unbind.
												String jieMi = DesCipher
														.DesJieMi(responseBody,
																"YOUR_KEY");
												Log.v("返回的JSON", jieMi);
												JSONObject maps = new JSONObject(jieMi);
												String code = maps
														.getString("code");
												String message = maps
														.getString("message");

												if (code.equals("0")) {
													carList.remove(car);
													adapter.notifyDataSetChanged();
													showToast("解绑成功");
												} else {
													showMessageBox("解绑失败");
												}
											} catch (Exception e) {
												e.printStackTrace();
												showMessageBox("解绑失败");
											}
										}

									});

						}
					}).setNegativeButton("取消", null).create();

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	};

	private RelativeLayout unbindLayout;

	public static NotificationManager nm;

	/**
	 * Push SDK callbacks are handed to handler2, which is created with the activity on the main
	 * thread, so updateStatus runs there.
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			handler2.post(new Runnable() {

				@Override
				public void run() {
					Log.v("收到消息：", "1");
					updateStatus();
				}
			});
		}
	};

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			handler2.post(new Runnable() {

				@Override
				public void run() {
					updateStatus();
				}
			});

		}
	};

	/**
	 * Builds a fresh container on each call, sized at least to the dialog dimensions, to host the
	 * shared share WebView.
	 */
	private LinearLayout createShareLayout() {
		// 分享的内容
		LinearLayout shareLayout = new LinearLayout(this);
		shareLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		shareLayout.setMinimumWidth((int) getResources().getDimension(
				R.dimen.dialog_width));
		shareLayout.setMinimumHeight((int) getResources().getDimension(
				R.dimen.dialog_height));
		return shareLayout;
	}

	/**
	 * Overwrites the "loadCarInfo" extra on this activity's intent, so later needLoadCarInfo calls
	 * return false.
	 */
	private void disableLoadCarMark() {
		getIntent().putExtra("loadCarInfo", false);
	}

	/**
	 * URL-decodes as UTF-8, so "%2F" becomes "/". If the encoding is rejected, the input is
	 * returned unchanged.
	 */
	final String decodeURL(String url) {
		try {
			url = URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("decodeURL", Log.getStackTraceString(e));
		}
		return url;
	}

	/**
	 * Shown on the UI thread because handle_csh calls it from its worker. The dialog can't be
	 * cancelled: retry reruns handle_csh with the same activity and visitor flag, and the other
	 * button ends the app through AppExit.
	 */
	final void exit(final Activity activity, final boolean asVisitor) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(activity)
						.setTitle("程序初始化失败")
						.setMessage("网络不佳，是否重试初始化程序？")
						.setPositiveButton("重试",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										handle_csh(activity, asVisitor);
									}
								})
						.setNegativeButton("退出程序",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AppExit.exit();
									}
								}).setCancelable(false).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}

	/**
	 * JavaScript alerts are shown through showMessageBox and confirmed at once, so the page isn't
	 * left waiting. Progress below 100 shows the loading image; 100 hides it.
	 */
	@JavascriptInterface
	private WebChromeClient getWebChromeClient() {
		return new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				showMessageBox(message);
				result.confirm();

				return true;
			};

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress < 100) {
					showLoading();
				} else if (newProgress >= 100) {
					hideLoading();
				}
			}

		};

	}

	/**
	 * Every link a page follows is decoded and opened through loadWeb under the given title.
	 * Returning true stops the WebView from navigating itself.
	 */
	private WebViewClient getWebViewClient(final WebTitles title) {
		return new WebViewClient() {
			public void onLoadResource(WebView view, String url) {

				super.onLoadResource(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failure on the ad page sets needRefreshAD so onResume retries the ad.
				if (failingUrl.contains("/yhxx/huaping.aspx")) {
					needRefreshAD = true;
				}
				showMessageBox(getString(R.string.net_error));

				Log.e("webViewERROR:" + errorCode, failingUrl + ":"
						+ description);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				HomeActivity.this.loadWeb(title, decodeURL(url));
				return true;
			}
		};
	}

	final void hideLoading() {
		loadingImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Creates carList and the adapter only once. The adapter keeps the list reference, so later
	 * updates clear and refill the same list instead of replacing it. With no user phone the list
	 * is emptied and the unbound view shown; otherwise a getcarlist request fills it.
	 */
	final void initCarList() {
		if (carList == null) {
			carList = new ArrayList();
		}
		if (adapter == null) {
			adapter = new ExtendedSimpleAdapter(this, carList,
					R.layout.layout_car_list, carListField, toIds);
			adapter.setExtendedViewBinder(this);
			adapter.setOnBindListener(this);
			adapter.setAutoClear(new boolean[] { true, true, true, false,
					true, false, false });
			carListView.setAdapter(adapter);
		}
		if (getUserPhone().isEmpty()) {
			carList.clear();
			adapter.notifyDataSetChanged();
			fixListViewHeight(carListView);
			showUnbindView();

		} else {
			try {
				RequestParams params = new RequestParams();
				try {
					JSONObject maps = new JSONObject();
					maps.put("mobile", getUserPhone());
					maps.put("password", "aaa");
					maps.put("method", "getcarlist");
					maps.put("version", getVersionName());
					maps.put("devicetype", "android");
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String toDay = sdf.format(new java.sql.Date(System
							.currentTimeMillis()));
					maps.put("time", toDay);

					Log.v("加密前", maps.toString());
					String jm = DesCipher.DesJiaMi(maps.toString(), "YOUR_KEY");
					Log.v("加密后", jm);
					params.put("data", jm);
				} catch (Exception e) {
					e.printStackTrace();
				}

				this.getAsyncHttpClient().post(
						"http://203.0.113.10/czxms/App/inter.aspx", params,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailureAnyway(int statusCode,
									Header[] headers, Throwable error,
									Response response) {
							}

							@Override
							public void onSuccessAnyway(int statusCode,
									Header[] headers, Response response) {

							}

							@Override
							public void onDispatchSuccess(int statusCode,
									Header[] headers, String responseBody) {
								try {
									String jieMi = DesCipher.DesJieMi(responseBody,
											"YOUR_KEY");
									Log.v("返回的JSON", jieMi);
									JSONObject maps = new JSONObject(jieMi);
									String code = maps.getString("code");
									String message = maps.getString("message");
									// Code "0" replaces the rows and shows the list; any other
									// code shows the no-car layout and leaves the current rows in
									// place.
									if (code.equals("0")) {

										JSONArray data = new JSONArray(
												maps.getString("data"));
										carList.clear();
										// getlistForJson turns the array into row maps whose keys
										// must match carListField, such as CarNo and CarType.
										carList.addAll(DesCipher
												.getlistForJson(data
														.toString()));
										adapter.notifyDataSetChanged();
										// Recomputed after each data change so the list, which may
										// sit inside a scrolling page, shows every row.
										fixListViewHeight(carListView);
										showBoundView();
									} else {
										showUnbindView();
									}

								} catch (JSONException e) {
									showMessageBox(getText(R.string.net_error));
									Log.e("change password error",
											Log.getStackTraceString(e));
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						});

			} catch (Exception e) {
				Log.e("HomeActivity", "load car ", e);
			}
		}

	}

	/**
	 * The ad URL is the page built by linkModelURL plus the current city, for example "&city=佛山"
	 * with the defaults.
	 */
	final void loadWebAD() {
		Log.v("广告图地址：", linkModelURL("/yhxx/huaping.aspx", getUserPhone())
				+ "&city=" + cityNow);

		adWebView.loadUrl(linkModelURL("/yhxx/huaping.aspx",
				getUserPhone())
				+ "&city="
				+ cityNow);

		if (isVisitor())
			adIsVistor = true;
		else
			adIsVistor = false;
	}

	/**
	 * Defaults to false when the intent carries no such extra.
	 */
	private boolean needLoadCarInfo() {
		return getIntent().getBooleanExtra("loadCarInfo", false);
	}

	/**
	 * Notifies only if ConfigActivity has not already checked. Notification id 1 opens
	 * ConfigActivity with "newVersion" true, vibrates, and clears itself when tapped.
	 */
	private void notifyNewVersion() {
		if (! ConfigActivity.isHasCheckedNewVersion()) {
			Intent intent = new Intent(this, ConfigActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("newVersion", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher,
					"发现新版本", System.currentTimeMillis());
			notification.setLatestEventInfo(this, "车主小秘书", "发现新版本，点击查看",
					pendingIntent);
			notification.defaults = Notification.DEFAULT_VIBRATE;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(1, notification);

		}
	}

	/**
	 * Logs every intent extra. getString yields null for values that are not strings.
	 */
	private void printKeyValue() {
		Bundle bundle = this.getIntent().getExtras();
		String key = "";
		String value = "";
		if (bundle != null) {
			for (java.util.Iterator iter = bundle.keySet().iterator(); iter
					.hasNext();) {
				key = (String) iter.next();
				value = bundle.getString(key);
				Log.i(TAG, key + ":" + value);
			}
		}

	}

	private void setADWebViewSize() {

		// Keeps the 480x200 banner ratio: a width of 720 gives 720 * 200 / 480 = 300. Multiplying
		// first avoids integer rounding loss.
		int height = (int) getResolutionWidth() * 200 / 480;// 按广告图480*200的比例计算高度

		adWebView.setLayoutParams(new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));

	}

	/**
	 * Drops the last character of each name, so "广东省" becomes "广东" and "佛山市" becomes "佛山". Nothing
	 * changes when the city is empty or the literal "null". provinceNow must then be non-empty.
	 */
	public static void setCity(String provinceNow, String cityNow) {
		if (!TextUtils.isEmpty(cityNow) && !cityNow.equals("null")) {
			HomeActivity.provinceNow = provinceNow.substring(0,
					provinceNow.length() - 1);
			HomeActivity.cityNow = cityNow.substring(0, cityNow.length() - 1);
		}
		Log.e("city", provinceNow + cityNow);
	}

	/**
	 * Requests bd09ll coordinates with full address data and a fix every 60000 ms (one minute).
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(60000);

		mLocClient.setLocOption(option);
	}

	/**
	 * Bound and unbound layouts are mutually exclusive: one is VISIBLE while the other is GONE.
	 */
	final void showBoundView() {
		unbindLayout.setVisibility(View.GONE);
		boundLayout.setVisibility(View.VISIBLE);
	}

	final void showLoading() {
		loadingImageView.setVisibility(View.VISIBLE);
	}

	private void showNavigationOnFirstTime() {
		Intent intent = new Intent(this, NavigationActivity.class);
		startActivity(intent);
	}

	/**
	 * One shareWebView is reused across dialogs. On cancel it is removed from the layout, because
	 * a View can have only one parent and the next call adds it to a new layout.
	 */
	final void showShareDialog() {
		final LinearLayout shareLayout = createShareLayout();
		shareLayout.addView(shareWebView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		final DialogInterface.OnCancelListener clearLayout = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				shareLayout.removeAllViews();
			}
		};
		AlertDialog dialog = new AlertDialog.Builder(this).setView(shareLayout)
				.setTitle("分享").setCancelable(true)
				.setOnCancelListener(clearLayout).create();
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

	}

	final void showUnbindView() {
		unbindLayout.setVisibility(View.VISIBLE);
		boundLayout.setVisibility(View.GONE);
	}

	/**
	 * Only logs the push agent's enabled and registered state and its registration id; it changes
	 * nothing.
	 */
	final void updateStatus() {
		String pkgName = getApplicationContext().getPackageName();
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId());
		Log.v("应用包名：", pkgName + "\n" + info);
		Log.i(TAG, "updateStatus:"
				+ String.format("enabled:%s  isRegistered:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered()));
		Log.i(TAG, "=============================");

	}

	// 连接后台设定用户别名
	public void addAlias(String alias) {
		// Runs only for a non-empty alias with a registered agent. The loading dialog shown here
		// is dismissed by updateInfo when AddAliasTask finishes.
		if (!TextUtils.isEmpty(alias) && mPushAgent.isRegistered()) {

			showLoadingUmeng();
			new AddAliasTask(alias).execute();
		}
	}

	// 车主违章黑点
	LinearLayout wzhd_l1;
	LinearLayout wzhd_l2;
	LinearLayout wzhd_l3;
	LinearLayout wzhd_lall;
	TextView text_title1;
	TextView text_title2;
	TextView text_title3;
	TextView text_sum1;
	TextView text_sum2;
	TextView text_sum3;
	String now_shuzi_wz;
	String now_time_sygj;
	String now_time_wzhd;

	/**
	 * initViews configures the views looked up here, so they must be assigned first. shareWebView
	 * is created in code, not taken from the layout.
	 */
	@Override
	protected void bindViews() {

		super.bindViews();
		adWebView = (MyWebView) findViewById(R.id.webView_ad);
		shareWebView = new MyWebView(this);
		shareImageButton = (ImageButton) findViewById(R.id.imgBtn_share);

		loadingImageView = (ImageView) findViewById(R.id.pb_loading);
		carListView = (ListView) findViewById(R.id.lv_car_list);
		carListView.setOnItemClickListener(this);
		unbindLayout = (RelativeLayout) findViewById(R.id.layout_indicate_none_car_bound);
		boundLayout = (LinearLayout) findViewById(R.id.layout_car_list_bound);
		bindCarImageButton = (ImageButton) findViewById(R.id.imgBtn_bind_car);
	}

	/**
	 * The payload goes into the static tsActivity.json before the intent is built, so the opened
	 * screen reads it from there. The pattern waits 100 ms, vibrates 250 ms, pauses 100 ms, then
	 * vibrates 500 ms.
	 */
	public void displayNotification(String json, Boolean isVibrate) {
		Log.v("推送显示", "kkk");
		tsActivity.json = json;
		Intent i = new Intent(this, tsActivity.class);
		i.putExtra("notificationid", notificationId);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
		String ns = Context.NOTIFICATION_SERVICE;
		nm = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "车主小秘书";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		CharSequence contentTitle = "车主小秘书提醒你";
		CharSequence contentText = "您有推送信息未读！";
		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);
		if (isVibrate == true) {
			long[] vibrate = { 100, 250, 100, 500 };
			notification.vibrate = vibrate;
		}

		nm.notify(notificationId, notification);
	}

	/**
	 * Measures each row unconstrained and sums the heights, then adds one divider between each
	 * pair of rows. Three 120 px rows with a 2 px divider give 360 + 2 * 2 = 364.
	 */
	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			View listViewItem = listAdapter.getView(index, null, listView);
			// 计算子项View 的宽高
			listViewItem.measure(0, 0);
			// 计算所有子项的高度和
			totalHeight += listViewItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);

	}

	/**
	 * Shows a blocking progress dialog, then logs in on a new thread with a synchronous
	 * DesCipher.postData call. An empty reply brings up the retry dialog. Code "0" records the
	 * login, photo, hotspots and visitor flags, then posts the car list reload; any other code
	 * just ends after the dialog closes.
	 */
	public void handle_csh(final Activity activity, final boolean asVisitor) {
		try {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在初始化...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		// 登录操作
		new Thread() {
			@Override
			public void run() {
				try {
					List params = new ArrayList();
					// A visitor login sends an empty mobile and password; null stored values are
					// turned into empty strings.
					String userPhone = asVisitor ? "" : getUserPhone2();
					String savedPhone = asVisitor ? "" : getUserPhone2();
					String password = asVisitor ? "" : getPassword();

					userPhone = (userPhone == null ? "" : userPhone);
					password = (password == null ? "" : password);

					try {
						JSONObject maps = new JSONObject();
						maps.put("mobile", userPhone);
						maps.put("password", password);
						maps.put("method", "login");
						maps.put("version", getVersionName());
						maps.put("devicetype", "android");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String toDay = sdf.format(new java.sql.Date(System
								.currentTimeMillis()));
						maps.put("time", toDay);

						String jm = DesCipher.DesJiaMi(maps.toString(),
								"YOUR_KEY");
						Log.v("加密后", jm);
						params.add(new BasicNameValuePair("data", jm));

					} catch (Exception e) {
						e.printStackTrace();
					}
					String v = DesCipher.postData(
							"http://203.0.113.10/czxms/App/inter.aspx", params);
					// Dismissed before the reply is checked, so the dialog closes on both the
					// failure and the success path.
					progressDialog.dismiss();
					if (v == null || v.equals("")) {
						exit(activity, asVisitor);
						return;
					}

					Log.v("初始化返回：", v);
					String jieMi = DesCipher.DesJieMi(v, "YOUR_KEY");
					Log.v("返回的JSON", jieMi);

					JSONObject maps = new JSONObject(jieMi);
					String code = maps.getString("code");
					if (code.equals("0")) {

						// 返回的数据
						String data = maps.getString("data");
						JSONObject mapsData = new JSONObject(data);

						String Mobile = mapsData.getString("Mobile");
						// Vip is read as an int; only 1 marks the user as VIP.
						String Vip2 = String.valueOf(mapsData.getInt("Vip"));
						Boolean b_vip = false;
						if (Vip2.equals("1")) {
							b_vip = true;
						}
						String LastLogin = mapsData.getString("LastLogin");

						if (asVisitor) {

							Log.v("初始化返回的VIP", String.valueOf(b_vip));
							// A visitor keeps the stored phone as the local user, with an empty
							// password and auto-login off.
							markLogin(getUserPhone(), Mobile, "", false, "",
									LastLogin, LastLogin, b_vip);

						} else {
							Log.v("初始化登陆", "1");
							markLogin(Mobile, Mobile, password,
									isAutoLogin(), "", LastLogin,
									LastLogin, b_vip);
							Log.v("登陆成功手机号：", "kk" + Mobile);
							String savePath = Environment
									.getExternalStorageDirectory()
									+ "/xmsphone.txt";
							// The non-visitor mobile is written to a file on external storage and
							// then bound as a push alias if the agent is registered.
							DesCipher.saveFile(Mobile, savePath);
							Log.v("绑定的手机号：", Mobile);
							// 友盟添加本次用户
							// 添加alias

							String name = Mobile;

							if (!TextUtils.isEmpty(name)
									&& mPushAgent.isRegistered()) {
								new AddAliasTask(name).execute();
								updateStatus();
							}

						}

						String PhotoUrl = mapsData.getString("PhotoUrl");
						// An empty PhotoUrl clears the stored head URL. In both branches the head
						// drawable is reset to null.
						if (!PhotoUrl.equals("")) {
							setUserHeadUrl(

							URLDecoder.decode(PhotoUrl, "utf-8"));
							setUserHeadDrawable(null);
						} else {
							setUserHeadUrl("");
							setUserHeadDrawable(null);
						}
						// 查询前三的违章黑点
						handle_getWZHD(Mobile);

						// These login flags are set only after a successful code "0" reply.
						isVistor = asVisitor;
						isLogined = true;
						cwjHandler.post(mUpdateResults_initcarlist);
					}

				} catch (Exception e) {
					Log.e("init", Log.getStackTraceString(e));

					// On any exception the dialog is closed. A retry is offered only when no
					// session key is stored yet, so an earlier session stays usable without
					// prompting.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					String sessionKey = getSESSIONKEY();
					if (sessionKey.equals("")) {
						exit(activity, asVisitor);
					}
				}
			}
		}.start();
	}

	/**
	 * Parallel lists: index i in w_title and in w_sum describe the same hotspot. The worker fills
	 * them and mUpdateResults_success_wzhd reads them on the main thread.
	 */
	ArrayList w_title = new ArrayList();
	ArrayList w_sum = new ArrayList();

	/**
	 * Sends a top3wzhd request for getUserPhone() on a new thread. It reads address and totalcount
	 * from each entry of the "data" array, then posts the UI update. Any failure is only logged,
	 * and the rows keep their old state.
	 */
	public void handle_getWZHD(final String mobile) {

		new Thread() {
			@Override
			public void run() {
				try {
					// Cleared at the start of each run so results from an earlier call don't pile
					// up.
					w_title.clear();
					w_sum.clear();
					List params = new ArrayList();
					try {
						JSONObject maps = new JSONObject();
						maps.put("mobile", getUserPhone());
						maps.put("password", "aaa");
						maps.put("method", "top3wzhd");
						maps.put("version", getVersionName());
						maps.put("devicetype", "android");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String toDay = sdf.format(new java.sql.Date(System
								.currentTimeMillis()));
						maps.put("time", toDay);

						Log.v("加密前", maps.toString());
						String jm = DesCipher.DesJiaMi(maps.toString(),
								"YOUR_KEY");
						Log.v("加密后", jm);
						params.add(new BasicNameValuePair("data", jm));

					} catch (Exception e) {
						e.printStackTrace();
					}

					String v2 = DesCipher.postData(
							"http://203.0.113.10/czxms/App/inter.aspx", params);
					String jm2 = DesCipher.DesJieMi(v2, "YOUR_KEY");
					Log.v("返回3个内容", jm2);

					JSONObject maps = new JSONObject(jm2);
					String data = maps.getString("data");
					JSONArray arr = new JSONArray(data);
					// 遍历json的数据
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObj = arr.getJSONObject(i);
						String title = jsonObj.getString("address");
						w_title.add(title);
						String sum = String.valueOf(jsonObj
								.getInt("totalcount"));
						w_sum.add(sum);
					}
					cwjHandler.post(mUpdateResults_success_wzhd);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	/**
	 * Sets up both WebViews with JavaScript on and zoom and scrollbars off. The share view exposes
	 * this activity to page scripts as "browser", which makes shareToWeiXin and
	 * shareWebPageToWeiXin callable from the page. Car binding opens only for a logged-in,
	 * non-visitor user.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		setADWebViewSize();
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.getSettings().setSupportZoom(false);
		adWebView
		.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		adWebView.setHorizontalScrollBarEnabled(false);
		adWebView.setVerticalScrollBarEnabled(false);
		adWebView.setWebViewClient(getWebViewClient(WebTitles.优惠信息));
		adWebView.setWebChromeClient(getWebChromeClient());
		adWebView.getSettings().setJavaScriptEnabled(true);
		shareWebView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		shareWebView.getSettings().setJavaScriptEnabled(true);
		shareWebView.getSettings().setSupportZoom(false);
		shareWebView
		.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		shareWebView.setHorizontalScrollBarEnabled(false);
		shareWebView.setVerticalScrollBarEnabled(false);
		shareWebView.setWebViewClient(getWebViewClient(WebTitles.分享));
		shareWebView.setWebChromeClient(getWebChromeClient());

		shareWebView.addJavascriptInterface(this, "browser");

		shareImageButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});

		bindCarImageButton
		.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogined() && !isVisitor()) {
					loadWeb(
							WebTitles.车辆绑定,
							decodeURL(linkModelURL("/my/addcar.aspx",
									getUserPhone())));

					Log.v("绑定车辆地址：",
							decodeURL(linkModelURL("/my/addcar.aspx",
									getUserPhone())));

				} else {
					showMessageBox("请先登录再进行绑定");

				}

			}
		});

	}

	@Override
	public void onAfterBound(View view, View sender, int position, Object obj) {

	}

	// 返回键改为回到桌面
	@Override
	public void onBackPressed() {
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		// 设置Intent的类型是HOME，即返回到手机装了哪些软件就显示哪些然后显示到屏幕
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(mHomeIntent);
	}

	/**
	 * Rows are recycled, so each bind rewrites the unbind button's tag with the current position
	 * and reattaches the shared listener that reads it.
	 */
	@Override
	public Object onBeforeBinding(View view, View sender, int position,
			Object obj) {
		if (sender.getId() == R.id.btn_unbind_car) {
			Button button = (Button) sender;
			button.setTag(new Integer(position));
			button.setOnClickListener(unbindButtonListener);
		}
		return obj;
	}

	// 程序初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needRefreshAD = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// -- 版本检测 更新
		UmengUpdateAgent.update(HomeActivity.this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengEventSender.sendEvent(HomeActivity.this, UmengEventSender.UmengEventTypes.checkUpdate);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				/** has update */
				case 0: {
					UmengUpdateAgent.showUpdateDialog(HomeActivity.this, updateInfo);
					break;
				}
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.forceUpdate(HomeActivity.this);
		printKeyValue();
		// 友盟推送
		mPushAgent = PushAgent.getInstance(Location.instance);
		mPushAgent.enable(Location.mRegisterCallback);
		mPushAgent.onAppStart();
		updateStatus();
		callbackReceiver = new CallbackReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("callback_receiver_action");
		registerReceiver(callbackReceiver, intentFilter);
		PushAgent.getInstance(this).setMergeNotificaiton(false);

		wzhd_l1 = (LinearLayout) findViewById(R.id.l_wzhd_1);
		wzhd_l2 = (LinearLayout) findViewById(R.id.l_wzhd_2);
		wzhd_l3 = (LinearLayout) findViewById(R.id.l_wzhd_3);
		wzhd_lall = (LinearLayout) findViewById(R.id.l_wzhd_all);
		wzhd_lall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeActivity.this.loadWeb(WebTitles.违章黑点,
						linkModelURL("/wzhd/wzhd.aspx", getUserPhone()));

			}

		});

		text_title1 = (TextView) findViewById(R.id.title1);
		text_title2 = (TextView) findViewById(R.id.title2);
		text_title3 = (TextView) findViewById(R.id.title3);
		text_sum1 = (TextView) findViewById(R.id.Sum1);
		text_sum2 = (TextView) findViewById(R.id.Sum2);
		text_sum3 = (TextView) findViewById(R.id.Sum3);

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				/*
				 * 若线程中断 则直接退出
				 */
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				// 默认使用当前activity
				if (msg.obj == null) {
					msg.obj = HomeActivity.this;
				}
				switch (msg.what) {
				case 0:
					// 自动登陆 普通账密
					loadWebAD();
					handle_csh((Activity) msg.obj, false);
					break;

				case 1:
					// 以游客身份登陆
					loadWebAD();
					handle_csh((Activity) msg.obj, true);
					break;

				case 2:

					// 友盟添加本次用户
					// 添加alias
					Log.v("绑定的手机号：", now_mobile);
					String name = now_mobile;

					if (!TextUtils.isEmpty(name) && mPushAgent.isRegistered()) {
						new AddAliasTask(name).execute();
						updateStatus();
					}

				default:
					break;
				}
			};
		};
		// 程序初始化
		Log.v("判断1", "1");
		// A first install opens the navigation screen. Otherwise a pending new-version notice is
		// posted and any loadCarInfo request is cleared.
		if (isFirstInstall()) {
			Log.v("判断2", "1");
			showNavigationOnFirstTime();
		} else {
			Log.v("判断3", "1");
			if (isHasNewVersion())
				notifyNewVersion();
			if (needLoadCarInfo()) {
				disableLoadCarMark();
			}
		}

		// 加载记住密码指令
		SharedPreferences preferences = getSharedPreferences("MyData",
				MODE_PRIVATE);
		// Stored as the string "true" or "false", defaulting to "false" when absent.
		String isJZMM = preferences.getString("isJZMM_czxms", "false");
		Log.v("记住密码参考值", isJZMM);
		// 加载登录信息--》登录操作
		if (isJZMM.equals("true")) {
			Log.v("有自动登录", "1");
			handle_csh(HomeActivity.this, false);
		} else {
			Log.v("没有自动登录", "1");
		}

		// --------------------------------定位
		mLocClient = ((Location) getApplication()).mLocationClient;
		mLocClient.registerLocationListener(myListener);

		mVibrator01 = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		((Location) getApplication()).mVibrator01 = mVibrator01;

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(60000);
		setLocationOption();
		mLocClient.start();
		d_gps_jd = 0.0;
		d_gps_wd = 0.0;

		// Stored statically so displayNotification and other code can use the same manager.
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		HeartbeatService.setActivity(this);
		startService(new Intent(this, HeartbeatService.class));
		handle_getWZHD("");

		// onCreate already runs on the UI thread, so runOnUiThread runs this right away. It loads
		// the ad and the share page for the current user.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadWebAD();
				shareWebView.loadUrl(HomeActivity.linkModelURL(
						"/help/share.aspx", getUserPhone()));

				Log.v("分享链接：",
						HomeActivity.linkModelURL("/help/share.aspx",
								getUserPhone()));
			}
		});

		// 最后收尾主界面
		cwjHandler.post(mUpdateResults);
	}

	// 程序退出
	@Override
	protected void onDestroy() {
		// Stops the repeating task and unregisters the receiver registered in onCreate, before the
		// superclass tears down.
		try {
			handler_run.removeCallbacks(task_run);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		unregisterReceiver(callbackReceiver);
		super.onDestroy();

	}

	// 点击违章查询
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		java.util.Map car = (java.util.Map) carList.get(position);
		Log.v("点击aaa", linkModelURL("/app.aspx", getUserPhone()));
		Log.v("carrrrr",
				linkModelURL("/app.aspx", getUserPhone()) + "&action=getwz" + "&carno="
						+ car.get("CarNo") + "&cartype=" + car.get("CarType"));
		loadWeb(
				WebTitles.违章查询,
				decodeURL(linkModelURL("/app.aspx", getUserPhone())
						+ "&action=getwz" + "&carno=" + car.get("CarNo")
						+ "&cartype=" + car.get("CarType")));

	}

	@Override
	protected void onResume() {
		super.onResume();
		showBoundView();
		if (getSESSIONKEY() != null && !getSESSIONKEY().equals("")
				&& needLoadCarInfo()) {
			disableLoadCarMark();
		}
		if (needRefreshAD) {
			needRefreshAD = false;
			loadWebAD();
		}
		if (!isLogined() || isVisitor()) {
			if (carList != null) {
				carList.clear();
				adapter.notifyDataSetChanged();
				fixListViewHeight(carListView);
			}
			showUnbindView();
		} else {
			initCarList();
		}

	}

	/**
	 * Asks for a one-off fix; the result arrives through myListener.
	 */
	public void requestLocClick() {
		mLocClient.requestLocation();
		Toast.makeText(HomeActivity.this, "正在定位……", Toast.LENGTH_SHORT).show();
	}

	// -- UI处理区-------------------------------------

	@Override
	public boolean setViewValue(View view, View sender, Object obj, String value) {
		boolean b = false;
		if (sender.getId() == R.id.car_list_car_soon) {
			b = true;
			int min = Integer.parseInt(value);
			switch (min) {
			case 1:
				sender.findViewById(R.id.car_list_soon_timeout).setVisibility(
						View.VISIBLE);
				sender.findViewById(R.id.car_list_soon_null)
				.setVisibility(View.GONE);
				sender.findViewById(R.id.car_list_soon)
				.setVisibility(View.GONE);
				break;
			case 6:
				sender.findViewById(R.id.car_list_soon_timeout)
				.setVisibility(View.GONE);
				sender.findViewById(R.id.car_list_soon_null)
				.setVisibility(View.GONE);
				sender.findViewById(R.id.car_list_soon)
				.setVisibility(View.VISIBLE);
				break;
			case 12:
				sender.findViewById(R.id.car_list_soon_timeout)
				.setVisibility(View.GONE);
				sender.findViewById(R.id.car_list_soon_null)
				.setVisibility(View.GONE);
				sender.findViewById(R.id.car_list_soon)
				.setVisibility(View.VISIBLE);
				break;
			default:
				sender.findViewById(R.id.car_list_soon_timeout)
				.setVisibility(View.GONE);
				sender.findViewById(R.id.car_list_soon_null).setVisibility(
						View.VISIBLE);
				sender.findViewById(R.id.car_list_soon).setVisibility(
						View.GONE);
				break;

			}
		} else if (sender.getId() == R.id.btn_unbind_car) {
			b = true;
		}
		return b;
	}

	/**
	 * Called from the share page's script through the "browser" interface.
	 */
	@JavascriptInterface
	public void shareToWeiXin(String title) {
		super.sendMsgToWX(title);
	}

	@JavascriptInterface
	public void shareWebPageToWeiXin(String title, String desc, String url,
			String type) {
		super.sendWebPageToWX(title, desc, url, type);
	}

	// 连接后台设定用户别名
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;

		public AddAliasTask(String alias) {
			super();
			this.alias = alias;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			boolean b = false;
			try {
				Log.v("有运行绑定:", "1");
				b = mPushAgent.addAlias(alias, "普通用户");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (Boolean.TRUE.equals(success)) {
				Log.i(TAG, "alias was set successfully.");
			}
			updateInfo("Add Alias:" + (success ? "Success" : "Fail"));
		}
	}

	/**
	 * Broadcasts are delivered on the main thread after onCreate returns, so the static handler
	 * already exists when this posts updateStatus.
	 */
	class CallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("callback_receiver_action")) {

				handler.post(new Runnable() {
					@Override
					public void run() {
						Log.v("友盟推送回调接收:", "111");
						updateStatus();
					}
				});
			}
		}

	}

	// 友盟附加包
	public void showLoadingUmeng() {
		// The dialog is created lazily once and reused on later calls.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading");
		}
		dialog.show();
	}

	/**
	 * The message is not shown; this only closes the loading dialog if it is open.
	 */
	public void updateInfo(String msg) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 实现定位回调
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, so the last known values remain.
			if (location != null) {
				d_gps_wd = location.getLatitude();
				d_gps_jd = location.getLongitude();
				gps_jd = String.valueOf(location.getLatitude());
				gps_wd = String.valueOf(location.getLongitude());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Dismisses the login progress dialog; an exception from a null dialog is caught. It hides all
	 * three hotspot rows, then shows one row per entry, up to three. With two entries rows 1 and 2
	 * show "共N人违章" and row 3 stays hidden.
	 */
	final Runnable mUpdateResults_success_wzhd = new Runnable() {
		public void run() {
			try {
				progressDialog.dismiss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				wzhd_l1.setVisibility(View.INVISIBLE);
				wzhd_l2.setVisibility(View.INVISIBLE);
				wzhd_l3.setVisibility(View.INVISIBLE);

				if (w_title.size() > 0) {
					text_title1.setText((String) w_title.get(0));
					text_sum1.setText("共" + w_sum.get(0) + "人违章");
					wzhd_l1.setVisibility(View.VISIBLE);
				}
				if (w_title.size() > 1) {
					text_title2.setText((String) w_title.get(1));
					text_sum2.setText("共" + w_sum.get(1) + "人违章");
					wzhd_l2.setVisibility(View.VISIBLE);
				}
				if (w_title.size() > 2) {
					text_title3.setText((String) w_title.get(2));
					text_sum3.setText("共" + w_sum.get(2) + "人违章");
					wzhd_l3.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

}
