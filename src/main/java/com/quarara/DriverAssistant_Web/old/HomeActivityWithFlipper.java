/*
 * Home screen that shows a six-page advert image flipper, with a row of radio-button dots that
 * follows the current page, plus badges and a counter for new content. onCreate fills the flipper
 * with placeholder pages, hides the badges, installs a static Handler that routes messages to
 * handle_csh, and calls handle_csh in visitor or registered mode depending on auto-login. The
 * mUpdateResults runnable reads the now_* strings, sets badge visibility, loads each non-empty
 * advert's image into its fixed page, and appends its decoded link to imgurl. Tapping a page opens
 * the link in imgurl at the displayed page index.
 */
package com.quarara.DriverAssistant_Web.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.imageloader.ImageLoadListener;
import com.imageloader.ImageLoader;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.HomeBaseActivity;
import com.quarara.DriverAssistant_Web.activity.base.NotifiableViewFlipper;
import com.quarara.DriverAssistant_Web.activity.base.NotifiableViewFlipper.OnFlipListener;
import com.quarara.DriverAssistant_Web.util.AppExit;
import com.quarara.crypto.DesCipher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class HomeActivityWithFlipper extends HomeBaseActivity {
	/**
	 * Decoded advert links, appended in slot order ad1 to ad6; empty slots add nothing.
	 */
	ArrayList imgurl = new ArrayList();
	static final int[] AD_POINT_IDS = { R.id.ad_point_1, R.id.ad_point_2,
			R.id.ad_point_3, R.id.ad_point_4, R.id.ad_point_5, R.id.ad_point_6, }; // 底部小点1-6的ID
	/**
	 * Six pages, one per dot; adIds must hold at least this many entries.
	 */
	private static final int AD_FLIPPER_COUNT = AD_POINT_IDS.length; // 广告滚动条数，子View数量
	private ImageView[] adFlipperImageViews; // ImageViews shown in the flipper.
	NotifiableViewFlipper adViewFlipper;
	RadioGroup adPointRadioGroup; // Group of the page pointers
	private static ImageLoader loader = null;
	public static Handler handler;
	TextView text_shuzi_wz;
	ImageView img_new_wzhd, img_new_sygj;
	ProgressDialog pg;
	String now_ad1;
	String now_ad2;
	String now_ad3;
	String now_ad4;
	String now_ad5;
	String now_ad6;
	String now_shuzi_wz;
	String now_time_sygj;
	String now_time_wzhd;

	private int[] adIds = { // 将轮番播放的广告图片添加进数组
	R.drawable.guanggao, R.drawable.guanggao, R.drawable.guanggao,
			R.drawable.guanggao, R.drawable.guanggao, R.drawable.guanggao, };

	/** 添加广告轮播图片到ViewFlipper中 */
	private void addAdFlipperImageViews() {
		// Sized from AD_POINT_IDS so every page has a matching dot; adViewFlipper must already be
		// bound or addView throws.
		adFlipperImageViews = new ImageView[AD_FLIPPER_COUNT];

		for (int i = 0; i < AD_FLIPPER_COUNT; i++) { // add flipper images
			ImageView v = makeAdFlipperImageView();
			v.setImageResource(adIds[i]);
			// Every page shares one listener, so the link opened depends on the displayed page at
			// click time, not on which view was tapped.
			v.setOnClickListener(adFlipperImageViewListener);
			adFlipperImageViews[i] = v;
			adViewFlipper.addView(v);
		}
	}

	private View.OnClickListener adFlipperImageViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens a link only if the list reaches this page, e.g. page 3 needs at least 4 links;
			// otherwise the tap does nothing.
			if (adViewFlipper.getDisplayedChild() + 1 <= imgurl.size()) {
				loadWeb(null, (String) imgurl
						.get(adViewFlipper.getDisplayedChild()));
			}
		}
	};

	/** Flipping广告条目监听 */
	private OnFlipListener adFlipListener = new OnFlipListener() {
		@Override
		public void onShowNext(NotifiableViewFlipper view) {
			// The displayed child index doubles as the dot index, so the flipper must not hold
			// more children than AD_POINT_IDS has entries.
			adPointRadioGroup
					.check(AD_POINT_IDS[view.getDisplayedChild()]);
		}

		@Override
		public void onShowPrevious(NotifiableViewFlipper view) {
			adPointRadioGroup
					.check(AD_POINT_IDS[view.getDisplayedChild()]);
		}
	};

	/** ViewFlipper中添加的ImageView对象 */
	private ImageView makeAdFlipperImageView() {
		ImageView v = new ImageView(this);
		v.setBackgroundColor(Color.WHITE);
		// FIT_XY stretches the image to the whole page without keeping its aspect ratio.
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		v.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return v;
	}

	/**
	 * 初始化应用程序
	 * 
	 * @param visitorMode
	 *            访问模式：true：游客模式，false：注册模式
	 */
	public void handle_csh(final Activity activity, final boolean visitorMode) {
		// Indeterminate and cancelable, so the user can dismiss it with Back.
		pg = ProgressDialog.show(this, "", "正在初始化...", true,
				true);
		new Thread() {
			public void run() {
				// no initialization work is done here
			}
		}.start();
	}

	/**
	 * 显示初始化失败对话框，可重试或退出程序
	 * 
	 * @param activity
	 *            当前Activity对象
	 * @param visitorMode
	 *            是否为游客访问模式
	 */
	private void exit(final Activity activity, final boolean visitorMode) {
		// Posted to the UI thread so it can be called from a worker thread; the dialog can't be
		// cancelled, forcing a choice between retrying handle_csh with the same activity and mode,
		// or AppExit.exit.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
						.setTitle("程序初始化失败")
						.setMessage("网络不佳，是否重试初始化程序？")

						.setPositiveButton("重试", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										HomeActivityWithFlipper.this
												.handle_csh(activity,
														visitorMode);
									}
								})
						.setNegativeButton("退出程序",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AppExit.exit();
									}
								})
						.setCancelable(false).create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		});

	}

	@Override
	protected void bindViews() {
		super.bindViews();
		// adViewFlipper must be assigned here before initViews and addAdFlipperImageViews
		// dereference it.
		adViewFlipper = (NotifiableViewFlipper) findViewById(R.id.ad_view_flipper);
		adPointRadioGroup = (RadioGroup) findViewById(R.id.ad_point_group);

	}

	@Override
	protected void initViews() {
		super.initViews();
		// Keeps the dots in step with the flipper whenever it moves forward or back.
		adViewFlipper.setOnFlipListener(adFlipListener);

	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never closes the screen directly; it asks first, and Cancel
		// or a tap outside just dismisses.
		AlertDialog alertDialog = new AlertDialog.Builder(HomeActivityWithFlipper.this)
				.setMessage("是否退出程序？")

				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppExit.exit();
							}
						}).setNegativeButton("取消", null).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homegrid);
		// Static loader, replaced on each onCreate; loadImgAD fetches every advert image through
		// it.
		loader = new ImageLoader();
		addAdFlipperImageViews();
		text_shuzi_wz = (TextView) findViewById(R.id.shuzi_wz);
		img_new_wzhd = (ImageView) findViewById(R.id.img_new_wzhd);
		img_new_sygj = (ImageView) findViewById(R.id.img_new_sygj);
		// Created on the UI thread and exposed statically so other code can post to it; what 0
		// starts registered mode, 1 starts visitor mode, and other values are ignored. msg.obj
		// must be an Activity or the cast throws.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						handle_csh((Activity) msg.obj, false);
						break;
					case 1:
						handle_csh((Activity) msg.obj, true);
						break;
					}

				}
			};
		};

		// Badges stay hidden until mUpdateResults decides otherwise.
		text_shuzi_wz.setText("0");
		text_shuzi_wz.setVisibility(View.INVISIBLE);
		img_new_wzhd.setVisibility(View.INVISIBLE);
		img_new_sygj.setVisibility(View.INVISIBLE);

		// Auto-login means registered mode (visitorMode false); otherwise visitor mode.
		if (isAutoLogin()) {
			handle_csh(this, false);
		} else {
			handle_csh(this, true);
		}

	}

	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// Shows each new-content badge when BJDX returns true for the latest time and the
			// stored update time.
			if (DesCipher.BJDX(now_time_wzhd, getBlackPointUpdateTime())) {
				img_new_wzhd.setVisibility(View.VISIBLE);
			} else {
				img_new_wzhd.setVisibility(View.INVISIBLE);
			}
			if (DesCipher.BJDX(now_time_sygj, getToolUpdateTime())) {
				img_new_sygj.setVisibility(View.VISIBLE);
			} else {
				img_new_sygj.setVisibility(View.INVISIBLE);
			}
			// now_shuzi_wz must not be null; an empty value hides the counter rather than showing
			// blank text.
			if (now_shuzi_wz.equals("")) {
				text_shuzi_wz.setVisibility(View.INVISIBLE);
			} else {
				text_shuzi_wz.setVisibility(View.VISIBLE);
				text_shuzi_wz.setText(now_shuzi_wz);
			}
			String s;

			// 每条广告格式：图片路径|...|链接地址
			if (!now_ad1.equals("")) {
				s = now_ad1.substring(0, now_ad1.indexOf("|"));
				loadImgAD(com.quarara.crypto.DesCipher.imageBaseUrl + s, 0);
				s = now_ad1.substring(now_ad1.indexOf("|") + 1,
						now_ad1.length());
				s = s.substring(s.indexOf("|") + 1, s.length());
				imgurl.add(decodeURL(s));
			}
			// Slots 2 to 6 parse the same way; each writes to its own fixed page, and imgurl is
			// never cleared here, so repeated runs append further links.
			if (!now_ad2.equals("")) {
				s = now_ad2.substring(0, now_ad2.indexOf("|"));
				loadImgAD(com.quarara.crypto.DesCipher.imageBaseUrl + s, 1);
				s = now_ad2.substring(now_ad2.indexOf("|") + 1,
						now_ad2.length());
				s = s.substring(s.indexOf("|") + 1, s.length());
				imgurl.add(decodeURL(s));
			}
			if (!now_ad3.equals("")) {
				s = now_ad3.substring(0, now_ad3.indexOf("|"));
				loadImgAD(com.quarara.crypto.DesCipher.imageBaseUrl + s, 2);
				s = now_ad3.substring(now_ad3.indexOf("|") + 1,
						now_ad3.length());
				s = s.substring(s.indexOf("|") + 1, s.length());
				imgurl.add(decodeURL(s));
			}
			if (!now_ad4.equals("")) {
				s = now_ad4.substring(0, now_ad4.indexOf("|"));
				loadImgAD(com.quarara.crypto.DesCipher.imageBaseUrl + s, 3);
				s = now_ad4.substring(now_ad4.indexOf("|") + 1,
						now_ad4.length());
				s = s.substring(s.indexOf("|") + 1, s.length());
				imgurl.add(decodeURL(s));
			}
			if (!now_ad5.equals("")) {
				s = now_ad5.substring(0, now_ad5.indexOf("|"));
				loadImgAD(com.quarara.crypto.DesCipher.imageBaseUrl + s, 4);
				s = now_ad5.substring(now_ad5.indexOf("|") + 1,
						now_ad5.length());
				s = s.substring(s.indexOf("|") + 1, s.length());
				imgurl.add(decodeURL(s));
			}
			if (!now_ad6.equals("")) {
				s = now_ad6.substring(0, now_ad6.indexOf("|"));
				loadImgAD(com.quarara.crypto.DesCipher.imageBaseUrl + s, 5);
				s = now_ad6.substring(now_ad6.indexOf("|") + 1,
						now_ad6.length());
				s = s.substring(s.indexOf("|") + 1, s.length());
				imgurl.add(decodeURL(s));
			}
		}
	};

	/**
	 * Decodes percent escapes as UTF-8, and '+' becomes a space; on UnsupportedEncodingException
	 * it logs and returns the input unchanged.
	 */
	final String decodeURL(String s) {
		try {
			s = URLDecoder.decode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("decodeURL", Log.getStackTraceString(e));
		}
		return s;
	}

	void loadImgAD(String url, final int xh) {
		// A non-null return is used at once below; otherwise the listener sets the page when
		// loading completes, and any exception from that update is only printed.
		Drawable draw = loader.loadDrawable(url, new ImageLoadListener() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				try {
					((ImageView) adViewFlipper.getChildAt(xh))
							.setImageDrawable(imageDrawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Page xh must exist and be an ImageView, as addAdFlipperImageViews guarantees for indexes
		// 0 to 5.
		if (draw != null) {
			((ImageView) adViewFlipper.getChildAt(xh)).setImageDrawable(draw);
		}
	}
}
