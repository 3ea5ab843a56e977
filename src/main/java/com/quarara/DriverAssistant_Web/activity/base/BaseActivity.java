/*
 * Base activity that keeps process-wide login state in static fields, stores user details in the
 * private userInfo SharedPreferences file, and builds server URLs carrying a DES-encrypted session
 * key. markLogin and markLogout move the app between logged-in and visitor state, writing
 * preferences first and touching the statics only after a successful commit. Each setContentView
 * overload calls bindViews and then initViews, so subclasses look up views before wiring
 * listeners. Lifecycle hooks register each activity with AppExit and report pause and resume to
 * MobclickAgent.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.WebActivity;
import com.quarara.DriverAssistant_Web.activity.WebActivity.IntentDataTypes;
import com.quarara.DriverAssistant_Web.activity.WebActivity.WebTitles;
import com.quarara.DriverAssistant_Web.util.AppExit;
import com.quarara.DriverAssistant_Web.util.AsyncHttpClientFactory;
import com.quarara.DriverAssistant_Web.util.MD5;
import com.quarara.crypto.DesCipher;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import quanelio.wand.androidUtilPack.support.ViewChecker;

public class BaseActivity extends Activity {

	public static final String DOMAIN="http://203.0.113.10/czxms/";
	public static final String REQUEST_URL = DOMAIN+"/App/app.aspx";
	public static final String REQUESTURL = DOMAIN+"App/inter.aspx";//主页需要的请求数据service接口
	public static final String MODEL_URL = DOMAIN+"/App";
	
	private static final String SP_NAME_USERINFO = "userInfo";
	
	protected static final String SP_KEY_NAME = "_name";
	protected static final String SP_KEY_PHONE = "_phone";
	protected static final String SP_KEY_ISLOGINED = "_login";
	protected static final String SP_KEY_PASSWORD = "_password";
	protected static final String SP_KEY_AUTOLOGIN = "_autologin";
	protected static final String SP_KEY_FIRST_INSTALL = "_firstInstall";
	protected static final String SP_KEY_TOOL_UPDATE_TIME = "_toolTime";
	protected static final String SP_KEY_FAVOR_MESSAGE_UPDATE_TIME = "_favorTime";
	protected static final String SP_KEY_BLACK_POINT_UPDATE_TIME = "_blackPointTime";
	protected static final String SP_KEY_HEARTBEAT_MSG = "_heartbeatMsg";
	
	/**
	 * Used by getDateTimeNow; its dotted pattern differs from the dashed sdfFrom pattern that
	 * setLAST_LOGIN_TIME parses.
	 */
	protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
	
	public static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"yes\" ?>";
	
	public static String now_ts_title;//当前推送消息标题
	public static String now_ts_content;//当前推送消息内容
	public static String now_ewm_code;//当前电子验证码查询参数
	//下面两个全局坐标x,y用于获取当前自适应长宽中间值参数
	public static Integer now_x;
	public static Integer now_y;
	
	/**
	 * One listener per activity instance, shared by the back and bottom-bar buttons that
	 * subclasses attach in initViews.
	 */
	protected final MenuButtonListener menuButtonListener = new MenuButtonListener(this);
	
	/**
	 * Boxed, so it stays null until some code assigns it; getUserPhone unboxes it.
	 */
	public static Boolean isLogined;//判断是否已经登陆
	/**
	 * Replaced with a freshly decoded drawable in every onCreate, so all activities share the most
	 * recent one.
	 */
	public static Drawable loadingdrawable;//默认加载中图片
	
	/**
	 * Called from markLogout so the next login can store a new value, since setLAST_LOGIN_TIME
	 * only writes while this is empty.
	 */
	private static final void clearLAST_LOGIN_TIME(){
		LAST_LOGIN_TIME = "";
	}

	/**
	 * Display-ready text of the previous login, empty when unknown.
	 */
	private static String LAST_LOGIN_TIME= "";
	/**
	 * volatile makes a key written by markLogin on one thread visible to readers on other threads.
	 */
	private static volatile String SESSIONKEY = "";//注意多线程变量
	private static String serviceHotLine = "";
	private static boolean hasNewVersion = false;
	private static boolean isVip = false;
	/**
	 * Starts true and becomes false only when markLogin commits with a non-empty password;
	 * markLogout sets it back to true.
	 */
	public static boolean isVistor=true;//是否游客
	
	/**
	 * Parses the incoming last-login text; the two formatters below pick a short form for the
	 * current year and a year-first form otherwise.
	 */
	private static final SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
	private static final SimpleDateFormat sdfToThisYear = new SimpleDateFormat("MM.dd HH:mm", Locale.SIMPLIFIED_CHINESE);
	private static final SimpleDateFormat sdfToPreviousYear = new SimpleDateFormat("yyyy.MM.dd", Locale.SIMPLIFIED_CHINESE);

	/**
	 * In-memory avatar cache; needDownloadUserHead compares it with userHeadUrl to decide whether
	 * a fetch is needed.
	 */
	private static Drawable userHeadDrawable = null;
	private static String userHeadUrl = "";

	@SuppressLint("ShowToast")
	public BaseActivity() {
	}

	/**
	 * Builds a new formatter on each call and returns a 14-digit compact timestamp of the current
	 * local time.
	 */
	protected static final String GET_TIMESTAMP() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
		return formatter.format(new Date());
	}
	
	/**
	 * Reads the same preferences file the instance getters use, so any ContextWrapper, not only an
	 * activity, can reach the heartbeat text.
	 */
	public static String getHeartbeatMessage(ContextWrapper w) {
		return w.getSharedPreferences(SP_NAME_USERINFO, MODE_PRIVATE).getString(SP_KEY_HEARTBEAT_MSG, "");
	}

	public static final String getLAST_LOGIN_TIME() {
		return LAST_LOGIN_TIME;
	}
	
	/**
	 * The result depends entirely on the MD5 helper's getMD5ofStr.
	 */
	public static final String getMD5Password(String password) {
		MD5 md5 = new MD5();
		return md5.getMD5ofStr(password);
	}

	public static String getSESSIONKEY() {
		return SESSIONKEY;
	}

	public static String getServiceHotLine() {
		return serviceHotLine;
	}

	public static Drawable getUserHeadDrawable() {
		return userHeadDrawable;
	}

	public static String getUserHeadUrl() {
		return userHeadUrl;
	}

	public static boolean hasUserHeadDrawable() {
		return userHeadDrawable != null;
	}

	public static boolean hasUserHeadUrl() {
		// Treats null and empty alike, so clearing the URL with either counts as having no avatar.
		return userHeadUrl != null && !userHeadUrl.equals("");
	}

	public static boolean isHasNewVersion() {
		return hasNewVersion;
	}
	
	public static boolean isVip(){
		return isVip;
	}
	
	public static boolean isVisitor(){
		return isVistor;
	}

	/**
	 * Appends cmd to MODEL_URL and adds the session key encrypted with DesCipher; if encryption
	 * throws, the trace is printed and the plain key is sent, because the parameter is only
	 * reassigned on success.
	 */
	public static String linkModelURL(String cmd, String sessionkey) {
		try {
			sessionkey = DesCipher.DesJiaMi(sessionkey, "CHANGEME");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MODEL_URL+cmd+"?sessionkey="+sessionkey;
	}
	/**
	 * 动态网页适配手机屏幕大小
	 * @param cmd 命令
	 * @param sessionkey 用户验证
	 * @param activity 当前activity
	 * @return
	 */
	public static String linkModelURL2(String cmd, String sessionkey,Activity activity){
		int screenWidth = 0;
	    WindowManager windowManager = activity.getWindowManager();  
	    Display display = windowManager.getDefaultDisplay(); 
	    // Width in physical pixels; dividing by density below gives density-independent pixels,
	    // for example 1080 px at density 3.0 yields width=360.
	    screenWidth = display.getWidth();
	    DisplayMetrics metrics = new DisplayMetrics();
	    float density =  activity.getResources().getDisplayMetrics().density;
	    Log.v("宽度：", "宽度："+screenWidth);
	    Toast.makeText(activity, "宽度："+(int) (screenWidth / density), Toast.LENGTH_SHORT);
		try {
			// Same fallback as linkModelURL: on failure the unencrypted key goes into the URL.
			sessionkey = DesCipher.DesJiaMi(sessionkey, "CHANGEME");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MODEL_URL+cmd+"?sessionkey="+sessionkey+"&width="+(int) (screenWidth / density);
	}
	
	public static boolean needDownloadUserHead() {
		// True only when a URL is known but no drawable is cached yet.
		return userHeadDrawable == null && hasUserHeadUrl();
	}

	public static void setHasNewVersion(boolean hasNewVersion) {
		BaseActivity.hasNewVersion = hasNewVersion;
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public static boolean setHeartbeatMessage(ContextWrapper w, String message) {
		return w.getSharedPreferences(SP_NAME_USERINFO, MODE_PRIVATE).edit().putString(SP_KEY_HEARTBEAT_MSG, message).commit();
	}
	
	/**
	 * Does nothing when lastLoginTime is empty or a value is already cached, so the first login
	 * after a logout sets the text until markLogout clears it. A date in the current year becomes
	 * MM.dd HH:mm, an older one yyyy.MM.dd; text not matching yyyy-MM-dd HH:mm:ss is logged and
	 * leaves the cache empty.
	 */
	private static final void setLAST_LOGIN_TIME(String loginTime, String lastLoginTime) {
		try {
			if(!lastLoginTime.equals("")) {
				if(LAST_LOGIN_TIME.equals("")) {
					Date date = sdfFrom.parse(lastLoginTime);
					
					// The year is read before setTime so thisYear reflects the current clock
					// rather than the parsed date.
					Calendar c = Calendar.getInstance();
					int thisYear = c.get(Calendar.YEAR);
					
					c.setTime(date);
					int yearDate = c.get(Calendar.YEAR);
					
					if(yearDate == thisYear) {
						LAST_LOGIN_TIME = sdfToThisYear.format(date);
					} else {
						LAST_LOGIN_TIME = sdfToPreviousYear.format(date);				
					}
				}
			}
		} catch (ParseException e) {
			Log.e("setLOGIN_TIME", Log.getStackTraceString(e));
		}
	}

	public static void setServiceHotLine(String serviceHotLine) {
		BaseActivity.serviceHotLine = serviceHotLine;
	}

	public static void setUserHeadDrawable(Drawable userHeadDrawable) {
		BaseActivity.userHeadDrawable = userHeadDrawable;
	}

	public static void setUserHeadUrl(String userHeadUrl) {
		BaseActivity.userHeadUrl = userHeadUrl;
	}

	/**
	 * Android raises BadTokenException when the owning window is no longer valid, such as after
	 * its activity has finished; instead of crashing, the dialog and context class names and every
	 * stack frame are logged.
	 */
	public static void showDialogInSafeMode(Dialog d) {
		try {
			d.show();
		} catch (BadTokenException b) {
			String className = b.getClass().getSimpleName();

			Log.e(className, new StringBuilder().append(d.getClass().getCanonicalName()).append(" in ").append(d.getContext().getClass()
					.getCanonicalName()).append(" occurred ").append(className).toString());

			StackTraceElement[] trace = b.getStackTrace();
			for (StackTraceElement stackTraceElement : trace) {
				Log.e(className, stackTraceElement.toString());
			}
		}
	}

	/**
	 * Hook run right after every setContentView overload; subclasses call super first and then
	 * look up their own views.
	 */
	protected void bindViews() {
	}

	public AsyncHttpClient getAsyncHttpClient(){
		return AsyncHttpClientFactory.getClientInstance();
	}

	public String getBlackPointUpdateTime() {
		return getUserInfoSharedPreferences().getString(SP_KEY_BLACK_POINT_UPDATE_TIME, "");
	}

	protected String getDateTimeNow() {
		return DATE_FORMAT.format(new Date());
	}

	public Drawable getDefaultUserHead() {
		// Decodes the bundled default avatar on every call; nothing is cached.
		return new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.order_iconmr));
	}

	public String getFavorUpdateTime() {
		return getUserInfoSharedPreferences().getString(SP_KEY_FAVOR_MESSAGE_UPDATE_TIME, "");
	}

	public String getPassword() {
		return getUserInfoSharedPreferences().getString(SP_KEY_PASSWORD, "");
	}

	public String getToolUpdateTime() {
		return getUserInfoSharedPreferences().getString(SP_KEY_TOOL_UPDATE_TIME, "");
	}
	
	public SharedPreferences getUserInfoSharedPreferences(){
		return getSharedPreferences(SP_NAME_USERINFO, MODE_PRIVATE);
	}

	public String getUserName() {
		return getUserInfoSharedPreferences().getString(SP_KEY_NAME, "");
	}
	
	/**
	 * this.isLogined reads the static field, not the isLogined() preference method. The stored
	 * phone is returned only when that field is true; if it is still null, unboxing throws, the
	 * catch logs it and the empty string is returned.
	 */
	public String getUserPhone() {
		String phone ="";
		Log.v("当前登陆状态:","k:"+this.isLogined);
		try {
			if(this.isLogined){
				phone=getUserInfoSharedPreferences().getString(SP_KEY_PHONE, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phone;
	}
	
	/*
	 * 实际本机号码
	 */
	public String getUserPhone2() {
		// Unlike getUserPhone, ignores login state entirely.
		return getUserInfoSharedPreferences().getString(SP_KEY_PHONE, "");
	}
		
	/**
	 * 获取软件本地的版本名称
	 * @return
	 */
	public final String getVersionName() {
		// Stays empty if the package lookup fails.
		String versionName = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * EditText and other TextView subclasses go through hasText; a view that is neither a TextView
	 * nor an ImageView throws IllegalStateException.
	 */
	protected boolean hasValue(View view) {
		if (view instanceof TextView) {
			return ViewChecker.hasText((TextView) view);
		} else if (view instanceof ImageView) {
			return ViewChecker.hasImage((ImageView) view);
		} else {
			throw new IllegalStateException(new StringBuilder().append(view.getClass().getName()).append(" is not a view that can be checkeds")
					.toString());
		}
	}

	protected void hideInputPanel() {
		try {
			// When no view has focus, getCurrentFocus returns null and the resulting exception is
			// logged instead of propagated.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Log.e("hideInputPanel", new StringBuilder().append("Exception: ").append(Log.getStackTraceString(e)).toString());
		}
	}
	
	public boolean isAutoLogin() {
		return getUserInfoSharedPreferences().getBoolean(SP_KEY_AUTOLOGIN, false);
	}
	
	protected void initViews() {
	}
	
	/**
	 * 判断是否首次安装-未启动
	 * @return
	 */
	public boolean isFirstInstall() {
		Log.v("是首次aaa","111");
		SharedPreferences sp = getUserInfoSharedPreferences();
		// Reads true when the key was never written, then stores false at once, so only the first
		// call after install returns true; any check consumes the flag.
		boolean firstinstall = sp.getBoolean(SP_KEY_FIRST_INSTALL, true);
		if(firstinstall){
			//是首次启动
			Editor editor = sp.edit();
			editor.putBoolean(SP_KEY_FIRST_INSTALL,false);
			editor.commit();
			Log.v("是首次","111");
			return true;
		}else {
			Log.v("不是首次","111");
			return false;
		}
		
	}

	/**
	 * Reads the persisted flag, which is separate from the static isLogined field used by
	 * getUserPhone.
	 */
	public boolean isLogined() {
		return getUserInfoSharedPreferences().getBoolean(SP_KEY_ISLOGINED, false);
	}


	public boolean isWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as not on Wi-Fi.
		if ((activeNetInfo != null) && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI))
			return true;
		return false;
	}

	public void loadWeb(WebTitles title, String url) {
		Log.e("load web:", url);
		Intent intent = new Intent(this, WebActivity.class);
		// Extras are keyed by the IntentDataTypes constant names.
		intent.putExtra(IntentDataTypes.TITLE.name(), title);
		intent.putExtra(IntentDataTypes.URL.name(), url);
		startActivity(intent);
	}
	
	/**
	 * Saves the user details and logged-in flag in one commit. Only if that succeeds are the
	 * static session key, VIP flag and last-login text updated, with an empty password marking the
	 * user as a visitor. A failed commit leaves the session key as it was, forces visitor mode and
	 * returns false.
	 */
	public boolean markLogin(String name, String phone, String password, boolean autoLogin, String sessionkey,String logintime,String lastLoginTime,Boolean isVip2) {
		Log.v("是否已经登陆","登入");
		Editor editor = getUserInfoSharedPreferences().edit();
		editor.putString(SP_KEY_NAME, name);
		editor.putString(SP_KEY_PHONE, phone);
		editor.putBoolean(SP_KEY_ISLOGINED, true);
		editor.putString(SP_KEY_PASSWORD, password);
		editor.putBoolean(SP_KEY_AUTOLOGIN, autoLogin);
		Log.v("登陆测试A","1");
		boolean commitRes = editor.commit();
		if(commitRes){
			Log.v("登陆测试B","1");
			SESSIONKEY = sessionkey;
			isVip=isVip2;
			setLAST_LOGIN_TIME(logintime,lastLoginTime);
			if(password.equals("")){//密码是空的
				Log.v("是游客","1");
				isVistor=true;//是游客
			}else {
				Log.v("不是游客","1");
				isVistor=false;//不是游客
			}
		}else{//登陆失败
			isVistor=true;//是游客
		}
		return commitRes;
	}
	/**
	 * 退出登陆
	 */
	public boolean markLogout(){
		Log.v("是否已经登陆","登出");
		isVistor=true;
		setUserHeadUrl("");
		setUserHeadDrawable(null);
		clearLAST_LOGIN_TIME();
		// Only the logged-in flag is written; name, phone, password and auto-login stay in
		// preferences.
		return getUserInfoSharedPreferences().edit().putBoolean(SP_KEY_ISLOGINED, false).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*初始化默认加载中图片*/
		Bitmap loadimg = BitmapFactory.decodeResource(getResources(), R.drawable.img_list1);
		// The static is overwritten on each activity creation, replacing the previous instance.
		loadingdrawable = new BitmapDrawable(getResources(), loadimg);
		/*添加Activity列表*/
		AppExit.addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so MobclickAgent sees the span each screen is visible.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public boolean setAutoLogin(boolean autoLogin) {
		return getUserInfoSharedPreferences().edit().putBoolean(SP_KEY_AUTOLOGIN, autoLogin).commit();
	}

	/**
	 * All three overloads call bindViews before initViews, so listeners are attached to views
	 * already looked up; the reverse order would leave subclass fields null in initViews.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindViews();
		initViews();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindViews();
		initViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindViews();
		initViews();
	}


	public boolean setPassword(String password) {
		return getUserInfoSharedPreferences().edit().putString(SP_KEY_PASSWORD, password).commit();
	}

	public void showMessageBox(CharSequence message) {
		// The close button has no listener of its own; it and an outside touch both just dismiss.
		AlertDialog mesDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("关闭", null).create();
		mesDialog.setCanceledOnTouchOutside(true);
		showDialogInSafeMode(mesDialog);
	}

	public void showMessageBoxAndFinish(CharSequence message) {
		AlertDialog mesDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("关闭", null).create();
		mesDialog.setCanceledOnTouchOutside(true);
		// Finishing on dismiss covers every way the dialog closes: the button, an outside touch or
		// the back key.
		mesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				BaseActivity.this.finish();
			}
		});
		showDialogInSafeMode(mesDialog);
	}

	public void showToast(String string) {
		try {
			// One Toast is reused per activity, so quick successive calls replace its text instead
			// of queuing several toasts.
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			toast.setText(string);
			toast.show();
		} catch (Exception e) {
			Log.e("toast", Log.getStackTraceString(e));
		}
	}
	
	private Toast toast;
}
