package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.OverlayDemo_one;
import com.kj.map_show;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.ServiceActivity;
import com.quarara.DriverAssistant_Web.activity.sjdetailActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.DriverAssistant_Web.activity.base.NotifiableViewFlipper;
import com.quarara.DriverAssistant_Web.old.HomeActivityWithFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The service hot line, the second map variant and the old home. */
public class OtherScreensTest extends AppHost {

	@After
	public void reset() {
		BaseActivity.setServiceHotLine("");
		HomeActivity.gps_jd = "";
		HomeActivity.gps_wd = "";
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The map's shop markers (titled by their index in the shop list), in the order drawn. */
	private static List<View> shopMarkers(ViewGroup map) {
		List<View> markers = new ArrayList<View>();
		for (int i = 0; i < map.getChildCount(); i++)
			if (map.getChildAt(i).getContentDescription() != null)
				markers.add(map.getChildAt(i));
		return markers;
	}

	/** The call button calls the hot line BaseActivity holds and closes the screen. */
	@Test
	public void serviceCallsTheHotLine() throws Exception {
		BaseActivity.setServiceHotLine("4008123456");
		ServiceActivity service = start(ServiceActivity.class);
		click(service, R.id.botton3);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008123456", call.getDataString());
		assertTrue(service.isFinishing());
	}

	/** The second map variant shows the tickets page, the nearby shops as markers (an info window closes), the partner list
	 * ten at a time (a row opens its shop's detail). */
	@Test
	public void secondMapVariantLoadsTheBackendShops() throws Exception {
		HomeActivity.gps_jd = "30.27";
		HomeActivity.gps_wd = "120.165";
		OverlayDemo_one demo = start(OverlayDemo_one.class);
		assertEquals("http://203.0.113.10:8097/myticket.aspx?Mobile=",
				shadowOf((WebView) demo.findViewById(R.id.webview)).getLastLoadedUrl());

		click(demo, R.id.btn_map);
		final ViewGroup map = (ViewGroup) demo.findViewById(R.id.bmapView);
		assertTrue(waitFor(() -> shopMarkers(map).size() == 8, 5000)); // the shops within 3 km
		click(shopMarkers(map).get(1));
		map_show info = null;
		for (int i = 0; i < map.getChildCount(); i++)
			if (map.getChildAt(i) instanceof map_show)
				info = (map_show) map.getChildAt(i);
		assertEquals("武林洗车中心", info.getSJNAME());
		assertEquals("0571-87000002", info.getPhone());
		click(info.findViewById(R.id.action)); // 关闭
		assertNull(info.getParent());
		fromPage(() -> demo.openEwmTicket("XC20150301003", "5678", "凤起洗车站", "13800000001")); // the tickets page's script
		assertEquals("我的专属二维码", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

		click(demo, R.id.btn_list);
		final LinearLayout list = (LinearLayout) demo.findViewById(R.id.list);
		assertTrue(waitFor(() -> list.getChildCount() == 10, 5000));
		assertEquals("商家名称：凤起洗车站", text(list.getChildAt(0), R.id.hz_name));
		View second = list.getChildAt(1);
		assertEquals("商家名称：武林洗车中心", text(second, R.id.hz_name));
		assertEquals("地址：体育场路66号", text(second, R.id.hz_address));
		assertEquals("0.9km", text(second, R.id.hz_distance));
		assertEquals("20元", text(second, R.id.hz_price));
		assertEquals("16.0元", text(second, R.id.hz_zt));
		assertEquals(View.VISIBLE, demo.findViewById(R.id.text_more).getVisibility());
		click(second);
		final sjdetailActivity detail = follow(sjdetailActivity.class);
		assertTrue(waitFor(() -> "商家地址：体育场路66号".equals(text(detail, R.id.element_7)), 5000));

		ScrollView scroll = (ScrollView) demo.findViewById(R.id.sView);
		scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 480, 400);
		scroll.scrollTo(0, 100000);
		assertEquals(12, list.getChildCount());
		assertEquals("商家名称：萧山快乐洗车", text(list.getChildAt(11), R.id.hz_name));
	}

	/** The old home shows six ads, flipping by themselves; each flip checks the pointer dot of the ad shown; an ad without a link opens nothing. */
	@Test
	public void oldHomeFlipsAdsWithPointerDots() throws Exception {
		HomeActivityWithFlipper old = start(HomeActivityWithFlipper.class);
		assertEquals("正在初始化...", String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
		NotifiableViewFlipper flipper = (NotifiableViewFlipper) old.findViewById(R.id.ad_view_flipper);
		RadioGroup dots = (RadioGroup) old.findViewById(R.id.ad_point_group);
		assertEquals(6, flipper.getChildCount());
		assertEquals(R.id.ad_point_1, dots.getCheckedRadioButtonId());
		old.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // the window shown, as a device's window manager tells
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // flips by itself
		assertEquals(R.id.ad_point_2, dots.getCheckedRadioButtonId());
		for (int i = 0; i < 4; i++)
			flipper.showNext();
		assertEquals(R.id.ad_point_6, dots.getCheckedRadioButtonId());
		flipper.showNext();
		assertEquals(R.id.ad_point_1, dots.getCheckedRadioButtonId());
		flipper.showPrevious();
		assertEquals(R.id.ad_point_6, dots.getCheckedRadioButtonId());
		click(flipper.getCurrentView());
		assertNull(nextStarted());
		old.onBackPressed();
		assertEquals("是否退出程序？", dialogMessage());
	}
}
