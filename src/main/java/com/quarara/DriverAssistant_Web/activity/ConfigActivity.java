/*
 * The personal-center screen: it shows user details or login and register buttons depending on
 * login state, and routes taps on its rows to other screens, web pages, dialogs, sharing, SMS or
 * an update check. The bindViews and initViews overrides look up the views and attach listeners,
 * and most rows report to onClick. onClick either handles a tap on the spot or sets a target class
 * that is started after the switch. onResume repaints everything from the inherited login state
 * each time the screen returns. A cropped head image is uploaded on a background task, then cached
 * and shown on the UI thread.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.imageloader.ImageLoadListener;
import com.imageloader.ImageLoader;
import com.baidu.OverlayDemo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.WebActivity.WebTitles;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.DriverAssistant_Web.activity.base.ConfigBaseActivity;
import com.quarara.DriverAssistant_Web.util.UmengEventSender;
import com.quarara.DriverAssistant_Web.util.UmengEventSender.UmengEventTypes;
import com.quarara.DriverAssistant_Web.util.WXUtil;
import com.quarara.crypto.DesCipher;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * 配置页面（个人中心页面）
 * 
 */
public class ConfigActivity extends ConfigBaseActivity implements View.OnClickListener {

	/**
	 * Process-wide flag that limits the update check triggered by a "newVersion" intent extra to
	 * one run. It is volatile so a write on one thread is visible to readers on another.
	 */
	private static volatile boolean hasCheckedNewVersion = false;
	/**
	 * Both are assigned the most recently created instance in onCreate and are never cleared here,
	 * so readers reach whichever screen was created last.
	 */
	public static ConfigActivity instance = null;
	public static ConfigActivity thiz = null;

	/******************** views ********************/
	private Button logoutBtn, loginBtn, regisBtn;
	/**
	 * Tapping the layoutWIFI row flips this button's checked state.
	 */
	private ToggleButton togBtnWIFI;
	private TextView currentVersionTextView;

	private LinearLayout layoutUserMessage, layoutUserInfo, layoutLogReg,
			layoutNickname, layoutChangePassword, layoutQRCode, layoutCar,
			layoutLicense, layoutBreakRuleHandle, layoutRecord, layoutTs,
			layoutWIFI,layoutWDXCQ, layoutQCHC, layoutEvaluation, layoutShare, layoutUpdate,
			layoutHelp;
	/**
	 * Clicks go to the inherited setHeadImageListener. handlePersonInfo makes it clickable only
	 * for a logged-in user.
	 */
	ImageView headImageView;
	private ImageView vipUserImageView, normalUserImageView;
	private TextView headName, headPhone, message, name, lastLoginTime;
	private ImageView newVersionImageView;
	private LinearLayout l_sqmj;
    LinearLayout l_syll;
	/**
	 * Static, so one loader is shared by every instance. It is used by downloadHeadImage.
	 */
	static ImageLoader loader = new ImageLoader(); // 网络图片加载器

