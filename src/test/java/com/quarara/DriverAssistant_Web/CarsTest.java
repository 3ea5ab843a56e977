package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.OverlayDemo;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.LoginActivity;
import com.quarara.DriverAssistant_Web.activity.WebActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.crypto.DesCipher;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home's cars and shortcuts: car list, unbinding, binding, shortcuts, bottom bar. */
public class CarsTest extends AppHost {

	@Before
	public void visitor() {
		HomeActivity.gps_jd = "";
		HomeActivity.gps_wd = "";
		BaseActivity.isVistor = true;
	}

	/** One row per car of getcarlist; a tap opens that car's violation query. */
	@Test
	public void carListRowsAndViolationQuery() throws Exception {
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		ListView list = (ListView) home.findViewById(R.id.lv_car_list);
		assertEquals(View.GONE, home.findViewById(R.id.layout_indicate_none_car_bound).getVisibility());
		assertRow(row(list, 0), "浙A12345", "2", "3", "200", "6", R.id.car_list_soon_null);
		assertRow(row(list, 1), "浙A8B888", "0", "0", "0", "0", R.id.car_list_soon_null);
		list.performItemClick(row(list, 1), 1, 1);
		assertWeb(follow(WebActivity.class), "违章查询", "/app.aspx", "13800000001",
				"&action=getwz&carno=浙A8B888&cartype=02");
	}

