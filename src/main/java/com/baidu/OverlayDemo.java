/*
 * Shows nearby shops three ways: as map markers, as a paged list, and as a ticket web page.
 * onCreate wires the views, then starts background fetches (handle_getZB for markers, handle_getHZ
 * for the list). Each fetch fills parallel string lists from a JSON array and posts a Runnable to
 * cwjHandler, so drawing happens back on the UI thread. Index i in every list of a group describes
 * the same shop, and a marker's title carries that index so a click can look the shop up again.
 * Scrolling to the bottom renders the next ten already-fetched entries. The web page calls
 * openEwmTicket through the "android" bridge to show a QR dialog.
 */
package com.baidu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.LazyScrollView.OnScrollListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dratara.Location;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;
import com.quarara.DriverAssistant_Web.activity.sjdetailActivity;
import com.quarara.crypto.DesCipher;
import com.imageloader.ImageLoadListener;
import com.imageloader.ImageLoader;
import com.kj.list_hzxcd;
import com.kj.list_syjl;
import com.kj.map_show;
import com.kj.showewm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OverlayDemo extends BottomWithBackBtnActivity {
	// 定义地图相关
		MapView mMapView = null;
		BaiduMap mBaiduMap = null;
		InfoWindow mInfoWindow;

		// 添加多个覆盖物标记
		private Marker mMarkerA;
		private Marker mMarkerB;
		private Marker mMarkerC;
		private Marker mMarkerD;
		Location app;
		ArrayList al_lt = new ArrayList();
		/**
		 * Filled by handle_getZB's worker thread. Entry i of sj_jd, sj_wd, sj_id, sj_name, sj_zt,
		 * sj_address, sj_phone and sj_imgurl belongs to one shop. sj_jd holds the JSON "Lat" and
		 * sj_wd the "Lng", and they are passed to LatLng in that order.
		 */
		ArrayList<String> sj_jd = new ArrayList();// MD
		ArrayList<String> sj_wd = new ArrayList();// MD
		ArrayList<String> sj_id = new ArrayList();// MD
		ArrayList<String> sj_name = new ArrayList();// MD
		ArrayList<String> sj_zt = new ArrayList();// MD
		ArrayList<String> sj_address = new ArrayList();// MD
		ArrayList<String> sj_phone = new ArrayList();// MD
		ArrayList<String> sj_imgurl = new ArrayList();// MD
		ArrayList<String> sj_price = new ArrayList();// MD
		ArrayList<Bitmap> sj_img = new ArrayList();
		Bitmap bitmap1;
		Bitmap bitmap2;
		Bitmap bitmap3;
		Bitmap bitmap4;
		Bitmap bmp_poi;

		ImageView btn_ewm;

		map_show mapShow;
		/**
		 * Read by handler_ui for message 1, which centres the map on the shop with this exact
		 * name.
		 */
		public static String nowdjsjname;

		Integer tj_count = 0;
		// 合作洗车店
		Thread t_hz;
		Button btn_map;
		Button btn_list;
		Button btn_syjl;
		LinearLayout l_bg;
		LinearLayout l_zhuanpan;
		LinearLayout l_yzpbjl;
		RelativeLayout r_topbar;
		RelativeLayout r_zhuanpan;
		ImageButton btn_geren;
		ImageButton btn_paiming;
		Resources res;
		FrameLayout f_yuanquan;
		ImageButton btn_yuepao;
		ImageButton btn_dongtai;
		ImageView btn_return;

		ImageView btn_hylb;
		LatLng now_pt;
		ImageView btn_pylb;

		LinearLayout btn_yzpbjl;
		public static OverlayDemo instance;
		String html_nearStr;
		LazyScrollView s1;
		LinearLayout list1;
		Thread t_zb;
		Thread t_syjl;

		/**
		 * Row views for the list, kept in the order they were appended. tj_count_hz counts them,
		 * so tj_count_hz - 1 is the newest row's index. Because pages render in order from index
		 * 0, row k here matches entry k of the hz_ lists, and loadImage2 relies on that.
		 */
		ArrayList al_lt_hz = new ArrayList();
		/**
		 * Filled by handle_getHZ in the same parallel-index scheme as the sj_ lists, plus
		 * hz_distance and hz_price.
		 */
		ArrayList<String> hz_jd = new ArrayList();// MD
		ArrayList<String> hz_wd = new ArrayList();// MD
		ArrayList<String> hz_id = new ArrayList();// MD
		ArrayList<String> hz_name = new ArrayList();// MD
		ArrayList<String> hz_zt = new ArrayList();// MD
		ArrayList<String> hz_address = new ArrayList();// MD
		ArrayList<String> hz_phone = new ArrayList();// MD
		ArrayList<String> hz_distance = new ArrayList();// MD
		ArrayList<String> hz_imgurl = new ArrayList();// MD
		ArrayList<String> hz_price = new ArrayList();// MD
		ArrayList<Bitmap> hz_img = new ArrayList();
		Integer tj_count_hz = 0;

		/**
		 * Rows and parallel id/name/date lists for the usage-record list built by handle_getSYJL
		 * and setListSYJL.
		 */
		ArrayList al_lt_syjl = new ArrayList();
		ArrayList s_id = new ArrayList();
		ArrayList s_date = new ArrayList();
		ArrayList s_name = new ArrayList();
		Integer tj_count_syjl = 0;

		/**
		 * loader feeds the map popup image and loader2 feeds the list-row images, so the two paths
		 * keep separate loaders.
		 */
		private ImageLoader loader = null;
		private ImageLoader loader2 = null;

		Double mLat1;// 纬度
		Double mLat2;
		Double mLat3;

		Double mLon1;// 经度
		Double mLon2;
		Double mLon3;
		public static String my_gps_jd;
		public static String my_gps_wd;
		float density;
		/**
		 * bdA marks the device position in initOverlay; xcd marks every shop marker.
		 */
		BitmapDescriptor bdA = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		BitmapDescriptor xcd = BitmapDescriptorFactory
				.fromResource(R.drawable.xcd_m);
		/**
		 * pg is shared by handle_getHZ and handle_getSYJL and dismissed by their Runnables. pg_zb
		 * is separate, so the two fetches started together in onCreate each dismiss their own
		 * dialog.
		 */
		ProgressDialog pg;
		ProgressDialog pg_zb;
		WebView wv1;

		public static Handler handler;
		/**
		 * Assigned in onCreate on the UI thread. Message 0 hides the popup; message 1 switches to
		 * the map and focuses nowdjsjname.
		 */
		public static Handler handler_ui;
		/**
		 * 1-based list page. Page p covers hz indices (p-1)*10 through (p-1)*10+9, so page 3
		 * covers 20 to 29.
		 */
		Integer now_page;
		TextView text_more;
		/**
		 * isHZXCD allows scroll paging only after the list fetch has started. isLoading blocks a
		 * second page while one is being added.
		 */
		Boolean isHZXCD;
		Boolean isLoading;
		/**
		 * Returns null for null or empty text, or when encoding throws WriterException. Otherwise
		 * it returns a 300x300 black-on-white RGB_565 bitmap, one pixel per matrix cell.
		 */
		private Bitmap createQRCodeBitmap(String content) {
			Bitmap bitmap = null;
			try {
				Log.i("QRCode", "生成的文本："+content);
				if (TextUtils.isEmpty(content)) {
					return null;
				} else {
					// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
					BitMatrix matrix = new QRCodeWriter().encode(content,
							BarcodeFormat.QR_CODE, 300, 300);
					// The UTF-8 character-set hint makes Chinese characters encode as UTF-8 bytes
					// in the second encode, whose matrix is the one used.
					Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
					hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
					matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
							300, 300, hints);

					// 二维矩阵转为一维像素数组,也就是一直横着排了
					int[] pixels = new int[matrix.getWidth()
							* matrix.getHeight()];
					for (int y = 0; y < matrix.getHeight(); y++) {
						for (int x = 0; x < matrix.getWidth(); x++) {
							if (matrix.get(x, y)) {
								pixels[y * matrix.getWidth() + x] = Color.BLACK;
							} else {
								pixels[y * matrix.getWidth() + x] = Color.WHITE;
							}
						}
					}
					bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(),
							matrix.getHeight(), Config.RGB_565);
				}
			} catch (WriterException e) {
				Log.e("QRCode", Log.getStackTraceString(e));
			}
			return bitmap;
		}
		/**
		 * Adds one polyline through the given points in list order, drawn 10 px wide with the
		 * single texture in textureList2.
		 */
		private void drawLine(List list_point) {
			// 构建分段颜色索引数组
			BitmapDescriptor p_color1 = BitmapDescriptorFactory
					.fromResource(R.drawable.testure);
			BitmapDescriptor p_color2 = BitmapDescriptorFactory
					.fromResource(R.drawable.listitem_bg2);

			Log.v("点数量2", list_point.size() + "");
			// 构建BitmapDescriptor列表
			List<BitmapDescriptor> textureList2 = new ArrayList();
			textureList2.add(p_color1);

			// 构建BitmapDescriptor列表
			List<BitmapDescriptor> textureList3 = new ArrayList();
			textureList3.add(p_color2);

			// 构建颜色索引数组
			List<Integer> colorList3 = new ArrayList();
			List<LatLng> colorList2 = new ArrayList();
			for (int i = 0; i < list_point.size(); i++) {
				colorList2.add((LatLng) list_point.get(i));
				colorList3.add(i);
			}

			// 0xaaFF0000 is ARGB: red at alpha 0xaa (170 of 255), so the line is partly
			// transparent.
			OverlayOptions mOverlayOptions2 = new PolylineOptions().width(10)
					.color(0xaaFF0000).points(list_point)
					.customTextureList(textureList2);
			// 在地图上添加多段纹理线
			mBaiduMap.addOverlay(mOverlayOptions2);

		}

		/**
		 * 绘制商家覆盖物
		 */
		final void drawUserPOI() {
			// add user marker
			for (int i = 0; i < sj_name.size(); i++) {
				// Runs on the UI thread from mUpdateResults. The title is the shop's index as
				// text, which onMarkerClick parses back. A non-numeric coordinate string throws
				// NumberFormatException out of this method.
				LatLng md_pt = new LatLng(Double.parseDouble(sj_jd.get(i)),
						Double.parseDouble(sj_wd.get(i)));
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(md_pt)
						.icon(xcd).title(String.valueOf(i));
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(option);
				Log.v("添加商家:", "kkkkk   "
						+ String.valueOf(Double.parseDouble(sj_jd.get(i))));
			}

		}

		/**
		 * Created during field initialisation, on the thread that constructs the activity. The
		 * fetch threads post their Runnables here, so views are only touched on that thread.
		 */
		final Handler cwjHandler = new Handler();
		final Runnable mUpdateResults = new Runnable() {
			public void run() {
				pg_zb.dismiss();
				drawUserPOI();
			}
		};
		/**
		 * Renders page now_page from the hz lists. When fewer than ten entries remain, get throws
		 * IndexOutOfBoundsException at the first missing index, which the catch logs, ending the
		 * page early. Example: with 23 shops, page 3 renders 20 to 22.
		 */
		final Runnable mUpdateResults_hz = new Runnable() {
			public void run() {
				pg.dismiss();
				try {
					for (int j = 0; j < 10; j++) {
						int i=j+(now_page-1)*10;
						setList(hz_id.get(i), hz_name.get(i), hz_address.get(i),hz_zt.get(i),hz_phone.get(i),hz_price.get(i),hz_distance.get(i));
						loadImage2(DesCipher.baseUrl+"/Shops/"+hz_imgurl.get(i),i);
						
					}
					isLoading=false;
					text_more.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		/**
		 * Adds one row per usage record, in the order the server returned them.
		 */
		final Runnable mUpdateResults_syjl = new Runnable() {
			public void run() {
				pg.dismiss();
				for (int i = 0; i < s_id.size(); i++) {
					setListSYJL((String) s_id.get(i), (String) s_name.get(i), (String) s_date.get(i));
				}
			}
		};

		/**
		 * Rounds half-up to scale decimals. Going through Double.toString avoids binary artefacts,
		 * so round2(1.005, 2) gives 1.01. A null value counts as 0, and a negative scale throws.
		 */
		private double round2(Double v, int scale) {
			if (scale < 0) {
				throw new IllegalArgumentException(
						"The scale must be a positive integer or zero");
			}
			BigDecimal b = null;
			if (v == null) {
				b = new BigDecimal("0.0");
			} else {
				b = new BigDecimal(Double.toString(v));
			}
			BigDecimal one = new BigDecimal("1");
			return b.divide(one, scale, java.math.BigDecimal.ROUND_HALF_UP)
					.doubleValue();
		}

		/**
		 * Builds one list row, stores it in al_lt_hz at index tj_count_hz - 1, and appends it to
		 * list1.
		 */
		final void setList(String id, String name, String address,
				String state, String phone,String price,String distance) {

			tj_count_hz++;
			al_lt_hz.add(new list_hzxcd(this, null));
			((list_hzxcd) al_lt_hz.get(tj_count_hz - 1))
					.setTextName("商家名称："+ name);
			((list_hzxcd) al_lt_hz.get(tj_count_hz - 1))
					.setTextAddress("地址：" + address);
			((list_hzxcd) al_lt_hz.get(tj_count_hz - 1))
					.setTextDistance(distance+"km");
			((list_hzxcd) al_lt_hz.get(tj_count_hz - 1)).setTextID(id);
			// Android's org.json getString returns the text "null" for a JSON null, so both that
			// and an empty price show 未知.
			if (!price.equals("null")&&!price.equals("")) {
				((list_hzxcd) al_lt_hz.get(tj_count_hz - 1))
				.setTextPrice(price.trim());
			}else{
				((list_hzxcd) al_lt_hz.get(tj_count_hz - 1))
				.setTextPrice("未知");
			}

			if (!price.equals("null")) {
				try {
					// Strips 元, takes 80 percent and rounds up. "25元" gives 20.0 and shows
					// "20.0元"; "23元" gives 18.4, which rounds up to "19.0元". An empty or
					// non-numeric price makes parseDouble throw, which the catch logs, so that
					// text stays unset.
					final double zt_price=(Math.ceil(Double.parseDouble(price.replace("元", "").trim()) * 0.8));
					((list_hzxcd) al_lt_hz.get(tj_count_hz - 1))
					.setTextZT(String.valueOf(zt_price)+"元");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				((list_hzxcd) al_lt_hz.get(tj_count_hz - 1))
						.setHide();
			}

			((list_hzxcd) al_lt_hz.get(tj_count_hz - 1)).setTextPhone(phone);
			                                             
			
			// The row is attached after all its fields are set.
			this.list1.addView((View) this.al_lt_hz.get(this.tj_count_hz - 1));
		}

		/**
		 * Same pattern as setList, with its own counter, so row k of al_lt_syjl is record k.
		 */
		final void setListSYJL(String id, String name,String date) {

			tj_count_syjl++;
			al_lt_syjl.add(new list_syjl(this, null));
			((list_syjl) al_lt_syjl.get(tj_count_syjl - 1))
					.setTextName(name);
			((list_syjl) al_lt_syjl.get(tj_count_syjl - 1))
					.setTextID(id);
			((list_syjl) al_lt_syjl.get(tj_count_syjl - 1))
			.setTextDATE(date);
			this.list1.addView((View) this.al_lt_syjl.get(this.tj_count_syjl - 1));
		}

		/**
		 * Uses the first shop whose name equals SJname exactly. It clears every overlay, including
		 * the position markers from initOverlay, then draws that one marker and centres on it.
		 * With no match the map is left unchanged; a null SJname throws.
		 */
		final void showNowSJPOI(String SJname) {

			// add user marker
			for (int i = 0; i < sj_name.size(); i++) {
				Log.v("商家名", sj_name.get(i));

				if (SJname.equals(sj_name.get(i))) {
					Log.v("有商家！！", sj_name.get(i));
					mBaiduMap.clear();
					LatLng md_pt = new LatLng(
							Double.parseDouble(sj_jd.get(i)),
							Double.parseDouble(sj_wd.get(i)));
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions()
							.position(md_pt).icon(xcd)
							.title(String.valueOf(i));
					// 在地图上添加Marker，并显示
					mBaiduMap.addOverlay(option);
					// Bounds built from one point have that point as their centre, so the map
					// centres on the shop.
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(md_pt);
					LatLngBounds latlngBounds = builder.build();
					Log.v("地图覆盖物数量", "kk "
							+ mMapView.getChildCount());
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(latlngBounds.getCenter());
					mBaiduMap.setMapStatus(u);
					break;
				}
			}

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_overlaydemo);
			instance = this;

			// 获取地图控件引用
			mMapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();

			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
			mBaiduMap.setMapStatus(msu);
			mBaiduMap.setTrafficEnabled(true);
			// Parses HomeActivity.gps_jd and gps_wd, so both must already hold numeric text or
			// onCreate throws here.
			initOverlay();
			

			mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				public boolean onMarkerClick(final Marker marker) {
					mapShow = new map_show(OverlayDemo.this, null);
					LatLng ll = marker.getPosition();
					Log.v("当前点击：", "k " + ll);
					try {
						android.graphics.Point p = mBaiduMap.getProjection()
								.toScreenLocation(ll);
						// Moves the popup anchor 47 px up the screen so it sits above the marker
						// icon rather than on it.
						p.y -= 47;
						LatLng llInfo = mBaiduMap.getProjection()
								.fromScreenLocation(p);
						// Markers from initOverlay have no title, so parseInt(null) throws
						// NumberFormatException; the outer catch logs it and no popup opens.
						final int i = Integer.parseInt(marker.getTitle());
						LatLng md_pt = new LatLng(
								Double.parseDouble(sj_jd.get(i)),
								Double.parseDouble(sj_wd.get(i)));
						now_pt = md_pt;
						mapShow.setTextName(sj_name.get(i));
						String zts = "正常";
						// State codes: "0" 正常, "1" 空闲, "2" 繁忙. Any other code keeps the 正常 text
						// without a colour call.
						if (sj_zt.get(i).equals("0")) {
							zts = "正常";
							mapShow.setZTColorZC();
						}
						if (sj_zt.get(i).equals("1")) {
							zts = "空闲";
							mapShow.setZTColorKX();
						}
						if (sj_zt.get(i).equals("2")) {
							zts = "繁忙";
							mapShow.setZTColorFM();
						}
						mapShow.setTextZT(zts);
						mapShow.setTextID(sj_id.get(i));
						mapShow.setTextAddress(sj_address.get(i));
						mapShow.setTextPhone(sj_phone.get(i));
						
						try {
							// Placeholder image shown until loadImage delivers the shop picture.
							Drawable drawable = getResources().getDrawable(
									R.drawable.icon_marker_pop_kx);
							mapShow.setImg(drawable);
						} catch (Exception e) {
							e.printStackTrace();
						}
						loadImage(DesCipher.baseUrl+"/Shops/"+sj_imgurl.get(i),i);
						Log.v("图片地址：", DesCipher.baseUrl+"/Shops/"+sj_imgurl.get(i));

						OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								sjdetailActivity.title = sj_name.get(i);
								sjdetailActivity.sjid = sj_id.get(i);
								Intent intent = new Intent(OverlayDemo.this,
										sjdetailActivity.class);
								startActivity(intent);
							}
						};
						
						// The -47 y-offset goes with the shifted anchor above.
						mInfoWindow = new InfoWindow(mapShow, llInfo, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning true marks the click as handled.
					return true;
				}
			});
			loader = new ImageLoader();
			loader2 = new ImageLoader();
			DisplayMetrics dm = new DisplayMetrics();
			getResources().getDisplayMetrics();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// density is kept in a field; densityDpi is read only into a local.
			density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
			int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
			res = getResources();
			btn_ewm = (ImageView) findViewById(R.id.btn_ewm);
			btn_ewm.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String str_ewm= getUserPhone()+getPassword();
				}
			});

			// Switches to the ticket page, highlights this tab, and reloads the page for the
			// current phone number.
			btn_syjl = (Button) findViewById(R.id.button_sybx);
			btn_syjl.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					s1.setVisibility(View.INVISIBLE);
					mMapView.setVisibility(View.INVISIBLE);
					wv1.setVisibility(View.VISIBLE);
					btn_syjl.setBackgroundResource(R.drawable.button_bg_active);
					btn_list.setBackgroundResource(R.drawable.button_bg);
					btn_map.setBackgroundResource(R.drawable.button_bg);
					wv1.loadUrl("http://203.0.113.10:8097/myticket.aspx?Mobile="+getUserPhone());

				}
			});
			
			btn_list = (Button) findViewById(R.id.button_hzlb);
			btn_list.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					s1.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.INVISIBLE);
					wv1.setVisibility(View.INVISIBLE);
					btn_syjl.setBackgroundResource(R.drawable.button_bg);
					btn_list.setBackgroundResource(R.drawable.button_bg_active);
					btn_map.setBackgroundResource(R.drawable.button_bg);

				}
			});

			
		
			btn_map = (Button) findViewById(R.id.button_tyzj);
			
			btn_map.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					s1.setVisibility(View.INVISIBLE);
					mMapView.setVisibility(View.VISIBLE);
					wv1.setVisibility(View.INVISIBLE);
				}
			});
			// JavaScript is enabled and caching is off, so each load fetches fresh ticket data and
			// the page can call openEwmTicket through the "android" bridge.
			wv1=(WebView) findViewById(R.id.webview_syjl);
			wv1.setVisibility(View.INVISIBLE);
			wv1.loadUrl("http://203.0.113.10:8097/myticket.aspx?Mobile="+getUserPhone());
			Log.v("使用记录:", "http://203.0.113.10:8097/myticket.aspx?Mobile="+getUserPhone());
	        wv1.getSettings().setJavaScriptEnabled(true);
	        wv1.getSettings().setBuiltInZoomControls(true);
	        wv1.getSettings().setLoadWithOverviewMode(true);
	        wv1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        wv1.getSettings().setLoadsImagesAutomatically(true);
	        wv1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        // 网页中的 JavaScript 通过 "android" 调用本页面的方法
	        wv1.addJavascriptInterface(this,"android");
	        wv1.setWebViewClient(new WebViewClient() { 
				@Override 
	                public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	                  if(url!=null){ 
	                     if (isTicketPage(url)) {
	                         view.loadUrl(url); 
	                     } else {
	                         try {
	                             OverlayDemo.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	                         } catch (Exception e) {
	                             e.printStackTrace();
	                         }
	                     }
	                 } 
	                    return true; 
	          }}); 
	        wv1.setWebChromeClient(new WebChromeClient() 
				{ 
				    @Override 
				    public void onProgressChanged(WebView view, int newProgress) { 
				    } 
				});
			

			text_more= (TextView)findViewById(R.id.text_more);
			list1 = (LinearLayout) findViewById(R.id.hc);
			// Built on the UI thread, so handleMessage runs there. Message codes other than 0 and
			// 1 are ignored.
			this.handler_ui = new Handler() {
				public void handleMessage(Message msg) {
					// 判断是否中断
					if (!Thread.currentThread().isInterrupted()) {
						switch (msg.what) {
						case 0:
							mBaiduMap.hideInfoWindow();
							break;
						case 1:
							;
							s1.setVisibility(View.INVISIBLE);
							mMapView.setVisibility(View.VISIBLE);
							wv1.setVisibility(View.INVISIBLE);
							btn_syjl.setBackgroundResource(R.drawable.button_bg);
							btn_list.setBackgroundResource(R.drawable.button_bg);
							btn_map.setBackgroundResource(R.drawable.button_bg_active);
							showNowSJPOI(OverlayDemo.nowdjsjname);
							break;
						}
					}
					super.handleMessage(msg);
				}
			};
			s1 = (LazyScrollView) findViewById(R.id.sv_nearby);
			s1.getView();
			s1.setOnScrollListener(new OnScrollListener() {
				public void onTop() {
					Log.v("scrollview", "------滚动到最上方------");
					
				}

				public void onScroll() {
					Log.v("scrollview", "没有到最下方，也不是最上方");
				}

				// Loads one more page per bottom reach. From page 1, now_page becomes 2 and
				// getMore renders indices 10 to 19. isLoading stays true until getMore finishes.
				public void onBottom() {
					Log.v("scrollview", "------滚动到最下方------");
					if (isHZXCD&&isLoading==false) {
						Log.v("执行了", "111222");
						now_page=now_page+1;
						text_more.setVisibility(View.GONE);
						isLoading=true;
						getMore();
					}

				}
			});

			
			// Starts on the ticket web page tab. The map and list stay hidden until their buttons
			// are pressed.
			isHZXCD = false;
			isLoading = false;
			now_page=1;
			btn_syjl.setBackgroundResource(R.drawable.button_bg_active);
			btn_list.setBackgroundResource(R.drawable.button_bg);
			btn_map.setBackgroundResource(R.drawable.button_bg);
			al_lt_syjl.clear();
			tj_count_syjl = 0;
			text_more.setVisibility(View.GONE);
			s1.setVisibility(View.INVISIBLE);
			mMapView.setVisibility(View.INVISIBLE);
			wv1.setVisibility(View.VISIBLE);
			al_lt.clear();
			tj_count = 0;

			// 相关标注点
			handle_getZB();
			// 合作车店
			al_lt_hz.clear();
			tj_count_hz = 0;
			isLoading = false;
			now_page=1;
			handle_getHZ();
			// Set after handle_getHZ returns; the worker may still be fetching when paging becomes
			// possible.
			isHZXCD = true;
		}

		@Override
		protected void onDestroy() {

			// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
			mMapView.onDestroy();
			super.onDestroy();

		}

		@Override
		protected void onPause() {
			// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
			mMapView.onPause();
			super.onPause();

		}

		@Override
		protected void onResume() {
			// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
			mMapView.onResume();
			// Each resume reloads the ticket page so it reflects tickets used elsewhere. The wash
			// radio button is checked and made unclickable.
			super.onResume();
			RadioButton rb = (RadioButton) findViewById(R.id.washRadioButton);
			rb.setChecked(true);
			rb.setClickable(false);
			wv1.loadUrl("http://203.0.113.10:8097/myticket.aspx?Mobile="+getUserPhone());	
		}

		/**
		 * loadDrawable returns a cached drawable at once or null. In the null case it later calls
		 * imageLoaded. Either path sets the image on the current mapShow popup.
		 */
		void loadImage(String url, int sjindex) {
			Drawable drawable = loader.loadDrawable(url,
					new ImageLoadListener() {
						@Override
						public void imageLoaded(Drawable imageDrawable) {
							try {
								mapShow.setImg(imageDrawable);
								Log.v("有运行","1");
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			// 如果缓存裏已經有了，直接設置cover ，不再请求
			if (drawable != null) {
				mapShow.setImg(drawable);
			}
		}
		void loadImage2(String url, int sjindex) {
			// Captured as final so the callback can find row index, which matches the hz index
			// because rows are appended in order.
			final int index = sjindex;
			Drawable drawable = loader2.loadDrawable(url,
					new ImageLoadListener() {
						@Override
						public void imageLoaded(Drawable imageDrawable) {
							try {
								((list_hzxcd) al_lt_hz.get(index)).setIMG(imageDrawable);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			// 如果缓存裏已經有了，直接設置cover ，不再请求
			if (drawable != null) {
				((list_hzxcd) al_lt_hz.get(index)).setIMG(drawable);
			}
		}
		
		@JavascriptInterface
		public void openEwmTicket(final String tickno,final String tickpwd,final String sjname,final String sjaddress) {
			runOnUiThread(new Runnable() {
				public void run() {
	        Bitmap codeBitmap = createQRCodeBitmap("@"+tickpwd+tickno);  
            showQRDialog(codeBitmap,tickno,sjname,sjaddress);
				}
			});
		}
		
		/**
		 * The dialog shows a showewm view with the ticket id, shop name, address and QR bitmap. It
		 * closes from the button, the back key or a touch outside.
		 */
		private void showQRDialog(Bitmap codeBitmap, String id,String title,String content) {  
	        //二维码图片部分  
	        ImageView qrImg = new ImageView(this);  
	        qrImg.setBackgroundColor(Color.WHITE);  
	       qrImg.setScaleType(ImageView.ScaleType.FIT_CENTER);  
	        qrImg.setImageBitmap(codeBitmap);  
	        //弹出框布局  
	        LinearLayout mLayout = new LinearLayout(this);  
	        ViewGroup.LayoutParams layoutP = new ViewGroup.LayoutParams(  
	                ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
	        mLayout.setLayoutParams(layoutP);  
	        mLayout.setBackgroundColor(Color.WHITE);  
	        mLayout.setGravity(Gravity.CENTER);  
	        
	        showewm ew= new showewm(OverlayDemo.this,null);
	        ew.setTextId(id);
	        ew.setTextContent(content);
	        ew.setTextTitle(title);
	        ew.setIMG(codeBitmap);
	        mLayout.addView(ew);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this)  
	                .setTitle("我的专属二维码")  
	                .setView(mLayout)  
	        .setPositiveButton("关闭", null).setCancelable(true);  
	        AlertDialog adAlert = builder.create();  
	        adAlert.setCanceledOnTouchOutside(true);  
	        adAlert.show();  
	    } 
		
		/**
		 * The dialog and list1 clearing happen on the caller's thread. The worker then clears the
		 * hz lists and requests page 1 of up to 100 shops near the HomeActivity position. Lng is
		 * sent gps_wd and Lat gps_jd.
		 */
		public void handle_getHZ() {
			pg = ProgressDialog.show(OverlayDemo.this, "", "正在获取合作洗车店内容...",
					true, true);
			list1.removeAllViews();
			t_hz = new Thread() {
				@Override
				public void run() {
					// 初始化
					hz_jd.clear();
					hz_wd.clear();
					hz_id.clear();
					hz_zt.clear();
					hz_imgurl.clear();
					hz_distance.clear();
					hz_name.clear();
					hz_address.clear();
					hz_phone.clear();
					hz_price.clear();
					String url1 = DesCipher.baseUrl+ "/Interface.aspx?Method=GetShopList"
							+ "&PageIndex=1&PageSize=100&" + "Lng="
							+ HomeActivity.gps_wd + "&Lat="
							+ HomeActivity.gps_jd;
					// 商家查询接口
					String html = DesCipher.getHtml(url1);
					Log.v("获取合作洗车店链接：", DesCipher.baseUrl+ "/Interface.aspx?Method=GetShopList"
							+ "&PageIndex=1&PageSize=100&" + "Lng="
							+ HomeActivity.gps_wd + "&Lat="
							+ HomeActivity.gps_jd);
					Log.v("获取合作洗车店返回：", html);
					try {
						JSONArray jsonArray1 = new JSONArray(html);
						// 解析json
						for (int i = 0; i < jsonArray1.length(); i++) {

							JSONObject json_data1 = jsonArray1
									.getJSONObject(i);
							JSONObject json_data = jsonArray1
									.getJSONObject(i);
							// 新建标点

							hz_jd.add(json_data.getString("Lat"));
							hz_wd.add(json_data.getString("Lng"));
							// State, Area and Id are read as integers and stored as text; a
							// missing or non-integer field throws into the catch below.
							hz_zt.add(String.valueOf(json_data
									.getInt("State")));
							hz_distance.add(String.valueOf(json_data
									.getInt("Area")));
							// Asks for the small image variant: "p/1.jpg" becomes "p/1_small.jpg".
							// replace changes every ".jpg" in the path.
							hz_imgurl.add(json_data.getString("PicUrl").replace(".jpg", "_small.jpg"));
							hz_id.add(String.valueOf(json_data
									.getInt("Id")));
							hz_name.add(json_data
									.getString("ShopName"));
							hz_address.add(json_data
									.getString("Address"));
							hz_phone.add(json_data
									.getString("Telphone"));
							hz_price.add(json_data
									.getString("Remark"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted whether or not parsing succeeded, so the dialog is dismissed either
					// way.
					cwjHandler.post(mUpdateResults_hz);
				}
			};
			t_hz.start();
		}
		/**
		 * Runs on the UI thread from onBottom and makes no network call; it pages through lists
		 * handle_getHZ already filled. Each index has its own try, so indices past the end only
		 * log, and isLoading is always reset.
		 */
		void getMore()
		{
			for (int j = 0; j < 10; j++) {
				int i=j+(now_page-1)*10;
				Log.v("当前K", "a "+i);
				try {
					setList(hz_id.get(i), hz_name.get(i), hz_address.get(i),hz_zt.get(i),hz_phone.get(i),hz_price.get(i),hz_distance.get(i));
					loadImage2(DesCipher.baseUrl+"/Shops/"+hz_imgurl.get(i),i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			isLoading=false;
			text_more.setVisibility(View.VISIBLE);
		}
		/**
		 * Same shape as handle_getHZ: the dialog and list clearing happen first, then a worker
		 * fetches the phone's records with State=1, PageIndex=2 and PageSize=100, and posts
		 * mUpdateResults_syjl.
		 */
		public void handle_getSYJL() {
			pg = ProgressDialog.show(OverlayDemo.this, "", "正在获取使用记录...",
					true, true);
			list1.removeAllViews();
			t_syjl = new Thread() {
				@Override
				public void run() {
					// 初始化
					al_lt_syjl.clear();
					s_id.clear();
					s_date.clear();
					s_name.clear();
					String url1 = "http://203.0.113.10:8097/Interface.aspx?Method=GetTicketLog&Mobile="+getUserPhone()+"&TicketNo=&State=1&PageIndex=2&PageSize=100";
					String html = DesCipher.getHtml(url1);
					Log.v("获取使用记录链接：", 
							"http://203.0.113.10:8097/Interface.aspx?Method=GetTicketLog&Mobile="+getUserPhone()+"&TicketNo=&State=1&PageIndex=2&PageSize=100");

					Log.v("获取使用记录返回：", html);
					try {
						JSONArray jsonArray1 = new JSONArray(html);
						// 解析json
						for (int i = 0; i < jsonArray1.length(); i++) {

							JSONObject json_data1 = jsonArray1
									.getJSONObject(i);
							JSONObject json_data = jsonArray1
									.getJSONObject(i);
							s_id.add(String.valueOf(json_data
									.getInt("Id")));
							s_name.add(json_data
									.getString("ShopName"));
							s_date.add(json_data
									.getString("UseTime"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					cwjHandler.post(mUpdateResults_syjl);

				}
			};
			t_syjl.start();
		}

		/**
		 * Clears the sj lists on the worker thread, fetches up to 100 shops around the
		 * HomeActivity position, then posts mUpdateResults to draw them.
		 */
		public void handle_getZB() {
			pg_zb = ProgressDialog.show(OverlayDemo.this, "", "正在获取周边内容...",
					true, true);
			t_zb = new Thread() {
				@Override
				public void run() {
					// 初始化
					sj_jd.clear();
					sj_wd.clear();
					sj_id.clear();
					sj_zt.clear();
					sj_imgurl.clear();
					sj_name.clear();
					sj_address.clear();
					sj_phone.clear();
					String url1 = DesCipher.baseUrl
							+ "/Interface.aspx?Method=GetShopByArea&Lng="
							+ HomeActivity.gps_wd + "&Lat="
							+ HomeActivity.gps_jd
							+ "&State=&PageIndex=1&PageSize=100";
					// 商家查询接口
					String html = DesCipher.getHtml(url1);
					
					
					Log.v("获取周边链接：", DesCipher.baseUrl
									+ "/Interface.aspx?Method=GetShopByArea&Lng="
									+ HomeActivity.gps_wd + "&Lat="
									+ HomeActivity.gps_jd
									+ "&State=&PageIndex=1&PageSize=100");
					Log.v("获取周边返回：", "1"+html);
					try {
						JSONArray jsonArray1 = new JSONArray(html);
						// 解析json
						for (int i = 0; i < jsonArray1.length(); i++) {

							JSONObject json_data1 = jsonArray1
									.getJSONObject(i);
							JSONObject json_data = jsonArray1
									.getJSONObject(i);
							// 新建标点

							sj_jd.add(json_data.getString("Lat"));
							sj_wd.add(json_data.getString("Lng"));
							sj_zt.add(String.valueOf(json_data
									.getInt("State")));
							sj_imgurl.add(json_data.getString("PicUrl"));
							sj_id.add(String.valueOf(json_data
									.getInt("Id")));
							sj_name.add(json_data
									.getString("ShopName"));
							sj_address.add(json_data
									.getString("Address"));
							sj_phone.add(json_data
									.getString("Telphone"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					cwjHandler.post(mUpdateResults);

				}
			};
			t_zb.start();
		}

		/**
		 * Adds two identical untitled markers at the device position with zIndex 9, keeps the
		 * first in mMarkerA, and centres the map there.
		 */
		public void initOverlay() {
			// add marker
			LatLng llA = new LatLng(Double.parseDouble(HomeActivity.gps_jd),
					Double.parseDouble(HomeActivity.gps_wd));
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9);
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

			OverlayOptions ooD = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9);
			mBaiduMap.addOverlay(ooD);

			// 以当前位置为地图中心
			LatLng ll = new LatLng(Double.parseDouble(HomeActivity.gps_jd),
					Double.parseDouble(HomeActivity.gps_wd));
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(ll);
			LatLngBounds latlngBounds = builder.build();
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlngBounds
					.getCenter());
			mBaiduMap.setMapStatus(u);

		}

		/**
		 * Clears all overlays, including shop markers, then redraws only the position markers.
		 */
		public void resetOverlay(View view) {
			clearOverlay(null);
			initOverlay();
		}

		/**
		 * Matches only http (any case), exactly that host, and explicit port 8097. A URL without a
		 * port has getPort() == -1, so it counts as external.
		 */
		private boolean isTicketPage(String url) {
			Uri uri = Uri.parse(url);
			return "http".equalsIgnoreCase(uri.getScheme())
					&& "203.0.113.10".equals(uri.getHost())
					&& uri.getPort() == 8097;
		}

		/**
		 * Removes every overlay on the map, including shop and position markers.
		 */
		public void clearOverlay(View view) {
			mBaiduMap.clear();
		}
}