	@Override
	protected void bindViews() {
		// The base class binds its views first. Every id must exist in the config_activity layout,
		// otherwise findViewById returns null and the listener calls in initViews throw.
		super.bindViews();
		logoutBtn = (Button) findViewById(R.id.config_button_logout);
		loginBtn = (Button) findViewById(R.id.config_btn_login);
		regisBtn = (Button) findViewById(R.id.config_btn_regist);
		togBtnWIFI = (ToggleButton) findViewById(R.id.config_toggleButton_WIFIisScroll);
		layoutLogReg = (LinearLayout) findViewById(R.id.config_layout_login_regist);
		layoutUserMessage = (LinearLayout) findViewById(R.id.config_layout_header_message);
		headImageView = (ImageView) findViewById(R.id.config_image_user_head);
		vipUserImageView = (ImageView) findViewById(R.id.config_header_vip_imageView_user);
		normalUserImageView = (ImageView) findViewById(R.id.config_header_normal_imageView_user);
		headName = (TextView) findViewById(R.id.config_tv_head_name);
		headPhone = (TextView) findViewById(R.id.config_tv_head_phone);
		message = (TextView) findViewById(R.id.config_tv_message_num);
		layoutUserInfo = (LinearLayout) findViewById(R.id.config_layout_center_header);
		layoutNickname = (LinearLayout) findViewById(R.id.config_layout_nickname);
		layoutChangePassword = (LinearLayout) findViewById(R.id.config_layout_changePassword);
		layoutQRCode = (LinearLayout) findViewById(R.id.config_layout_qrcode);
		name = (TextView) findViewById(R.id.config_tv_name);
		lastLoginTime = (TextView) findViewById(R.id.config_tv_last_login_time);
		l_sqmj = (LinearLayout) findViewById(R.id.config_ll_sqmj);	
		layoutCar = (LinearLayout) findViewById(R.id.config_ll_car);
		layoutLicense = (LinearLayout) findViewById(R.id.config_ll_license);
		layoutBreakRuleHandle = (LinearLayout) findViewById(R.id.config_ll_breakRuleHandle);
		layoutRecord = (LinearLayout) findViewById(R.id.config_ll_record);
		layoutTs = (LinearLayout) findViewById(R.id.config_ll_ts);
		layoutWIFI = (LinearLayout) findViewById(R.id.config_ll_wifi);
		layoutWDXCQ = (LinearLayout) findViewById(R.id.config_ll_wdxcq);
		layoutQCHC = (LinearLayout) findViewById(R.id.config_ll_qchc);
		layoutEvaluation = (LinearLayout) findViewById(R.id.config_ll_evaluation);
		layoutShare = (LinearLayout) findViewById(R.id.config_ll_share);
		layoutUpdate = (LinearLayout) findViewById(R.id.config_ll_update);
		newVersionImageView = (ImageView) findViewById(R.id.config_newVersion_imageView);
		currentVersionTextView = (TextView) findViewById(R.id.config_currentVersion_textView);
		layoutHelp = (LinearLayout) findViewById(R.id.config_ll_help);
	}

	@Override
	protected void initViews() {
		// Depends on bindViews having filled these fields. The head image and l_syll are the only
		// views not routed to onClick.
		super.initViews();
		logoutBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		regisBtn.setOnClickListener(this);
		headImageView.setOnClickListener(setHeadImageListener);
		layoutChangePassword.setOnClickListener(this);
		layoutQRCode.setOnClickListener(this);
		layoutCar.setOnClickListener(this);
		layoutTs.setOnClickListener(this);
		layoutLicense.setOnClickListener(this);
		layoutBreakRuleHandle.setOnClickListener(this);
		layoutRecord.setOnClickListener(this);
		layoutWIFI.setOnClickListener(this);
		layoutWDXCQ.setOnClickListener(this);
		layoutQCHC.setOnClickListener(this);
		layoutEvaluation.setOnClickListener(this);
		layoutShare.setOnClickListener(this);
		layoutUpdate.setOnClickListener(this);
		layoutHelp.setOnClickListener(this);
		l_sqmj.setOnClickListener(this);
	}