	/** The row's unbind button asks first (cancel keeps it), then deletecar removes the car (user 4 is only used here). */
	@Test
	public void unbindCar() throws Exception {
		HomeActivity home = home();
		login(home, "13800000004", "444444", 2);
		final ListView list = (ListView) home.findViewById(R.id.lv_car_list);
		click(row(list, 1).findViewById(R.id.btn_unbind_car));
		assertEquals("是否解绑车辆【浙C77777】？", dialogMessage());
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		settle(300);
		assertEquals(2, list.getAdapter().getCount());
		click(row(list, 0).findViewById(R.id.btn_unbind_car));
		assertEquals("是否解绑车辆【浙C66666】？", dialogMessage());
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		}, 10000));
		assertEquals("解绑成功", toast());
		assertEquals("浙C77777", text(row(list, 0), R.id.tv_car_list_province));
		// the backend forgot it: a new start lists one car
		HomeActivity again = home();
		login(again, "13800000004", "444444", 1);
		assertEquals("浙C77777", text(row((ListView) again.findViewById(R.id.lv_car_list), 0), R.id.tv_car_list_province));
	}

	/** Binding a car needs a login; logged in it opens addcar.aspx. */
	@Test
	public void bindCar() throws Exception {
		HomeActivity home = home();
		click(home, R.id.imgBtn_bind_car);
		assertEquals("请先登录再进行绑定", dialogMessage());
		assertEquals(null, nextStarted());
		login(home, "13800000001", "123456", 2);
		click(home, R.id.imgBtn_bind_car);
		assertWeb(follow(WebActivity.class), "车辆绑定", "/my/addcar.aspx", "13800000001", "");
	}

	/** Home's shortcuts open their web modules, the personal centre and the share dialog. */
	@Test
	public void homeShortcuts() throws Exception {
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		String phone = "13800000001";
		click(home, R.id.imageButton_realSituation);
		assertWeb(follow(WebActivity.class), "路况实景", "/lksj/lksj.aspx", phone, "");
		click(home, R.id.break_rule_query);
		assertWeb(follow(WebActivity.class), "违章查询", "/wz/wzcx.aspx", phone, "");
		click(home, R.id.highRealSituation_unbind);
		assertWeb(follow(WebActivity.class), "高速路况", "/lksj/lksj.aspx", phone, "");
		click(home, R.id.l_wzhd_all);
		assertWeb(follow(WebActivity.class), "违章黑点", "/wzhd/wzhd.aspx", phone, "");
		click(home, R.id.btn_personalCenter);
		follow(ConfigActivity.class);
		click(home, R.id.imgBtn_share);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享", shadowOf(share).getTitle());
		// the share page was loaded when home started, for the visitor it then was
		WebView page = (WebView) ((ViewGroup) shadowOf(share).getView()).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://203.0.113.10/czxms//App/help/share.aspx?sessionkey="));
	}

	/** The bottom bar's five tabs and the back button. */
	@Test
	public void bottomBar() throws Exception {
		HomeActivity home = home();
		click(home, R.id.breakRuleQueryRadioButton);
		assertWeb(follow(WebActivity.class), "违章查询", "/wz/wzcx.aspx", "", "");
		click(home, R.id.toolsRadioButton);
		assertWeb(follow(WebActivity.class), "实用工具", "/sygj/sygj.aspx", "", "");
		click(home, R.id.favorRadioButton);
		android.util.DisplayMetrics m = home.getResources().getDisplayMetrics();
		assertWeb(follow(WebActivity.class), "车主服务", "/yhxx/yhxx.aspx", "", "&width=" + (int) (m.widthPixels / m.density));
		click(home, R.id.settingRadioButton);
		follow(ConfigActivity.class);
		click(home, R.id.washRadioButton);
		assertEquals("未能定位到当前位置，附近洗车店功能暂不可用", dialogMessage());
		assertEquals(null, nextStarted());
		// a fix comes in at the next scan (every 60 s)
		locate(30.27, 120.155);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("30.27", HomeActivity.gps_jd);
		click(home, R.id.washRadioButton);
		OverlayDemo map = follow(OverlayDemo.class);
		click(map, R.id.back);
		assertTrue(map.isFinishing());
		assertFalse(home.isFinishing());
	}

	/** getcarlist's branches: no car (code 1) shows the no-car panel; the due mark follows the car's code. */
	@Test
	public void carListBranches() throws Exception {
		HomeActivity home = home();
		login(home, "13800000002", "654321", 1);
		assertRow(row((ListView) home.findViewById(R.id.lv_car_list), 0), "浙B54321", "1", "6", "150", "1",
				R.id.car_list_soon_timeout);
		HomeActivity none = home();
		click(none, R.id.btn_personalCenter);
		click(follow(ConfigActivity.class), R.id.config_btn_login);
		Activity login = follow(LoginActivity.class);
		type(login, R.id.name, "13800000003");
		type(login, R.id.pw, "111111");
		// the second start shows the remembered user's car, until the next login has none
		assertEquals(View.VISIBLE, none.findViewById(R.id.layout_car_list_bound).getVisibility());
		click(login, R.id.login);
		final View panel = none.findViewById(R.id.layout_indicate_none_car_bound);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return panel.getVisibility() == View.VISIBLE;
			}
		}, 10000));
		assertEquals(View.GONE, none.findViewById(R.id.layout_car_list_bound).getVisibility());
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void assertRow(View row, String no, String count, String score, String money, String time, int mark) {
		assertEquals(no, text(row, R.id.tv_car_list_province));
		assertEquals(count, text(row, R.id.tv_car_list_city));
		assertEquals(score, text(row, R.id.tv_car_list_score));
		assertEquals(money, text(row, R.id.tv_car_list_money));
		assertEquals(time, text(row, R.id.tv_car_list_time));
		for (int id : new int[] { R.id.car_list_soon, R.id.car_list_soon_timeout, R.id.car_list_soon_null })
			assertEquals(id == mark ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
	}

	/** A WebActivity with its title and the module's URL: session key = DES of the phone, then the rest. */
	static void assertWeb(Activity web, String title, String path, String phone, String rest) throws Exception {
		assertEquals(title, text(web, R.id.web_title));
		String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
		String head = "http://203.0.113.10/czxms//App" + path + "?sessionkey=";
		assertTrue(url, url.startsWith(head) && url.endsWith(rest));
		// the key's Base64 is not URL-encoded: a '+' reaches the server as ' ' (decoded here by decodeURL)
		String key = url.substring(head.length(), url.length() - rest.length()).replace(' ', '+');
		assertEquals(phone, DesCipher.DesJieMi(key, "CHANGEME"));
	}
}
