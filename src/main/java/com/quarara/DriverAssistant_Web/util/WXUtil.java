/*
 * Shares text and web pages to the WeChat timeline through one static IWXAPI that initWX must
 * create before any send method runs. sendWebPageToWX checks that the client is installed, opens
 * it and passes the page to shareWebPage. shareWebPage either sends at once with the bundled logo
 * as the thumbnail, or stores the page fields in static state and downloads the icon on a worker
 * thread. That thread posts mUpdateResults_success back through cwjHandler, which reads the stored
 * fields to build and send the request.
 */
package com.quarara.DriverAssistant_Web.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

// 微信分享工具类，使用静态方法和变量
public class WXUtil {
	private static final String WX_PACKAGE_NAME = "com.tencent.mm";// 微信包名
	/**
	 * These fields carry a pending page share from shareWebPage to mUpdateResults_success; a
	 * second share started before the icon download ends overwrites them and the dialog reference.
	 */
	static Bitmap icon_bm = null;//==========微信分享
	static String wx_url;//==========微信分享
	static String wx_desc;//==========微信分享
	static String wx_title;//==========微信分享
	static String wx_iconurl;//==========微信分享
	static ProgressDialog pg;//==========微信分享
	/**
	 * Bound to the looper of the thread that first initialises WXUtil, so posted runnables run on
	 * that thread.
	 */
	final static Handler cwjHandler = new Handler();//==========微信分享
	/**
	 * Set by initWX; every send path dereferences it, so initWX must run first.
	 */
	static IWXAPI api;//==========微信分享
	private WXUtil() {// 禁止实例化
	}

