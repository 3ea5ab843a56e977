/*
 * Drives the car-wash and road-broadcast features under Robolectric. Tests simulate a GPS fix, log
 * in through AppHost, and follow the app's intents to the coupon screen, the QR scanner, the
 * car-wash map, a shop's detail and the broadcast list. They then poll the main looper until the
 * backend's answers show in lists, dialogs, map markers and text-to-speech. A scan is simulated by
 * encoding text with ZXing into an NV21 camera frame that is handed to the scanner's decodeFrame.
 * Map markers are found among the map view's children tagged with a Marker and put in order by
 * their content description. backendUnreachable points the HTTP proxy at a port nothing listens on
 * to reach the failure messages, then restores it.
 */
package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.OverlayDemo;
import com.baidu.mapapi.map.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.DriverAssistant_Web.activity.sjdetailActivity;
import com.quarara.DriverAssistant_Web.activity.sslklistActivity;
import com.quarara.DriverAssistant_Web.activity.sysActivity;
import com.quarara.DriverAssistant_Web.util.AsyncHttpClientFactory;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Car wash and road broadcast: coupon check, coupon scan, car-wash map, shop detail, 路况播报. */
public class CarWashTest extends AppHost {

	/**
	 * Only a scan of this text starts the shop choice; otherCodeStartsNothing checks that other
	 * text does not.
	 */
	private static final String CAMPAIGN = "车主小秘书洗车大优惠";
	/** The shops of data.json within 3 km of (30.27, 120.155), nearest first. */
	private static final String[] NEAR = { "凤起洗车站", "西湖车之家", "武林洗车中心", "北山精洗", "黄龙快洗", "庆春车管家",
			"湖滨汽车美容店", "文三路洗车坊", "朝晖汽车服务", "拱墅蓝天洗车" };

	/**
	 * Home keeps its GPS fix and the visitor flag in statics that survive between tests, so they
	 * are reset here; scanCouponAtNearbyShop later expects gps_jd to hold the latitude.
	 */
	@Before
	public void visitor() {
		HomeActivity.gps_jd = "";
		HomeActivity.gps_wd = "";
		BaseActivity.isVistor = true;
	}

	/** 扫黑点验卡 sends a visitor to the personal centre, a user with cars to the coupon screen; logged out, a visitor again. */
	@Test
	public void couponCheck() throws Exception {
		final HomeActivity home = home();
		// A visitor is sent straight to the personal centre, with no request to the backend.
		click(home, R.id.black_point);
		follow(ConfigActivity.class);
		login(home, "13800000001", "123456", 2);
		click(home, R.id.black_point);
		// The coupon screen opens only after the backend has been asked about the user's cars, so
		// opened() polls for the intent.
		opened(sysActivity.class);
		click(home, R.id.btn_personalCenter);
		click(follow(ConfigActivity.class), R.id.config_button_logout);
		final ListView list = (ListView) home.findViewById(R.id.lv_car_list);
		assertTrue(waitFor(() -> home.isLogined() && list.getAdapter().getCount() == 0, 10000)); // home's visitor login
		// After logging out, home's visitor login makes isLogined true again, yet the tap still
		// goes to the personal centre.
		click(home, R.id.black_point);
		follow(ConfigActivity.class);
	}

