package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.OverlayDemo;
import com.dratara.Location;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.LoginActivity;
import com.quarara.DriverAssistant_Web.activity.NavigationActivity;
import com.quarara.DriverAssistant_Web.activity.WelcomeActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.crypto.DesCipher;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the home screen, the location and the auto-login. */
public class StartAndHomeTest extends AppHost {

	@Before
	public void freshStart() {
		HomeActivity.gps_jd = "";
		HomeActivity.gps_wd = "";
		BaseActivity.isVistor = true;
		BaseActivity.isLogined = null;
	}

	private static SharedPreferences userInfo() {
		return app().getSharedPreferences("userInfo", 0);
	}

	/** The launcher activity shows the name with its animation, logs out, asks for updates, opens home after 3.5 s. */
	@Test
	public void welcomeOpensHome() throws Exception {
		userInfo().edit().putBoolean("_login", true).commit();
		BaseActivity.isVistor = false;
		BaseActivity.setHasNewVersion(true);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ActivityInfo info = app().getPackageManager().resolveActivity(main, 0).activityInfo;
		assertEquals(WelcomeActivity.class.getName(), info.name);
		long started = System.currentTimeMillis();
		WelcomeActivity welcome = start(WelcomeActivity.class, main);
		assertEquals("车主小秘书", text(welcome, R.id.appname));
		assertNotNull(welcome.findViewById(R.id.appname).getAnimation());
		assertFalse(userInfo().getBoolean("_login", true));
		assertTrue(BaseActivity.isVisitor());
		settle(100);
		assertFalse(BaseActivity.isHasNewVersion()); // the check starts from "none", and the stand-in finds none
		final Intent[] opened = new Intent[1];
		assertTrue(waitFor(() -> (opened[0] = nextStarted()) != null, 6000));
		assertTrue(System.currentTimeMillis() - started >= 3400);
		assertEquals(HomeActivity.class.getName(), opened[0].getComponent().getClassName());
	}

	/** The ad page for the city, the top three black spots, the visitor's no-car panel; the guide on the first start only. */
	@Test
	public void homeScreen() throws Exception {
		final HomeActivity home = start(HomeActivity.class);
		NavigationActivity guide = follow(NavigationActivity.class);
		click(guide, R.id.btn_navigation_start);
		assertTrue(guide.isFinishing());
		assertTrue(waitFor(() -> text(home, R.id.Sum3).length() > 0, 5000));
		String[] spots = { "文三路与学院路交叉口", "莫干山路与文一路交叉口", "延安路与庆春路交叉口" };
		String[] counts = { "共356人违章", "共298人违章", "共251人违章" };
		int[][] ids = { { R.id.l_wzhd_1, R.id.title1, R.id.Sum1 }, { R.id.l_wzhd_2, R.id.title2, R.id.Sum2 },
				{ R.id.l_wzhd_3, R.id.title3, R.id.Sum3 } };
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, home.findViewById(ids[i][0]).getVisibility());
			assertEquals(spots[i], text(home, ids[i][1]));
			assertEquals(counts[i], text(home, ids[i][2]));
		}
		String ad = shadowOf((WebView) home.findViewById(R.id.webView_ad)).getLastLoadedUrl();
		String head = "http://203.0.113.10/czxms//App/yhxx/huaping.aspx?sessionkey=";
		assertTrue(ad, ad.startsWith(head) && ad.endsWith("&city=佛山"));
		assertEquals("", DesCipher.DesJieMi(ad.substring(head.length(), ad.length() - "&city=佛山".length()), "CHANGEME"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_indicate_none_car_bound).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layout_car_list_bound).getVisibility());
		// the next start goes straight to home
		start(HomeActivity.class);
		settle(200);
		assertNull(nextStarted());
	}

	/** The platform's fix reaches home through the application's client (at its scan); the car-wash entry waits for it. */
	@Test
	public void location() throws Exception {
		HomeActivity home = home();
		assertSame(((Location) app()).mLocationClient, HomeActivity.mLocClient);
		click(home, R.id.btn_personalCenter);
		ConfigActivity centre = follow(ConfigActivity.class);
		click(centre, R.id.config_ll_wdxcq);
		assertEquals("未能定位到当前位置，附近洗车店功能暂不可用", dialogMessage());
		assertNull(nextStarted());
		locate(30.2741, 120.1551);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the next scan
		assertEquals("30.2741", HomeActivity.gps_jd);
		assertEquals("120.1551", HomeActivity.gps_wd);
		assertEquals(30.2741, HomeActivity.d_gps_wd, 0);
		assertEquals(120.1551, HomeActivity.d_gps_jd, 0);
		click(centre, R.id.config_ll_wdxcq);
		assertEquals(OverlayDemo.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** After a login with 自动登录 off the next start is a visitor's; after one with it on, that user is logged in, the cars listed. */
	@Test
	public void autoLogin() throws Exception {
		HomeActivity first = home();
		click(first, R.id.btn_personalCenter);
		click(follow(ConfigActivity.class), R.id.config_btn_login);
		final LoginActivity off = follow(LoginActivity.class);
		type(off, R.id.name, "13800000001");
		type(off, R.id.pw, "123456");
		click(off, R.id.loginCheck);
		click(off, R.id.login);
		assertTrue(waitFor(() -> off.isFinishing() && cars(first).length == 2, 10000));
		first.markLogout(); // as the welcome screen does on the next start
		BaseActivity.isLogined = null;
		HomeActivity again = home();
		settle(2000);
		assertTrue(BaseActivity.isVisitor());
		assertEquals(0, cars(again).length);
		login(again, "13800000001", "123456", 2);
		again.markLogout();
		BaseActivity.isLogined = null;
		HomeActivity home = home();
		assertTrue(waitFor(() -> cars(home).length == 2 && !BaseActivity.isVisitor(), 10000));
		assertEquals("浙A12345", cars(home)[0]);
		assertEquals("浙A8B888", cars(home)[1]);
		assertTrue(home.isLogined());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_car_list_bound).getVisibility());
	}

	/** Auto-login with the backend down: the retry / exit offer; retry tries again, exit closes; up again, it logs in. */
	@Test
	public void autoLoginBackendDown() throws Exception {
		login(home(), "13800000001", "123456", 2);
		String port = System.getProperty("http.proxyPort");
		final HomeActivity down;
		ServerSocket free = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		free.close(); // nothing listens there now
		try {
			down = home();
			AlertDialog offer = offer(null);
			assertEquals("网络不佳，是否重试初始化程序？", dialogMessage());
			click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
			click(offer(offer).getButton(AlertDialog.BUTTON_NEGATIVE));
			assertTrue(down.isFinishing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		HomeActivity home = home();
		assertTrue(waitFor(() -> cars(home).length == 2, 10000));
	}

	/** Waits for the "程序初始化失败" dialog that is not the given one. */
	private static AlertDialog offer(final AlertDialog before) throws Exception {
		assertTrue(waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != before && d.isShowing() && "程序初始化失败".equals(String.valueOf(shadowOf(d).getTitle()));
		}, 40000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String[] cars(HomeActivity home) {
		ListView list = (ListView) home.findViewById(R.id.lv_car_list);
		String[] cars = new String[list.getAdapter() == null ? 0 : list.getAdapter().getCount()];
		for (int i = 0; i < cars.length; i++)
			cars[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_car_list_province)).getText()
					.toString();
		return cars;
	}
}