	@Override
	protected void handleHeadImageAfterCrop(Bitmap bitmap) {
		// The upload runs off the UI thread. Only onPostExecute touches views, because it runs on
		// the UI thread.
		new AsyncTask<Bitmap, Void, Boolean>() {
			// Captured in doInBackground and read in onPostExecute. It shadows the method
			// parameter, which is passed in through execute.
			private Bitmap bitmap;
			String uploadAction = "upimage";

			@Override
			protected Boolean doInBackground(Bitmap... params) {
				Boolean success = true;
				try {
					// The user's phone is passed through DesCipher.DesJiaMi with a fixed key
					// before being appended as the mobile query parameter.
					String uploadUrl = "http://203.0.113.10/czxms/"
							+ "/App/app.aspx?action=editphoto&mobile="
							+ DesCipher.DesJiaMi(getUserPhone(), "DES_KEY_");
					Log.v("上传头像地址：", uploadUrl);
					bitmap = params[0];
					// The buffer's initial capacity equals the raw pixel size. For example, a
					// 200x200 ARGB_8888 bitmap has 800 row bytes times 200 rows, or 160000 bytes.
					// The stream still grows if the JPEG turns out larger.
					ByteArrayOutputStream baos = new ByteArrayOutputStream(
							bitmap.getRowBytes() * bitmap.getHeight());
					// JPEG at quality 60. The compressed bytes, not the bitmap, are what
					// uploadHeadImage receives.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
					ByteArrayInputStream bais = new ByteArrayInputStream(
							baos.toByteArray());
					success = uploadHeadImage(uploadUrl, bais);
				} catch (Exception e) {
					// Any exception, from encryption, compression or the upload, becomes false, so
					// the user sees the failure toast and nothing is rethrown.
					success = false;
				}
				return success;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				if (success) {
					Drawable bitmapDrawable = new BitmapDrawable(getResources(),
							bitmap);
					// The drawable is stored through the base class so that handlePersonInfo can
					// reuse it without downloading again.
					setUserHeadDrawable(bitmapDrawable);
					headImageView.setImageDrawable(bitmapDrawable);
					showToast("头像上传成功");
				} else {
					showToast("头像上传失败");
				}
			}
		}.execute(bitmap);
	}

	@Override
	public void onClick(View v) {
		// Cases that only need a plain screen switch set target. All other cases act on the spot
		// and leave target null, so the block after the switch skips them.
		Class<?> target = null;
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.config_button_logout: // 注销按钮
			// Logout runs in this order: mark logged out, turn off auto-login, notify HomeActivity
			// with what=1, set BaseActivity.isVistor, then repaint. The flag is set before the two
			// refresh calls, which branch on isVisitor().
			super.markLogout();
			super.setAutoLogin(false);
			sendMsg(this, 1);
			BaseActivity.isVistor = true;
			toggleLayoutByLoginState();
			handlePersonInfo();
			isLogined=false;
			// The "isJZMM_czxms" entry in "MyData" is written as the string "false", not a
			// boolean, so readers must compare strings. commit writes synchronously.
			SharedPreferences sharedPreferences=getSharedPreferences("MyData", MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putString("isJZMM_czxms", "false");
			editor.commit();
			break;

		case R.id.config_btn_login: // 登录按钮
			target = LoginActivity.class;
			break;

		case R.id.config_btn_regist: // 注册按钮
			target = RegisterActivity.class;
			break;

		case R.id.config_layout_changePassword: // 改密码
			target = ChangePasswordActivity.class;
			break;

		case R.id.config_layout_qrcode: // 二维码分享
			// The QR payload is the phone followed directly by the password, with no separator. An
			// empty result makes createQRCodeBitmap return null, and the dialog then shows no
			// image.
			Bitmap qRCodeBitmap = createQRCodeBitmap(getUserPhone()
					+ getPassword());
			showQRDialog(qRCodeBitmap);
			break;

		case R.id.config_ll_car: // 违章代办-我的车库
			// Each web row builds its URL from a page path and the user's phone through
			// linkModelURL, then opens it with loadWeb under a WebTitles title.
			loadWeb(WebTitles.我的车库,
					linkModelURL("/my/mycars.aspx", getUserPhone()));
			break;

		case R.id.config_ll_breakRuleHandle:// 违章代办-查询与代办
			loadWeb(WebTitles.违章代办,
					linkModelURL("/wz/wzbl.aspx", getUserPhone()));
			break;

		case R.id.config_ll_record: // 违章代办-代办记录
			loadWeb(WebTitles.代办记录,
					linkModelURL("/my/myrecords.aspx", getUserPhone()));
			break;

		case R.id.config_ll_ts: // 违章代办-我的投诉
			target = wdtslistActivity.class;
			break;

		case R.id.config_ll_license: // 违章代办-我的驾照
			loadWeb(WebTitles.我的驾照,
					linkModelURL("/my/myjsz.aspx", getUserPhone()));
			break;

		case R.id.config_ll_wifi: // 手机WIFI
			togBtnWIFI.toggle();
			break;

		case R.id.config_ll_wdxcq:// 服务-我的洗车券
			// An empty HomeActivity.gps_jd is treated as having no location. The nearby map screen
			// opens only when the field holds a value.
			if(HomeActivity.gps_jd.equals(""))
			{
				showMessageBox("未能定位到当前位置，附近洗车店功能暂不可用");
			}
			else
			{
				Intent intent1= new Intent(ConfigActivity.this,OverlayDemo.class);// 查询附近洗车行
				startActivity(intent1);
			}
			
			break;
		case R.id.config_ll_qchc: // 服务-清除缓存
			showMessageBox("本软件缓存数据已成功清除，现在您可以更顺畅地进行操作了！");
			break;

		case R.id.config_ll_evaluation: // 评价按钮
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The array is final so the anonymous listener can read it. The index which maps to a
			// label; for example, 0 gives "喜欢".
			final String evaluations[] = new String[] { "喜欢", "一般", "有待改进" };
			builder.setItems(evaluations, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showToast("您本次对应用的评价为：" + evaluations[which] + "，感谢您的参与");
				}
			});
			builder.show();
			break;