	/** Recent uses listed; scanning the campaign code near shops picks one and gets a ticket, listed first. */
	@Test
	public void scanCouponAtNearbyShop() throws Exception {
		// The fix is set before home starts, so the login already reports it; the latitude 30.27
		// ends up in gps_jd.
		locate(30.27, 120.155);
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		assertEquals("30.27", HomeActivity.gps_jd);
		click(home, R.id.black_point);
		sysActivity sys = opened(sysActivity.class);
		// idleFor advances the looper clock by 500 ms so that the screen's delayed refresh runs;
		// idle() alone runs only tasks that are already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen's own pull to refresh
		assertTrue(rows(2));
		assertRecord(0, "西湖车之家", "XC20150215002");
		assertRecord(1, "武林洗车中心", "XC20150201001");

		scan(sys, CAMPAIGN);
		assertTrue(waitFor(titled("请选择您当前所在的洗车店。"), 10000));
		CharSequence[] shops = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// Ten items, in the same nearest-first order as NEAR; the first and last are checked.
		assertEquals(NEAR.length, shops.length);
		assertEquals(NEAR[0], shops[0].toString());
		assertEquals(NEAR[9], shops[9].toString());
		// Picking an item opens a confirmation box titled with that shop; its positive button
		// sends the coupon use.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("您确定在凤起洗车站使用优惠券吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		final String head = "恭喜您，已在凤起洗车站使用洗车优惠券，券号：";
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogMessage().startsWith(head);
			}
		}, 10000));
		// The ticket number is whatever follows the fixed head of the message.
		String ticket = dialogMessage().substring(head.length());
		// The new use is listed first, which moves the earlier first record to second place.
		assertTrue(rows(3));
		assertRecord(0, "凤起洗车站", ticket);
		assertRecord(1, "西湖车之家", "XC20150215002");

		// far from every shop (a fix comes at the next scan)
		locate(31.23, 121.47);
		// Advancing the clock a full minute runs every delayed task due in that time before the
		// second scan.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		scan(sys, CAMPAIGN);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请确保您在洗车店附近，才能参与本次抽奖。".equals(dialogMessage());
			}
		}, 10000));
	}

	/** Shop markers, partner list ten at a time, the ticket page, a marker's info window to the detail. */
	@Test
	public void carWashMap() throws Exception {
		locate(30.27, 120.155);
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		final OverlayDemo demo = openMap(home);
		// The ticket page's address carries the logged-in user's phone.
		assertEquals("http://203.0.113.10:8097/myticket.aspx?Mobile=13800000001",
				shadowOf((WebView) demo.findViewById(R.id.webview_syjl)).getLastLoadedUrl());
		final ViewGroup map = (ViewGroup) demo.findViewById(R.id.bmapView);
		final ViewGroup list = (ViewGroup) demo.findViewById(R.id.hc);
		// By the time the first ten rows are shown, every loading dialog opened so far has been
		// closed.
		for (Dialog loading : ShadowDialog.getShownDialogs())
			assertFalse(loading.isShowing());
		assertEquals("商家名称：凤起洗车站", text(list.getChildAt(0), R.id.hz_name));
		assertEquals("20元", text(list.getChildAt(0), R.id.hz_price));
		// The discount price is 80 % of the price: 20 × 0.8 = 16.0.
		assertEquals("16.0元", text(list.getChildAt(0), R.id.hz_zt));
		assertEquals("商家名称：拱墅蓝天洗车", text(list.getChildAt(9), R.id.hz_name));

		// the list tab, scrolled to its bottom, shows the rest
		click(demo, R.id.button_hzlb);
		final ScrollView scroll = (ScrollView) demo.findViewById(R.id.sv_nearby);
		assertEquals(View.VISIBLE, scroll.getVisibility());
		// Robolectric does not lay out views by itself; without a measure and layout,
		// list.getHeight() is 0 and scrolling would never reach the bottom that loads the next
		// page.
		layout(demo);
		scroll.scrollTo(0, list.getHeight());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Ten rows from the first page plus two from the next.
				return list.getChildCount() == 12;
			}
		}, 10000));
		assertEquals("商家名称：萧山快乐洗车", text(list.getChildAt(11), R.id.hz_name));

		// the map tab: a marker's info window, and its detail
		click(demo, R.id.button_tyzj);
		// Marker 4 is the fifth nearest shop, NEAR[4].
		click(shopMarkers(map).get(4));
		// The info window is added to the map as its last child when a marker is clicked.
		View info = map.getChildAt(map.getChildCount() - 1);
		assertEquals("黄龙快洗", text(info, R.id.sjname));
		assertEquals("黄龙路5号", text(info, R.id.address));
		assertEquals("0571-87000004", text(info, R.id.phone));
		assertEquals("正常", text(info, R.id.status));
		click(info.findViewById(R.id.detail));
		final sjdetailActivity detail = follow(sjdetailActivity.class);
		assertEquals("黄龙快洗", text(detail, R.id.element_2));
		// The detail screen shows the name at once, but its price only after its own request has
		// returned.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.element_4).equals("12.0元");
			}
		}, 10000));
	}

	/** A partner row's map button shows that shop alone on the map; the ticket page's JS opens the QR dialog. */
	@Test
	public void partnerRowOnMapAndTicketQr() throws Exception {
		locate(30.27, 120.155);
		OverlayDemo demo = openMap(home());
		ViewGroup map = (ViewGroup) demo.findViewById(R.id.bmapView);
		ViewGroup list = (ViewGroup) demo.findViewById(R.id.hc);
		click(demo, R.id.button_hzlb);
		// The map button of row 7 narrows the map to that one shop's marker.
		click(list.getChildAt(7).findViewById(R.id.hz_map));
		assertEquals(View.VISIBLE, map.getVisibility());
		List<View> markers = shopMarkers(map);
		assertEquals(1, markers.size());
		assertEquals("7", markers.get(0).getContentDescription()); // 文三路洗车坊, the eighth near shop

		// fromPage runs the call on a thread of its own and joins it, as a WebView's JavaScript
		// bridge would call it.
		fromPage(() -> demo.openEwmTicket("XC20150301003", "5678", "凤起洗车站", "凤起路36号"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("我的专属二维码", shadowOf(dialog).getTitle());
		// The first child of the dialog's custom view holds the ticket's layout.
		View ewm = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		assertEquals("XC20150301003", text(ewm, R.id.ggid));
		assertEquals("凤起洗车站", text(ewm, R.id.goods_name));
		assertEquals("凤起路36号", text(ewm, R.id.goods_price));
		Bitmap qr = ((BitmapDrawable) ((ImageView) ewm.findViewById(R.id.goods_qr_code)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The QR text is "@", then the second argument, then the ticket: "@" + "5678" +
		// "XC20150301003".
		assertEquals("@5678XC20150301003", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
	}

	/** A partner row opens the shop's detail (GetShopDetailById), its price at 80 % (decimals too); the call dialog dials its phone. */
	@Test
	public void shopDetail() throws Exception {
		locate(30.27, 120.155);
		OverlayDemo demo = openMap(home());
		ViewGroup list = (ViewGroup) demo.findViewById(R.id.hc);
		click(demo, R.id.button_hzlb);
		// Row 3 is NEAR[3]; tapping a row, not its map button, opens the detail screen.
		click(list.getChildAt(3));
		final sjdetailActivity detail = follow(sjdetailActivity.class);
		// The image arrives last, so waiting for it means the texts below are filled in too.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) detail.findViewById(R.id.img)).getDrawable() != null;
			}
		}, 10000));
		assertEquals("北山精洗", text(detail, R.id.element_2));
		assertEquals("北山精洗", text(detail, R.id.element_3));
		assertEquals("28.0元", text(detail, R.id.element_4));
		assertEquals("1.2km", text(detail, R.id.element_5));
		assertEquals("联系电话：0571-87000009", text(detail, R.id.element_6));
		assertEquals("商家地址：北山街10号", text(detail, R.id.element_7));
		assertEquals("营业时间：09:00-18:00", text(detail, R.id.element_8));
		assertEquals("高端车辆护理。", text(detail, R.id.element_9));
		click(detail, R.id.calllayout);
		assertEquals("是否拨打商家电话？", dialogMessage());
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// The call intent is not for one of the app's screens, so it is read with nextStarted()
		// rather than followed.
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-87000009", call.getDataString());
		// a price with decimals
		assertEquals("18.0元", text(list.getChildAt(5), R.id.hz_zt));
		click(list.getChildAt(5));
		final sjdetailActivity decimal = follow(sjdetailActivity.class);
		assertTrue(waitFor(() -> "18.0元".equals(text(decimal, R.id.element_4)), 10000));
	}

	/** 路况播报 lists the broadcast (yybb) sentence by sentence and reads it aloud. */
	@Test
	public void roadBroadcast() throws Exception {
		HomeActivity home = home();
		click(home, R.id.btn_lkbb);
		sslklistActivity screen = follow(sslklistActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.lv_lkbb);
		// The broadcast is split after each sentence's punctuation into three rows, while the
		// whole text is spoken as one string.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		}, 10000));
		assertEquals("杭州路况播报：延安路庆春路口车流量较大，请绕行；", list.getAdapter().getItem(0));
		assertEquals("文三路学院路口道路施工，限速三十公里；", list.getAdapter().getItem(1));
		assertEquals("天目山路全线畅通。", list.getAdapter().getItem(2));
		assertEquals("杭州路况播报：延安路庆春路口车流量较大，请绕行；文三路学院路口道路施工，限速三十公里；天目山路全线畅通。",
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		// the visitor panel's entry opens it too
		click(home, R.id.addcar_unbind);
		follow(sslklistActivity.class);
	}

	/** The coupon check asks the backend: a user without cars gets its message and stays home. */
	@Test
	public void couponCheckWithoutCar() throws Exception {
		HomeActivity home = home();
		// The user has no bound cars, so login() waits for an empty list.
		login(home, "13800000003", "111111", 0);
		click(home, R.id.black_point);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您还没有绑定车辆".equals(dialogMessage());
			}
		}, 10000));
		// No screen was asked for, so the user stays on home.
		assertNull(nextStarted());
	}

	/** Only the campaign's code starts the lottery: another scanned text asks for no shops. */
	@Test
	public void otherCodeStartsNothing() throws Exception {
		locate(30.27, 120.155);
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		click(home, R.id.black_point);
		sysActivity sys = opened(sysActivity.class);
		// The latest box before the scan is kept, and comparing by identity afterwards shows that
		// no new box appeared.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		scan(sys, "http://example.invalid/其他二维码");
		settle(1000);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
	}

	/** Without the backend, the broadcast screen, home's broadcast, the coupon check and a shop's detail say so and close their loading dialogs. */
	@Test
	public void backendUnreachable() throws Exception {
		locate(30.27, 120.155);
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		OverlayDemo demo = openMap(home);
		// Lets the map's own requests finish before the proxy is switched.
		settle(1000);
		// Port 0 binds any free port; closing it at once leaves a port with no listener, so
		// connections to it are refused.
		ServerSocket free = new ServerSocket(0);
		String port = System.getProperty("http.proxyPort");
		// Both the property and the shared client's proxy are changed, and both are restored in
		// finally so that later tests reach the backend again.
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		AsyncHttpClientFactory.getClientInstance().setProxy("127.0.0.1", free.getLocalPort());
		free.close();
		try {
			click(home, R.id.btn_lkbb);
			follow(sslklistActivity.class);
			told("获取路况播报失败，请检查网络后重试");
			// Calling handle_getbb directly sends home's broadcast request again while the proxy
			// is unreachable.
			home.handle_getbb();
			told("网络不给力，请检查网络后重试");
			click(home, R.id.black_point);
			told("网络异常，请稍后再试");
			click(demo, R.id.button_hzlb);
			click(((ViewGroup) demo.findViewById(R.id.hc)).getChildAt(3));
			follow(sjdetailActivity.class);
			told("网络异常，请稍后再试");
		} finally {
			System.setProperty("http.proxyPort", port);
			AsyncHttpClientFactory.getClientInstance().setProxy("127.0.0.1", Integer.parseInt(port));
		}
	}

	/** Waits for a message box with the text while no loading dialog shows, then closes it. */
	private static void told(final String message) throws Exception {
		assertTrue(message, waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// ProgressDialog extends AlertDialog, so a loading dialog could itself be the
				// latest alert; requiring none of them to be showing means the message is checked
				// only after loading has ended.
				for (Dialog shown : ShadowDialog.getShownDialogs())
					if (shown instanceof ProgressDialog && shown.isShowing())
						return false;
				return ShadowAlertDialog.getLatestAlertDialog().isShowing() && message.equals(dialogMessage());
			}
		}, 10000));
		// Dismissing the box makes the next told() pass only on a new box that is showing.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/** Opens the car-wash map from home's bottom bar and waits for the near shops' markers and the first ten partner rows. */
	private static OverlayDemo openMap(HomeActivity home) throws Exception {
		click(home, R.id.washRadioButton);
		OverlayDemo demo = follow(OverlayDemo.class);
		final ViewGroup map = (ViewGroup) demo.findViewById(R.id.bmapView);
		final ViewGroup list = (ViewGroup) demo.findViewById(R.id.hc);
		// Both conditions are needed, because the markers and the partner rows arrive by separate
		// paths.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shopMarkers(map).size() == NEAR.length && list.getChildCount() == 10;
			}
		}, 10000));
		return demo;
	}

	private static <T extends Activity> T opened(Class<T> cls) throws Exception {
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity does not consume the intent, so follow() below still
				// receives it.
				return shadowOf(app()).peekNextStartedActivity() != null;
			}
		}, 10000));
		return follow(cls);
	}

	/** Opens the scanner from the coupon screen and hands it a camera frame showing a QR code of the text. */
	private static void scan(sysActivity sys, String text) throws Exception {
		click(sys, R.id.gotoSys);
		CaptureActivity scanner = follow(CaptureActivity.class);
		int size = 240;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// An NV21 frame holds width × height luminance bytes followed by half as many chroma
		// bytes: 240 × 240 × 3 / 2 = 86400. Only the luminance part is filled, with 0 for dark
		// modules and 255 for light ones.
		byte[] frame = new byte[size * size * 3 / 2]; // NV21: luminance first
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
		// decodeFrame reports a successful decode, and the scanner then finishes and hands its
		// result back.
		assertTrue(scanner.decodeFrame(frame, size, size));
		assertTrue(scanner.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean rows(final int n) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// sysActivity keeps its list view in a static, so it is read from the class and
				// not from a screen instance.
				return sysActivity.mListView.getAdapter().getCount() == n;
			}
		}, 10000);
	}

	private static void assertRecord(int i, String shop, String ticket) {
		ListView list = sysActivity.mListView;
		// Each row is built from the adapter, so rows are checked whether or not they are on
		// screen.
		View row = list.getAdapter().getView(i, null, list);
		assertEquals(shop, text(row, R.id.record_shop));
		assertEquals(ticket, text(row, R.id.record_ticket));
	}

	private static Callable<Boolean> titled(final String title) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// String.valueOf turns a null title into "null", so the comparison never throws.
				return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
			}
		};
	}

	/** The map's shop markers (those with a title, the shop's index), in index order. */
	private static List<View> shopMarkers(ViewGroup map) {
		// Keying by the parsed description orders markers by shop index whatever their order among
		// the map's children; a description that is not a number throws NumberFormatException.
		TreeMap<Integer, View> byIndex = new TreeMap<Integer, View>();
		for (int i = 0; i < map.getChildCount(); i++) {
			View child = map.getChildAt(i);
			if (child.getTag() instanceof Marker && child.getContentDescription() != null)
				byIndex.put(Integer.valueOf(child.getContentDescription().toString()), child);
		}
		return new ArrayList<View>(byIndex.values());
	}

	private static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Exact specs give the window a fixed 480 × 800 size, so that child heights and scroll
		// offsets are real.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/**
	 * An overload for views that are not activities, such as list rows, info windows and dialog
	 * content.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
