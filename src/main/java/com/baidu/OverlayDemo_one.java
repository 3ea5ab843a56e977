/*
 * Shows a screen with three views that replace each other: a map of nearby shops, a paged list of
 * partner car-wash shops, and a web page of the user's tickets, chosen by three buttons. Map and
 * list data are fetched on worker threads. Each worker fills parallel ArrayLists, one list per
 * JSON field with the same index for the same shop, then posts a Runnable through cwjHandler to
 * build views on the UI thread. Each shop marker's title is that shop's index into the sj_ lists,
 * which is how a marker click finds its shop. Page scripts can call openEwmTicket through the
 * JavaScript bridge named android to pop up a ticket QR code. The map view's lifecycle follows the
 * activity's.
 */
package com.baidu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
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

import com.imageloader.ImageLoadListener;
import com.imageloader.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.kj.list_hzxcd;
import com.kj.list_syjl;
import com.kj.map_show;
import com.kj.showewm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class OverlayDemo_one extends BottomWithBackBtnActivity {
	

	LazyScrollView scrollView;
	WebView webView;
	
	LinearLayout l_zhuanpan;
	RelativeLayout r_topbar;
	ImageView btn_ewm;
	
	Location app; 
	
	FrameLayout f_yuanquan;
	LinearLayout l_bg;
	RelativeLayout r_zhuanpan;
	LinearLayout btn_yzpbjl, l_yzpbjl;
	Resources res;
	TextView text_more;
	map_show mapShow;
	float density;

	//读取的参数
	public static String my_gps_jd,my_gps_wd;//当前GPS
	ArrayList al_lt = new ArrayList();
	/**
	 * The sj_ lists are parallel: entry i of each belongs to the same shop from the GetShopByArea
	 * reply. handle_getZB's worker fills them, and drawUserPOI and the marker click listener read
	 * them by index. sj_jd holds the Lat field and sj_wd the Lng field.
	 */
	ArrayList sj_jd = new ArrayList();
	ArrayList sj_wd = new ArrayList();
	ArrayList sj_id = new ArrayList();
	ArrayList sj_name = new ArrayList();
	ArrayList sj_zt = new ArrayList();
	ArrayList sj_address = new ArrayList();
	ArrayList sj_phone = new ArrayList();
	ArrayList sj_imgurl = new ArrayList();
	ArrayList sj_price = new ArrayList();
	ArrayList sj_img = new ArrayList();
	
	/**
	 * Read by handler_ui when it handles message 1, which passes it to showNowSJPOI.
	 */
	public static String nowdjsjname;
	/**
	 * handler_ui is assigned in onCreate; being static, it refers to the views of the instance
	 * created most recently.
	 */
	public static Handler handler, handler_ui;
	
	//定链
	LinearLayout list1;
	Button btn_list;
	Button btn_map;
	/**
	 * Number of rows appended to al_lt_hz. setList reads the new row at tj_count_hz-1, so this
	 * must equal al_lt_hz.size(); btn_list resets both together.
	 */
	Integer tj_count_hz = 0;
	ArrayList al_lt_hz = new ArrayList();
	/**
	 * Parallel lists from the GetShopList reply: index k is the k-th shop. Each page shown in the
	 * list reads ten consecutive indexes from them.
	 */
	ArrayList hz_jd = new ArrayList();
	ArrayList hz_wd = new ArrayList();
	ArrayList hz_id = new ArrayList();
	ArrayList hz_name = new ArrayList();
	ArrayList hz_zt = new ArrayList();
	ArrayList hz_address = new ArrayList();
	ArrayList hz_phone = new ArrayList();
	ArrayList hz_distance = new ArrayList();
	ArrayList hz_imgurl = new ArrayList();
	ArrayList hz_price = new ArrayList();
	ArrayList hz_img = new ArrayList();
	/**
	 * isHZXCD is true only while the partner list is the active view. isLoading blocks a second
	 * page while one is being added. now_page is 1-based: page p covers indexes (p-1)*10 through
	 * (p-1)*10+9.
	 */
	Boolean isHZXCD;
	Integer now_page;
	Boolean isLoading;
	Thread t_hz;
	//使用记录
	Button btn_syjl;
	/**
	 * Same counting rule as tj_count_hz, for al_lt_syjl rows.
	 */
	Integer tj_count_syjl = 0;
	ArrayList al_lt_syjl = new ArrayList();
	ArrayList s_id = new ArrayList();
	ArrayList s_date = new ArrayList();
	ArrayList s_name = new ArrayList();
	Thread t_syjl;
	
	//图加载
	private ImageLoader loader = null;
	/**
	 * Separate loader for list-row images; loader serves the map info window.
	 */
	private ImageLoader loader2 = null;
	ImageView btn_hylb,btn_pylb;
	
	LatLng now_pt;
	
	
	Integer tj_count=0;
	
	Thread t_zb;
	private Marker mMarkerA;
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;
	InfoWindow mInfoWindow;

	
	ProgressDialog progressDialog;

	/**
	 * Icon for the own-location marker placed by initOverlay; xcd below marks each shop in
	 * drawUserPOI.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.heart);
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.maker_xcd);

	BitmapDescriptor xcd = BitmapDescriptorFactory.fromResource(R.drawable.xccc);
	
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted from
	 * worker threads run on the UI thread and may touch views.
	 */
	final Handler cwjHandler = new Handler();
	
	// 定位
	Double mLat1;
	Double mLon1;
	Double mLat2;
	Double mLon2;
	Double mLat3;
	Double mLon3;

	// 地图
	MapView mMapView;
	BaiduMap mBaiduMap;
	
	Bitmap bmp_poi;
	
	//二维码
	Bitmap bitmap1,bitmap2,bitmap3,bitmap4;
	String html_nearStr;
	
	
	/**
     * 当输入文本是空的时候返回null，否则就生成有内容的二维码图片
     *
     * @param text 二维码的内容
     * @return Bitmap
     */
    private Bitmap createQRCodeBitmap(String text) {
        // Returns null for empty text. Otherwise it encodes the text with ZXing as a 300x300 QR
        // matrix in UTF-8, copies each module into an ARGB pixel array (set modules opaque black,
        // others opaque white) and wraps that array in a bitmap. A WriterException is logged and
        // also gives null.
        try {
            Log.i("QRCode", "生成的文本："+text);
        	if (TextUtils.isEmpty(text)) { // 如果text为空，那么就返回null
        		return null;
        	}
        	new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            Map<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // UTF-8 lets non-ASCII text be encoded instead of falling back to the writer's default
            // charset.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 内容所使用字符集编码
            // 把输入的文本转为二维码
            BitMatrix bitMatrix = new QRCodeWriter().encode(text,
                    BarcodeFormat.QR_CODE, 300, 300, hints);
            // Row-major layout: the module at x=5, y=2 goes to index 2*300+5 = 605.
            int[] pixels = new int[300 * 300];
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * 300 + x] = 0xff000000; // 黑色
                    } else {
                        pixels[y * 300 + x] = 0xffffffff; // 白色
                    }
                }
            }
            // RGB_565 is enough because only opaque black and white are stored, so dropping alpha
            // loses nothing.
            Bitmap bitmap = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.RGB_565);
            return bitmap;
        } catch (WriterException e) {
            Log.e("QRCode", Log.getStackTraceString(e));
            return null;
        }
    }
	
	// draw POI
	final void drawUserPOI() {

		// Adds one shop marker per entry of sj_name. The title is the index i as a string, which
		// the marker click listener parses back to read the sj_ lists. A Lat or Lng that is not
		// numeric throws NumberFormatException out of this method.
		for (int i = 0; i < sj_name.size(); i++) {
			LatLng myLL = new LatLng(
					Double.parseDouble(sj_jd.get(i).toString()), 
					Double.parseDouble(sj_wd.get(i).toString()));
			
			
        	MarkerOptions myOption = new MarkerOptions()
            .position(myLL).icon(xcd)
            .title(String.valueOf(i));
        	
			mBaiduMap.addOverlay(myOption);
			
			Log.v("添加商家:", "kkkkk   "+
					String.valueOf(Double.parseDouble(sj_jd.get(i).toString()))
					);
			
		}
	}

	/**
	 * Rounds half-up to precision decimals by dividing by one at that scale. The BigDecimal is
	 * built from Double.toString, so 2.345 at precision 2 gives 2.35 and is not skewed by its
	 * binary form. Null counts as 0.0, and a negative precision throws.
	 */
	private double round2(Double d, int precision) {
		if (precision < 0)
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		BigDecimal b;
		if (d == null)
			b = new BigDecimal("0.0");
		else
			b = new BigDecimal(Double.toString(d));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, precision, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	//添加列表元素
		final void setList(String txt_name,String txt_address,String txt_zt,
				String txt_linkman,String txt_price,String txt_distance){
			
			// Appends one row to both al_lt_hz and list1. The new row's index tj_count_hz-1 is
			// also used as its index into hz_id, so rows must be appended in hz_ list order
			// starting from zero.
			tj_count_hz++;
			al_lt_hz.add(new list_hzxcd(this, null));
			
			Log.v("距离：", txt_distance);
			
			Log.v("价格：", txt_price);
			
			((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextName("商家名称："+txt_name);
			((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextAddress("地址："+txt_address);
			((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextDistance(txt_distance+"km");

			// The price comes from the Remark field; the literal text "null" or an empty string
			// shows as unknown.
			if(txt_price.equals("null") || txt_price.equals("")){
				((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextPrice("未知");
			}else{
				((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextPrice(txt_price.trim());
			}
			
			// Discount text is the price with the yuan sign removed, parsed as an integer and
			// multiplied by 0.8; for example "25元" gives "20.0元". A non-integer price such as
			// "25.5元" or "" throws inside the try, so that row gets no discount text. Only the
			// literal "null" hides that part of the row.
			if(!txt_price.equals("null")){
				try {
					((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextZT(String.valueOf(Integer.parseInt(txt_price.replace("元", "").trim())*0.8)+"元");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setHide();
			}
			((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextPhone(txt_linkman);	
			((list_hzxcd)al_lt_hz.get(tj_count_hz-1)).setTextID(hz_id.get(tj_count_hz-1).toString());

			list1.addView((View) al_lt_hz.get(tj_count_hz-1));
		} 
		
		//添加使用记录列表元素
				final void setListSYJL(String txt_id,String txt_name,String txt_date){
					
					// Same append pattern as setList, for usage records: the row just added is at
					// tj_count_syjl-1.
					tj_count_syjl++;
					al_lt_syjl.add(new list_syjl(this, null));
										
					((list_syjl)al_lt_syjl.get(tj_count_syjl-1)).setTextName(txt_name);
					((list_syjl)al_lt_syjl.get(tj_count_syjl-1)).setTextID(txt_id);
					((list_syjl)al_lt_syjl.get(tj_count_syjl-1)).setTextDATE(txt_date);
					list1.addView((View) al_lt_syjl.get(tj_count_syjl-1));
				} 

				/***
				 * 查找当前商家并计算其屏幕位置
				 * @param name 商家名
				 */
				final void showNowSJPOI(String name){
					
					
					// Linear search by exact name over sj_name. Only the first match is projected
					// to a screen point, and a name with no match does nothing.
					for (int i=0;i<sj_name.size();i++){
						
						Log.v("商家名",sj_name.get(i).toString());
						
						if(name.equals(sj_name.get(i).toString())){
							
							Log.v("有商家！！",sj_name.get(i).toString());
							
							LatLng myLL = new LatLng(
									Double.parseDouble(sj_jd.get(i).toString()), 
									Double.parseDouble(sj_wd.get(i).toString())
									);
							

							mBaiduMap.getProjection().toScreenLocation(myLL);

					        break;
							
						}
						
					}
					
					
				}
			
			
				/**
				 * Wraps a showewm view holding the ticket id, content text, title and bitmap in a
				 * white, centred container. It shows this in a cancelable dialog that also closes
				 * on an outside touch; the close button has no listener, so it only dismisses.
				 */
				private void showQRDialog(Bitmap bitmap, String ticketId, String title, String content) {
					ImageView img_qr = new ImageView(this);
					img_qr.setBackgroundColor(Color.WHITE);
					img_qr.setScaleType(ImageView.ScaleType.FIT_CENTER);
					img_qr.setImageBitmap(bitmap);
					
					LinearLayout ll = new LinearLayout(this);
					ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					ll.setBackgroundColor(Color.WHITE);//把背景设置为白色
					ll.setGravity(Gravity.CENTER);
					showewm sw = new showewm(this, null);
					sw.setTextId(ticketId);
					sw.setTextContent(content);
					sw.setTextTitle(title);
					sw.setIMG(bitmap);
					ll.addView(sw);
					
					// 然后把布局添加到alertDialog中
					AlertDialog dlg = new AlertDialog.Builder(this)
							.setTitle("我的专属二维码").setView(ll)
							.setPositiveButton("关闭", null).setCancelable(true)
							.create();
					
					dlg.setCanceledOnTouchOutside(true);
					dlg.show();
				}

				/**
				 * 清除所有Overlay
				 * 
				 * @param view
				 */
				public void clearOverlay(View view) {
					// Removes every overlay from the map, including the own-location marker;
					// resetOverlay adds that marker back.
					mBaiduMap.clear();
				}

				
				ImageButton btn_geren, btn_yuepao,btn_dongtai, btn_paiming;
				
				/**
				 * 重新添加覆盖物
				 * 
				 * @param view
				 */
				public void resetOverlay(View view) {
					// Clearing must come first, or it would remove the marker initOverlay just
					// added.
					clearOverlay(null);
					initOverlay();
				}
		
		ImageView btn_return;
		
		/**
		 * Adds page now_page, up to 10 rows at indexes (now_page-1)*10 through +9; for example,
		 * now_page 3 reads k = 20..29. Each index has its own try, so once k passes the end of the
		 * hz_ lists the exception is caught before setList changes any state. The loop then
		 * finishes with a short page. loadImage2 receives k, which matches the row's place in
		 * al_lt_hz.
		 */
		void getMore(){
			for (int i=0;i<10;i++){
				int k = i+(now_page-1)*10;
				Log.v("当前K", "a "+k);
				try {
				setList(hz_name.get(k).toString(), hz_address.get(k).toString(),hz_zt.get(k).toString(), 
						hz_phone.get(k).toString(),hz_price.get(k).toString(), hz_distance.get(k).toString());
				
				loadImage2(DesCipher.baseUrl+"/Shops/"+hz_imgurl.get(k).toString(),k);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs synchronously on the UI thread from onBottom, so clearing the flag here lets
			// the next bottom-scroll load the following page.
			isLoading = false;
			text_more.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Posted by handle_getHZ's worker; it dismisses the dialog and builds page now_page, which
		 * btn_list sets to 1. One try covers the whole loop, so with fewer than 10 shops the first
		 * missing index ends the loop, and isLoading and the more text stay as they were.
		 */
		final Runnable mUpdateResults_hz = new Runnable() {
			public void run() {
				
				progressDialog.dismiss();
				
				try {
					for (int i=0;i<10;i++){
						int k = i+(now_page-1)*10;
						setList(hz_name.get(k).toString(), hz_address.get(k).toString(),hz_zt.get(k).toString(), 
								hz_phone.get(k).toString(),hz_price.get(k).toString(), hz_distance.get(k).toString());
					
					loadImage2(DesCipher.baseUrl+"/Shops/"+hz_imgurl.get(k).toString(),k);
					}
					isLoading = false;
					text_more.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		};

		/**
		 * Shows a cancelable progress dialog and empties list1. On a new thread it then clears the
		 * hz_ lists and requests up to 100 shops (page 1) around HomeActivity's position, with
		 * gps_wd as Lng and gps_jd as Lat. Each JSON object adds one entry to every hz_ list,
		 * keeping indexes aligned; if parsing fails partway, the entries already added remain. The
		 * result Runnable is posted after the try, so a JSON error still reaches the UI step.
		 */
		public void handle_getHZ(){
			
			progressDialog = ProgressDialog.show(this, "",
					"正在获取合作洗车店内容...", true, true);
			list1.removeAllViews(); 
			
			t_hz = new Thread() {
				public void run() {
					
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
				
					String result = DesCipher
							.getHtml(DesCipher.baseUrl +"/Interface.aspx?Method=GetShopList&PageIndex=1&PageSize=100&Lng="
									+ HomeActivity.gps_wd
									+ "&Lat="
									+ HomeActivity.gps_jd
									);
					
					Log.v("获取合作洗车店链接：",
							DesCipher.baseUrl +"/Interface.aspx?Method=GetShopList&PageIndex=1&PageSize=100&Lng="
									+ HomeActivity.gps_wd
									+ "&Lat="
									+ HomeActivity.gps_jd
									);
					Log.v("获取合作洗车店返回：", result);

					JSONArray jsonArray = null;
					try {
						jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonArray.getJSONObject(i);
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							hz_jd.add(jsonObj.getString("Lat"));
							hz_wd.add(jsonObj.getString("Lng"));
							hz_zt.add(jsonObj.getString("State"));
							// Area fills the distance column, which setList shows with a km
							// suffix.
							hz_distance.add(jsonObj.getString("Area"));
							hz_imgurl.add(jsonObj.getString("PicUrl"));
							hz_id.add(jsonObj.getString("Id"));
							hz_name.add(jsonObj.getString("ShopName"));
							hz_address.add(jsonObj.getString("Address"));
							hz_phone.add(jsonObj.getString("Telphone"));
							// Remark carries the price text that setList parses for the discount.
							hz_price.add(jsonObj.getString("Remark"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					cwjHandler.post(mUpdateResults_hz);
				}
			};
			t_hz.start();
		}
		
		/**
		 * Adds one usage-record row per entry in s_id; the s_ lists are parallel and are filled by
		 * handle_getSYJL's worker.
		 */
		final Runnable mUpdateResults_syjl = new Runnable() {
			public void run() {
				
				progressDialog.dismiss();

				for (int i=0;i<s_id.size();i++){
					setListSYJL(s_id.get(i).toString(), s_name.get(i).toString(), s_date.get(i).toString());
					
				}
				
			}
		};

		/**
		 * Follows handle_getHZ's pattern for usage records. It fetches GetTicketLog for the user's
		 * phone (State 1, PageIndex 2, PageSize 100), parses Id, ShopName and UseTime into the s_
		 * lists, then posts mUpdateResults_syjl.
		 */
		public void handle_getSYJL(){
			
			progressDialog = ProgressDialog.show(this, "",
					"正在获取使用记录...", true, true);
			list1.removeAllViews(); 
			
			t_syjl = new Thread() {
				public void run() {
					
					al_lt_syjl.clear();
					s_id.clear();
					s_date.clear();
					s_name.clear();
				
					String result = DesCipher
							.getHtml("http://203.0.113.10:8097/Interface.aspx?Method=GetTicketLog&Mobile="
									+ getUserPhone()
									+ "&TicketNo=&State=1&PageIndex=2&PageSize=100");
					
					Log.v("获取使用记录链接：",
							"http://203.0.113.10:8097/Interface.aspx?Method=GetTicketLog&Mobile="
									+ getUserPhone()
									+ "&TicketNo=&State=1&PageIndex=2&PageSize=100");
					Log.v("获取使用记录返回：", result);

					JSONArray jsonArray = null;
					try {
						jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonArray.getJSONObject(i);
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							s_id.add(jsonObj.getString("Id"));
							s_name.add(jsonObj.getString("ShopName"));
							s_date.add(jsonObj.getString("UseTime"));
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
		 * Dismisses the dialog and places one marker per fetched shop.
		 */
		final Runnable mUpdateResults = new Runnable() {
			public void run() {
				
				progressDialog.dismiss();
				drawUserPOI();
			}
		};

		/**
		 * On a worker thread, clears the sj_ lists and fetches up to 100 shops around
		 * HomeActivity's position with GetShopByArea (page 1), then posts mUpdateResults to draw
		 * them. Lng is taken from gps_wd and Lat from gps_jd, the same as for the partner list.
		 */
		public void handle_getZB(){
			
			progressDialog = ProgressDialog.show(this, "",
					"正在获取周边内容...", true, true);
			
			t_zb = new Thread() {
				public void run() {
					
					sj_jd.clear();
					sj_wd.clear();
					sj_id.clear();
					sj_zt.clear();
					sj_imgurl.clear();
					sj_name.clear();
					sj_address.clear();
					sj_phone.clear();
				
					String result = DesCipher
							.getHtml(DesCipher.baseUrl+"/Interface.aspx?Method=GetShopByArea&Lng="
									+ HomeActivity.gps_wd
									+ "&Lat="
									+ HomeActivity.gps_jd
									+ "&State=&PageIndex=1&PageSize=100");
					
					Log.v("获取周边链接：",
							DesCipher.baseUrl+"/Interface.aspx?Method=GetShopByArea&Lng=113.13094139099121&Lat=22.99403200562458&State=");
					Log.v("获取周边返回：", result);

					JSONArray jsonArray = null;
					try {
						jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonArray.getJSONObject(i);
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							
							sj_jd.add(jsonObj.getString("Lat"));
							sj_wd.add(jsonObj.getString("Lng"));
							sj_zt.add(jsonObj.getString("State"));
							sj_imgurl.add(jsonObj.getString("PicUrl"));
							sj_id.add(jsonObj.getString("Id"));
							sj_name.add(jsonObj.getString("ShopName"));
							sj_address.add(jsonObj.getString("Address"));
							sj_phone.add(jsonObj.getString("Telphone"));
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
	 * 初始化Overlay
	 */
	public void initOverlay() {
		// Places the heart marker at gps_jd (latitude) and gps_wd (longitude) with zIndex 9, then
		// centres the map on that point; bounds built from a single point have that point as their
		// centre. A null or non-numeric GPS string throws here, and in onCreate that stops the
		// activity from starting.
		MarkerOptions ooA = new MarkerOptions()
				.position(
						new LatLng(Double
								.parseDouble(HomeActivity.gps_jd),
								Double.parseDouble(HomeActivity.gps_wd)))
				.icon(bdA).zIndex(9);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		mBaiduMap.addOverlay(ooA);
		
		
		//定位动画中心点
		LatLng ll = new LatLng(Double.parseDouble(HomeActivity.gps_jd),
				Double.parseDouble(HomeActivity.gps_wd));
		
		LatLngBounds bounds = new LatLngBounds.Builder().include(ll)
				.build();
		LatLng center = bounds.getCenter();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
		mBaiduMap.setMapStatus(u);
		
	}
	
	/**
	 * Asks loader for the image. A non-null immediate return is set on mapShow at once; otherwise
	 * the listener sets it later. mapShow is replaced on every marker click, so a late image goes
	 * to whichever info-window view was built last.
	 */
	void loadImage(String url2, final int index) {
		 //得到drawable
		Drawable drawable = loader.loadDrawable(url2, new ImageLoadListener() {
		   @Override
		   public void imageLoaded(Drawable imageDrawable) {
		   //处理drawable
		    try {
		    	mapShow.setImg(imageDrawable);
		    	Log.v("有运行", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		   }
		});
		
		if(drawable!=null){
		     mapShow.setImg(drawable);
		}else{
		     //异步加载
		}

	}

	/**
	 * Same flow as loadImage, for list rows. index is the row's position in al_lt_hz, which equals
	 * its index k in the hz_ lists because rows are appended in k order from zero after btn_list
	 * resets the list.
	 */
	void loadImage2(String url2, final int index) {
		 //得到drawable
		Drawable drawable = loader2.loadDrawable(url2, new ImageLoadListener() {
		   @Override
		   public void imageLoaded(Drawable imageDrawable) {
		   //处理drawable
		    try {
		    	((list_hzxcd)al_lt_hz.get(index)).setIMG(imageDrawable);

			} catch (Exception e) {
				e.printStackTrace();
			}
		   }
		});
		
		if(drawable!=null){
		     ((list_hzxcd)al_lt_hz.get(index)).setIMG(drawable);
		}else{
		     //异步加载
		}

	}
		
	/**
	 * The map must exist before initOverlay and the marker listener. The views used by the button
	 * listeners are looked up later in this method, before any click can arrive. The block at the
	 * end sets the starting state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 设置缩放层级
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		// 使用内置路况图层
		mBaiduMap.setTrafficEnabled(true);
		
		initOverlay();
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
	        /**
	         * 地图 Marker 覆盖物点击事件监听函数
	         * @param marker 被点击的 marker
	         */
	        @Override
	        public boolean onMarkerClick(final Marker marker) {
	        	// A new info-window view is built for every click, and loadImage targets this
	        	// newest one.
	        	mapShow = new map_show(OverlayDemo_one.this, null);
	            //获得marker中的数据
	            LatLng ll = marker.getPosition();
	            Log.v("当前点击：", "k "+ll);
	            try {
	            	 // Moves the anchor 47 pixels up on screen and converts it back to a map
	            	 // position so the window sits above the marker; the InfoWindow also gets a
	            	 // -47 y offset.
	            	 Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		             p.y -= 47;
		             LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

		             
		             //当前点位
		             int k = Integer.parseInt(marker.getTitle());
		             LatLng myLL = new LatLng(
							Double.parseDouble(sj_jd.get(k).toString()), 
							Double.parseDouble(sj_wd.get(k).toString()));
					 now_pt = myLL;
		             
		             mapShow.setTextName(sj_name.get(k).toString());
		             // State codes: 0 is normal, 1 idle and 2 busy, each with its own colour. Any
		             // other code keeps the normal text and sets no colour.
		             String s_zt = "正常";
		             if(sj_zt.get(k).toString().equals("0")){
		            	 s_zt = "正常";
		            	 mapShow.setZTColorZC();
		             }
		             
		             if(sj_zt.get(k).toString().equals("1")){
		            	 s_zt = "空闲";
		            	 mapShow.setZTColorKX();
		             }
		             
		             if(sj_zt.get(k).toString().equals("2")){
		            	 mapShow.setZTColorFM();
		            	 s_zt = "繁忙";
		             }
		  
		             mapShow.setTextID(sj_id.get(k).toString());
		             mapShow.setTextZT(s_zt);
		             mapShow.setTextAddress(sj_address.get(k).toString());
		             mapShow.setTextPhone(sj_phone.get(k).toString());
		             
		             try {
		            	 // The default picture is set first, so the window shows it until
		            	 // loadImage supplies the shop image.
		            	 Drawable d = getResources().getDrawable(R.drawable.img_defult);
			             mapShow.setImg(d);
		             } catch (Exception e) {
		            	 e.printStackTrace();
		             }
		             
		             loadImage(DesCipher.baseUrl+"/Shops/"+sj_imgurl.get(k).toString(),k);
		    		 
		             Log.v("图片地址：",DesCipher.baseUrl+"/Shops/"+sj_imgurl.get(k).toString());
		            
		     		 InfoWindow.OnInfoWindowClickListener listener = null; 
		             listener = new OnInfoWindowClickListener() {
		     			public void onInfoWindowClick() {
		        			sjdetailActivity.title=sj_name.get(k).toString();
		        			sjdetailActivity.sjid=sj_id.get(k).toString();
		        			Intent it = new Intent(OverlayDemo_one.this,sjdetailActivity.class);
		        			startActivity(it);
		        		 }
		             };
		             
		             // 在marker上方显示信息窗
		             mInfoWindow = new InfoWindow(mapShow, llInfo, -47);
		             // The window is anchored at llInfo with a -47 pixel y offset.
		             mBaiduMap.showInfoWindow(mInfoWindow);
		             
	            } catch (Exception e) {
	            	  e.printStackTrace();
				}
	           
	            return true;
	        }
	    });
		
		// Created here, before any marker click or list page can call loadImage or loadImage2.
		loader = new ImageLoader();
		loader2 = new ImageLoader();
		
		
		DisplayMetrics dm = new DisplayMetrics();
				getResources().getDisplayMetrics();
				DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
				
		density = metric.density;
		int densityDpi = metric.densityDpi;
				
		res = getResources(); 
		
		//二维码
		btn_ewm = (ImageView)findViewById(R.id.btn_ewm);
		btn_ewm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = getUserPhone();
				String pwd = getPassword();
				
				String pp = phone + pwd;

			}
		});
		
		
		btn_syjl = (Button)findViewById(R.id.btn_syjl);
		btn_syjl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Switches to the ticket web page. Exactly one of list, map and web view is
				// visible; the active button gets listbg1 and the others listbg2. The page is
				// reloaded for the current phone.
				scrollView.setVisibility(View.INVISIBLE);
				mMapView.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
				btn_syjl.setBackgroundResource(R.drawable.listbg1);
				btn_list.setBackgroundResource(R.drawable.listbg2);
				btn_map.setBackgroundResource(R.drawable.listbg2);

				
				webView.loadUrl("http://203.0.113.10:8097/myticket.aspx?Mobile="
						 + getUserPhone());
			}
		});
		
		btn_list = (Button)findViewById(R.id.btn_list);
		btn_list.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				scrollView.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.INVISIBLE);
				btn_syjl.setBackgroundResource(R.drawable.listbg2);
				btn_list.setBackgroundResource(R.drawable.listbg1);
				btn_map.setBackgroundResource(R.drawable.listbg2);

				
				// Clears al_lt_hz and resets tj_count_hz together so rows start again at index 0,
				// and restarts paging at page 1. isHZXCD turns on bottom-scroll paging in
				// onBottom.
				al_lt_hz.clear();
				tj_count_hz = 0;
				isLoading = false;
				now_page = 1;
				handle_getHZ();
				isHZXCD = true;
			}
		});
		
		
		btn_map = (Button)findViewById(R.id.btn_map);
		btn_map.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollView.setVisibility(View.INVISIBLE);
				mMapView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
				// Shows the map and refetches nearby shops; isHZXCD false keeps onBottom from
				// paging.
				al_lt.clear();
				tj_count = 0;
				btn_syjl.setBackgroundResource(R.drawable.listbg2);
				btn_list.setBackgroundResource(R.drawable.listbg2);
				btn_map.setBackgroundResource(R.drawable.listbg1);
				handle_getZB();
				isHZXCD = false;
			}
		});
		
		

		//加载页面 
		progressDialog = ProgressDialog.show(this, "", "正在读取页面...", true, true);
		webView = (WebView)findViewById(R.id.webview); 
		webView.setVisibility(View.INVISIBLE);

		// The progress dialog shown just before this is dismissed by the WebChromeClient once this
		// page reaches 100 percent.
		webView.loadUrl("http://203.0.113.10:8097/myticket.aspx?Mobile="
				 + getUserPhone());


		Log.v("使用记录:", "http://203.0.113.10:8097/myticket.aspx?Mobile="
				 + getUserPhone());
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		// Exposes this activity to page scripts as window.android; on API 17 and later only
		// methods annotated @JavascriptInterface, here openEwmTicket, can be called.
		webView.addJavascriptInterface(this, "android"); 
		
		webView.setWebViewClient(new WebViewClient() {	

			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Returning true means this client handles every navigation itself. Links with the
		        // ticket server's prefix load inside this WebView, and other links go to an
		        // ACTION_VIEW intent. If no app can take that intent, the exception is only
		        // logged.
		        if(url == null) return true;
		        if(isTicketPageUrl(url)) {
		        	view.loadUrl(url);
		        } else {
		        	try {
		        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
		        }
		        return true;
		    }

		    
		});
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The shared field holds the most recently shown progress dialog, so full progress
				// dismisses that one.
				if(newProgress==100){
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}
		});
		
		text_more = (TextView)findViewById(R.id.text_more);
		//列表测试
		list1 = (LinearLayout) findViewById(R.id.list); 

		// Message 0 hides the map's info window. Message 1 switches to the map view, highlights
		// the map button and looks up nowdjsjname. Other what values do nothing.
		handler_ui = new Handler() { 
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) { 
					switch (msg.what) {
					case 0:
						mBaiduMap.hideInfoWindow();
						break;
					case 1:
						scrollView.setVisibility(View.INVISIBLE);
						mMapView.setVisibility(View.VISIBLE);
						webView.setVisibility(View.INVISIBLE);
						btn_syjl.setBackgroundResource(R.drawable.listbg2);
						btn_list.setBackgroundResource(R.drawable.listbg2);
						btn_map.setBackgroundResource(R.drawable.listbg1);
						showNowSJPOI(nowdjsjname);
						
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		
		scrollView = (LazyScrollView) findViewById(R.id.sView);
		View child = scrollView.getView();
		scrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
				Log.v("scrollview", "------滚动到最上方------");
			}

			@Override
			public void onScroll() {
				Log.v("scrollview", "没有到最下方，也不是最上方");
			}

			@Override
			public void onBottom() {
				Log.v("scrollview", "------滚动到最下方------");
				if(isHZXCD==true){
					if(isLoading==false){
						Log.v("执行了", "111222");
						// now_page is raised before getMore reads it; after the first page, the
						// next bottom-scroll loads indexes 10 to 19.
						now_page++;
						text_more.setVisibility(View.GONE);
						isLoading = true;
						getMore();
					}
				}
			}
		});
		
		// Starting state: the ticket web page is visible with its button highlighted, paging is
		// off, and the list and map stay hidden. No shop fetch runs until a button is pressed.
		isHZXCD = false;
		isLoading = false;
		now_page = 1;
		btn_syjl.setBackgroundResource(R.drawable.listbg1);
		btn_list.setBackgroundResource(R.drawable.listbg2);
		btn_map.setBackgroundResource(R.drawable.listbg2);
		
		tj_count_syjl = 0;
		al_lt_syjl.clear();
		text_more.setVisibility(View.GONE);
		scrollView.setVisibility(View.INVISIBLE);
		mMapView.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.VISIBLE);
		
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
		super.onResume();
		// Keeps the wash tab checked and not clickable, and reloads the ticket page on every
		// resume, including the one right after onCreate.
		RadioButton b_dw = (RadioButton) findViewById(R.id.washRadioButton);
		b_dw.setChecked(true);
		b_dw.setClickable(false);
		
		
		webView.loadUrl("http://203.0.113.10:8097/myticket.aspx?Mobile="
				 + getUserPhone());
		
	}

	/**
	 * Decides which links stay inside the WebView: the URL must start with the exact scheme, host
	 * and port given here.
	 */
	private static boolean isTicketPageUrl(String url) {
		return url.startsWith("http://203.0.113.10:8097/");
	}

	/**
	 * The bridge calls this on a background thread, so the work moves to the UI thread with
	 * runOnUiThread before any view is built.
	 */
	@JavascriptInterface
	public void openEwmTicket(final String ticketId, final String content, final String title, final String mobile) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Payload is "@" plus content plus ticketId; for example, content "A1" and
				// ticketId "77" give "@A177". The prefix means the text is never empty, so a null
				// bitmap can come only from an encoding error.
				Bitmap bmp = createQRCodeBitmap("@" + content + ticketId);
				// The bridge's mobile argument fills the dialog's content text, while content
				// itself goes only into the QR payload.
				showQRDialog(bmp, ticketId, title, mobile);
			}
		});
	}
	
}