		case R.id.config_ll_share: // 分享按钮
			// -----友盟统计分享事件
			UmengEventSender.sendEvent(this, UmengEventTypes.shareSMS);
			// When WXUtil reports the app as installed, a web-page share is sent through
			// sendWebPageToWX. Otherwise the SMS composer opens with no recipient and a prefilled
			// body.
			if (WXUtil.hasInstalledWx(this)) { // 分享到微信
				sendWebPageToWX("http://203.0.113.10/App/down.html",
						"车主小秘书", "我正在使用车主小秘书，你也一起来吧！", "moren");
			} else {
				Uri smsToUri = Uri.parse("smsto:");
				intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body",
						"车主小秘书下载地址：http://203.0.113.10/apk/DriverAssistant_Web.apk");
				startActivity(intent);
			}
			break;
		case R.id.config_ll_sqmj:
			showMessageBox("该功能暂时未开放！");
			break;
        case R.id.config_ll_help:
        	loadWeb(WebTitles.帮助,linkModelURL("/help/help.aspx", getUserPhone()));
			break;
		case R.id.config_ll_update: // 检查更新
			UmengEventSender.sendEvent(this, UmengEventTypes.checkUpdate);
			// Auto-popup is turned off so the listener below decides what to show. The listener
			// must be registered before forceUpdate starts the check.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在检查新版本");
			dialog.show();
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse ui) {
					// The dialog is dismissed before the switch, so it closes for every status.
					// Codes other than 0 to 3 show nothing.
					dialog.dismiss();
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(ConfigActivity.this, ui);
						break;

					case 1: // has no update
						showToast("已经是最新版本了");
						break;

					case 2: // none wifi
						showToast("没有wifi连接， 只在wifi下更新");
						break;

					case 3: // time out
						showToast("服务器连接超时，请重试");
						break;
					}
				}
			});

			UmengUpdateAgent.forceUpdate(this);

			break;

		default:
			break;
		}

		// Reached only by the navigation cases. The intent is the one created at the top, with no
		// extras.
		if (target != null) {
			intent.setClass(this, target);
			startActivity(intent);
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// performClick inside checkNewVersionFromIntent reaches onClick only if layoutUpdate has
		// already been bound and given its listener by this point.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_activity);
		instance = this;
		thiz = this;
		super.api = WXUtil.initWX(this, "WX_APP_ID_PLACEHOLDER", this);
		checkNewVersionFromIntent();
		// This row is bound and wired here instead of in bindViews. It opens WebActivity with no
		// extras.
		l_syll = (LinearLayout)findViewById(R.id.config_ll_syll);
		l_syll.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfigActivity.this, WebActivity.class);
				startActivity(intent);
				
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so a login finished in LoginActivity shows up
		// without recreating the activity.
		super.onResume();
		toggleNewVersionMark();
		toggleLayoutByLoginState();
		handlePersonInfo();
		toggleBottomButton();
	}

	private void toggleNewVersionMark() {
		// The text is "version " plus the version name. INVISIBLE keeps the indicator's space, so
		// the row layout does not shift.
		currentVersionTextView.setText("version " + getVersionName());
		if (isHasNewVersion()) {
			newVersionImageView.setVisibility(View.VISIBLE);
		} else {
			newVersionImageView.setVisibility(View.INVISIBLE);
		}
	}

	private void toggleLayoutByLoginState() {
		// For a visitor the message row becomes INVISIBLE and keeps its space, while the user info
		// block and logout button are GONE.
		if (isVisitor()) {
			layoutUserMessage.setVisibility(View.INVISIBLE);
			layoutUserInfo.setVisibility(View.GONE);
			layoutLogReg.setVisibility(View.VISIBLE);
			logoutBtn.setVisibility(View.GONE);
		} else {
			layoutUserMessage.setVisibility(View.VISIBLE);
			layoutUserInfo.setVisibility(View.VISIBLE);
			layoutLogReg.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.VISIBLE);
		}
	}

	private void handlePersonInfo() {
		// A visitor gets a fixed name, an empty phone and the default head image, and the head
		// cannot be tapped to change it.
		if (isVisitor()) { // 未登录
			headName.setText("游客");
			headPhone.setText("");
			headImageView.setClickable(false);
			headImageView.setImageResource(R.drawable.config_head_default);
		} else { // 已登录
			headName.setText(getUserName());
			headPhone.setText(getUserPhone());
			headImageView.setClickable(true);
			downloadHeadImage("http://203.0.113.10/czxms/" + getUserHeadUrl(), headImageView);
			// Head image priority: a server URL, downloaded when needDownloadUserHead says so and
			// otherwise taken from the cache; then a cached drawable; then the default image.
			if (hasUserHeadUrl()) {
				if (needDownloadUserHead()) {
					downloadHeadImage("http://203.0.113.10/czxms/" + getUserHeadUrl(),
							headImageView);
				} else {
					headImageView.setImageDrawable(getUserHeadDrawable());
				}
			} else if (hasUserHeadDrawable()) {
				headImageView.setImageDrawable(getUserHeadDrawable());
			} else {
				headImageView.setImageDrawable(getDefaultUserHead());
			}

			if (isVip()) {
				Log.v("是VIP", "1");
				vipUserImageView.setVisibility(View.VISIBLE);
				normalUserImageView.setVisibility(View.GONE);
			} else {
				Log.v("不是VIP", "1");
				vipUserImageView.setVisibility(View.GONE);
				normalUserImageView.setVisibility(View.VISIBLE);
			}

			// The message count is set to the fixed text 0 here.
			message.setText("0");
			name.setText(getUserName());
			lastLoginTime.setText(getLAST_LOGIN_TIME());
		}
	}

	public static boolean isHasCheckedNewVersion() {
		return hasCheckedNewVersion;
	}

	public static void setHasCheckedNewVersion(boolean hasCheckedNewVersion) {
		ConfigActivity.hasCheckedNewVersion = hasCheckedNewVersion;
	}

	private void checkNewVersionFromIntent() {
		// For example, the first launch with newVersion=true runs the check and sets the flag.
		// Later launches with the same extra skip it until the flag is reset through
		// setHasCheckedNewVersion.
		if (getIntent().getBooleanExtra("newVersion", false)) {
			if (!hasCheckedNewVersion) {
				layoutUpdate.performClick();
				hasCheckedNewVersion = true;
			}
		}
	}

	private Bitmap createQRCodeBitmap(String string) {
		// Fixed 200x200 output. The method returns null for empty input or when encoding throws
		// WriterException.
		int width = 200;
		int height = 200;
		try {
			Log.i("QRCode", "生成二维码");
			if (!TextUtils.isEmpty(string)) {
				new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, width,
						height);
				// The UTF-8 character-set hint lets non-ASCII input be encoded.
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(string,
						BarcodeFormat.QR_CODE, width, height, hints);
				int[] pixels = new int[width * height];
				// The matrix is copied row by row into a row-major array. For example, the module
				// at x=5, y=2 goes to pixels[2*200+5] = pixels[405], set to opaque black, or to
				// opaque white when unset.
				for (int i = 0; i < height; i++) {
					for (int j = 0; j < width; j++) {
						if (bitMatrix.get(j, i)) {
							pixels[i * width + j] = 0xFF000000;
						} else {
							pixels[i * width + j] = 0xFFFFFFFF;
						}
					}
				}
				// RGB_565 stores no alpha, which suits a pure black-and-white image.
				return Bitmap.createBitmap(pixels, width, height,
						Bitmap.Config.RGB_565);
			}

		} catch (WriterException e) {
			Log.e("QRCode", Log.getStackTraceString(e));
		}
		return null;
	}

	private void showQRDialog(Bitmap bitmap) {
		// The image is centered in a white full-width container so the code has a light margin.
		// The close button has no listener and only dismisses the dialog.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		LinearLayout linearLayout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.addView(imageView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("我的专属二维码").setView(linearLayout)
				.setPositiveButton("关闭", null).setCancelable(true).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	private void downloadHeadImage(final String imageUrl,
			final ImageView imageView) {
		// Runs on the UI thread. Both the immediate return value and the imageLoaded callback
		// cache the drawable and show it, so either delivery path updates the view.
		runOnUiThread(new Runnable() {
			public void run() {
				Drawable drawable = loader.loadDrawable(imageUrl,
						new ImageLoadListener() {
							@Override
							public void imageLoaded(Drawable drawable) {
								try {
									setUserHeadDrawable(drawable);
									imageView.setImageDrawable(drawable);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				if (drawable != null) {
					setUserHeadDrawable(drawable);
					imageView.setImageDrawable(drawable);
				}
			}
		});
	}

	/**
	 * 通过短信订制业务
	 */
	public static void makeOrder(final Activity activity) {
		// Nothing is sent from this code. The positive button logs an event and opens the SMS
		// composer with a prefilled recipient and body, and the user still has to send. Cancel or
		// tapping outside simply closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setMessage(
						"编辑短信进行车主小秘书业务订制，资费为2元/月，" + "发送订制短信即将产生通讯资费，" + "是否继续？")
				.setPositiveButton("进入编辑短信", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						// -------友盟统计事件
						UmengEventSender.sendEvent(activity,
								UmengEventTypes.orderVip);
						Uri uri = Uri.parse("smsto:" + "1065000000000");
						intent = new Intent(Intent.ACTION_SENDTO, uri);
						intent.putExtra("sms_body", "KTWZ");
						activity.startActivity(intent);
					}
				}).setNegativeButton("取消定制", null).setCancelable(true).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	private static void sendMsg(Activity activity, int msg) {
		// Posts what=msg with the activity as obj to HomeActivity.handler, which must already be
		// set or sendMessage throws.
		Message message = new Message();
		message.what = msg;
		message.obj = activity;
		HomeActivity.handler.sendMessage(message);
	}

	private void toggleBottomButton() {
		// Checks the settings tab and makes it unclickable, so tapping it while on this screen
		// does nothing.
		RadioButton rb = (RadioButton) findViewById(R.id.settingRadioButton);
		rb.setChecked(true);
		rb.setClickable(false);
	}
}