	/**
	 * Encodes the whole bitmap as JPEG at quality 100; here it is fed the logo that getThumLogo
	 * has already scaled to 150x150.
	 */
	private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Crops the top-left square whose side is the shorter edge and draws it into an RGB_565
	 * bitmap, which has no alpha; a 300x200 icon yields its left 200x200 region, encoded as JPEG
	 * at quality 100. The square copy is always recycled, and the source only when needRecycle is
	 * set.
	 */
	public static byte[] bmpToByteArray2(Bitmap bmp, boolean needRecycle) {
		int width = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();
		int height = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// ByteArrayOutputStream.close has no effect, so the first pass returns the bytes.
		while (true) {
			canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
			if (needRecycle) {
				bmp.recycle();
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			bitmap.recycle();
			byte[] result = output.toByteArray();
			try {
				output.close();
				return result;
			} catch (Exception e) {
			}
			width = bmp.getHeight();
			height = bmp.getHeight();
		}
	}

	/**
	 * The id is the type followed by the current time in milliseconds, so two calls of the same
	 * type in the same millisecond get equal ids.
	 */
	static String buildTransaction(final String type) {// ==========微信分享
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// ==========微信分享
	public static Bitmap getBitmap(String imageUri) {
		// 显示网络上的图片
		Bitmap bitmap = null;
		// Any failure, such as a bad URL, a network error or undecodable data, is caught and
		// yields null; mUpdateResults_success treats null as no thumbnail.
		try {
			URL myFileUrl = new URL(imageUri);
			InputStream is = myFileUrl.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private static Bitmap getThumLogo(Activity aty) {
		Bitmap logo = BitmapFactory.decodeResource(aty.getResources(), R.drawable.app_quarara);
		// Scales to exactly 150x150 whatever the logo's aspect ratio, then frees the full-size
		// decode.
		Bitmap bmp = Bitmap.createScaledBitmap(logo, 150, 150, true);
		logo.recycle();
		return bmp;
	}

	// ==========微信分享
	static final Runnable mUpdateResults_success = new Runnable() {
		// Runs on cwjHandler's thread after the download. It dismisses the progress dialog first,
		// then sends even when icon_bm is null, in which case the message has no thumbData.
		@Override
		public void run() {
			// 准备数据分享
			pg.dismiss();// 关闭执行框
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = wx_url;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = wx_title;
			msg.description = wx_desc;
			if (icon_bm != null) {
				// The conversion recycles icon_bm, so that bitmap cannot be drawn again
				// afterwards.
				msg.thumbData = bmpToByteArray2(icon_bm, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	};

	public static void handle_getIcon(final Activity aty) {
		// This is an indeterminate, cancelable dialog; the code closes it only in
		// mUpdateResults_success.
		pg = ProgressDialog.show(aty, "", "正在准备图片资源...", true, true);
		new Thread() {
			@Override
			public void run() {
				try {
					// getBitmap catches its own errors, so the post is reached even when the
					// download fails.
					icon_bm = getBitmap(wx_iconurl);// 获得图片
					cwjHandler.post(mUpdateResults_success);// 关闭对话框并加载微信分享模块的ui
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 判断是否安装了微信客户端
	 *
	 * @return true 为安装
	 */
	public static boolean hasInstalledWx(final Activity aty) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent; the catch
			// turns that into false.
			PackageInfo packageInfo = aty.getPackageManager().getPackageInfo(WX_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The send methods all use the static api, so this must run first; it also passes the
	 * activity's launching intent to handler before registering the app id.
	 */
	public static IWXAPI initWX(Activity aty, final String wxAppId, IWXAPIEventHandler handler) {
		api = WXAPIFactory.createWXAPI(aty, wxAppId, true);
		api.handleIntent(aty.getIntent(), handler);
		api.registerApp(wxAppId);
		return api;
	}

	/**
	 * 检测是否安装微信客户端 , 如果安装则呼出,未安装则给予提示
	 * 
	 * @param aty
	 *            上下文
	 * @param share
	 *            分享的内容
	 */
	public static void sendMsgToWX(final Activity aty, final String share) {
		if (hasInstalledWx(aty)) {
			// Opens WeChat, then sends a text request whose text is share and whose description
			// repeats it with a prompt to confirm.
			api.openWXApp();
			updateWXStatus(share, "分享内容：\t\t" + share + "\n\n\t\t请直接点击【分享】确认发送 :)\n");
		} else {
			AlertDialog dialog = new AlertDialog.Builder(aty).setIcon(R.drawable.alert_dia_yellow_i).setTitle("未安装微信客户端").setMessage("请先安装最新版本微信客户端，再尝试分享 :)").setPositiveButton("关闭", null).setCancelable(true).create();
			dialog.setCanceledOnTouchOutside(true);
			BaseActivity.showDialogInSafeMode(dialog);
		}
	}

	// 调用分享:包括启动微信，加载图片和显示链接
	/**
	 * 尝试启动微信客户端分享网页
	 *
	 * @param wx_url
	 *            网页地址
	 * @param wx_title
	 *            标题
	 * @param desc
	 *            描述
	 * @param iconurl
	 *            小图图片地址
	 * @return true 尝试启动微信分享
	 */

	public static boolean sendWebPageToWX(final Activity aty, String wx_url, String wx_title, String desc, String iconurl) {
		if (hasInstalledWx(aty)) {
			api.openWXApp();
			// A null description becomes empty, so the appended confirmation prompt alone forms
			// the description.
			if (desc == null) {
				desc = "";
			}
			shareWebPage(aty, wx_url, wx_title, desc + "\n\n\t\t请直接点击【分享】确认发送 :)\n", iconurl);
			return true;
		} else {
			AlertDialog dialog = new AlertDialog.Builder(aty).setIcon(R.drawable.alert_dia_yellow_i).setTitle("未安装微信客户端").setMessage("请先安装最新版本微信客户端，再尝试分享 :)").setPositiveButton("关闭", null).setCancelable(true).create();
			dialog.setCanceledOnTouchOutside(true);
			BaseActivity.showDialogInSafeMode(dialog);
			return false;
		}
	}

	private static void shareWebPage(final Activity aty, String wx_url, String wx_title, String wx_desc, String wx_iconurl) {
		Log.v("调用到分享!!!!!!!", "1111111111     " + wx_iconurl);
		// iconurl must be non-null because equals is called on it. The literal "moren" selects the
		// bundled logo and an immediate send; any other value is treated as a URL to download.
		if (wx_iconurl.equals("moren")) {
			// 使用默认图标
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = wx_url;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = wx_title;
			msg.description = wx_desc;

			Bitmap bmp = getThumLogo(aty);
			if (bmp != null) {
				msg.thumbData = bmpToByteArray(bmp, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} else {
			// 先下载网络图标，再分享
			WXUtil.wx_url = wx_url;
			WXUtil.wx_title = wx_title;
			WXUtil.wx_desc = wx_desc;
			WXUtil.wx_iconurl = wx_iconurl;
			handle_getIcon(aty);
		}
	}

	/**
	 * Builds a text-only timeline request in which infoTitle becomes the message text and info its
	 * description.
	 */
	private static void updateWXStatus(String infoTitle, String info) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = infoTitle;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = info;// 描述

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// 表示发送给朋友圈 WXSceneTimeline 表示发送给朋友 WXSceneSession
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}
}
