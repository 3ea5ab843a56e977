/*
 * Shows one shop's details: onCreate binds the text views, fills the header from the static title,
 * sets up a call-confirmation dialog and then calls handle_getDetail. handle_getDetail fetches the
 * shop record on a worker thread, parses it into the string fields and posts a success or failure
 * Runnable through cwjHandler, so the views are only touched on the main thread. The static sjid
 * and title must be set before this activity starts. onDestroy drops any pending posts.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.ImageLoadListener;
import com.imageloader.ImageLoader;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.crypto.DesCipher;

import org.json.JSONObject;

@SuppressLint ("NewApi") public class sjdetailActivity extends BaseActivity implements
		View.OnClickListener {

	// Shop id appended to the request URL; shared statically, so the caller sets it before
	// launching this screen.
	public static String sjid;
	// Header text; onCreate calls replace on it, so it must be non-null by then.
	public static String title;

	// Replaced with a fresh loader on every onCreate.
	private static ImageLoader imageLoader = null;

	private ImageButton back;
	private TextView titleTextView;

	ImageView imgtop;
	TextView text_title;
	TextView text_sjname;
	TextView text_price;
	TextView text_distance;
	TextView text_lxdh;
	TextView text_address;
	TextView text_time;
	TextView text_detail;

	LinearLayout l_call;
	
	ProgressDialog progressDialog;

	String dl_msg;
	// These fields are written by the worker thread and read only by mUpdateResults_success after
	// it is posted.
	String sjname;
	String price;
	String distance;
	String lxdh;
	String address;
	String time;
	String detail;
	String imgurl;

	// Created with the activity on the main thread, so Runnables posted from the worker run on the
	// UI thread.
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			
			text_sjname.setText(sjname);
			text_price.setText(price);
			// For example, an Area of "3.2" is shown as "3.2km".
			text_distance.setText(String.valueOf(distance) + "km");
			text_lxdh.setText("联系电话：" + lxdh);
			text_address.setText("商家地址：" + address);
			text_time.setText("营业时间：" + time);
			text_detail.setText(detail);

			loadImageHead(imgurl);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			showMessageBox(getText(R.string.network_error));
		}
	};

	// The progress dialog is shown first, so each of the two Runnables begins by dismissing it.
	private void handle_getDetail() {

		try {
			progressDialog = ProgressDialog
					.show(this, "", "正在获取详情...", true,true);
		}
		catch(Exception ep){
			ep.printStackTrace();
		}
		new Thread() {
			public void run() {
				try {
					String getUrl = "http://203.0.113.40:8097/Interface.aspx?method=GetShopDetailById&"
							+ "lng=" + HomeActivity.gps_wd + "&lat="
							+ HomeActivity.gps_jd + "&id=" + sjid;

					String httpreturn = DesCipher.getHtml2(getUrl);
					Log.v("商家页面返回：", httpreturn);

					// Drops the last and then the first character, e.g. "[{...}]" becomes "{...}",
					// leaving the single object for JSONObject.
					httpreturn = httpreturn.substring(0,
							httpreturn.length() - 1);
					httpreturn = httpreturn.substring(1, httpreturn.length());
					JSONObject json = new JSONObject(httpreturn); // 创建JSONObject对象

					sjname = json.getString("ShopName");
					price = json.getString("Remark");
					// Remark such as "50元" becomes 50.0, and the price shown is 50.0 * 0.8, giving
					// "40.0元". A non-numeric Remark throws and takes the failure path.
					double sj_youhui = Double.parseDouble(price
							.replace("元", ""));
					price = String.valueOf(sj_youhui * 0.8) + "元";
					distance = json.getString("Area");
					lxdh = json.getString("Telphone");
					address = json.getString("Address");
					time = json.getString("OpenTime");
					detail = json.getString("Remark2");
					imgurl = DesCipher.baseUrl 
							+ "/shops/"
							+ json.getString("PicUrl");

					cwjHandler.post(mUpdateResults_success);

				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		}.start();
	}

	@Override protected void bindViews() {
		super.bindViews();

		this.back = (ImageButton) findViewById(R.id.btn_back);

	}

	// Exposed to JavaScript; starts an ACTION_CALL dial for the given number.
	@JavascriptInterface public void callTel(String num) {

		Uri uriNumber = Uri.parse("tel:" + num);
		Intent intent = new Intent(Intent.ACTION_CALL, uriNumber);
		startActivity(intent);
	}

	@Override protected void initViews() {
		super.initViews();

		this.back.setOnClickListener(this);

	}

	// Uses the cached drawable at once if the loader returns one; otherwise the listener sets the
	// image when loading finishes.
	void loadImageHead(String img_url) {
		Log.v("图片地址：", img_url);
		Drawable cachedImage = imageLoader.loadDrawable(img_url,
				new ImageLoadListener() {
					public void imageLoaded(Drawable imageDrawable) {
						try {
							imgtop.setImageDrawable(imageDrawable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Null means not yet cached; the listener above fills imgtop later.
		if (cachedImage == null)
			return;
		imgtop.setImageDrawable(cachedImage);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			try {
				// Also closes ConfigActivity's instance; any exception there is caught so this
				// activity still finishes.
				ConfigActivity.instance.finish();
			}
			catch(Exception ep){
				ep.printStackTrace();
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sjdetail);
		Log.v("在WEB页面", "1");

		imageLoader = new ImageLoader(); // 加载图片
		imgtop = (ImageView) findViewById(R.id.img);

		this.text_title = (TextView) findViewById(R.id.element_2);
		this.text_sjname = (TextView) findViewById(R.id.element_3);
		this.text_price = (TextView) findViewById(R.id.element_4);
		this.text_distance = (TextView) findViewById(R.id.element_5);
		this.text_lxdh = (TextView) findViewById(R.id.element_6);
		this.text_address = (TextView) findViewById(R.id.element_7);
		this.text_time = (TextView) findViewById(R.id.element_8);
		this.text_detail = (TextView) findViewById(R.id.element_9);

		text_title.setText(title.replace("商家名称：", ""));
		imgtop.setBackgroundResource(R.drawable.nph_place0_select);

		l_call = (LinearLayout) findViewById(R.id.calllayout);
		l_call.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(sjdetailActivity.this)
						.setTitle("提示")
						.setMessage("是否拨打商家电话？")
						.setNegativeButton("否", null)
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The number is read back from the displayed text by
										// removing the "联系电话：" label, so before the details load
										// it uses whatever the view holds.
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ text_lxdh
																		.getText()
																		.toString()
																		.replace(
																				"联系电话：",
																				"")));

										startActivity(intent);
									}
								}).show();
			}
		});
		handle_getDetail();
	}

	@Override protected void onDestroy() {
		// Removes pending Runnables so neither updates views or dialogs after the activity is
		// destroyed.
		cwjHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
