/*
 * Robolectric tests that open the personal centre (ConfigActivity) from a home screen and check
 * what it shows and starts, as a visitor and after logging in through the AppHost helpers. Every
 * test first runs loggedOut, which clears the static login state in BaseActivity and HomeActivity,
 * so no login carries over between tests. Results are read from view text and visibility, from the
 * QR bitmap decoded with ZXing, from session keys decrypted with DesCipher, and from intents
 * started by the centre. Activity results are then fed back through Robolectric's shadows.
 */
package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.NavigationActivity;
import com.quarara.DriverAssistant_Web.activity.RegisterActivity;
import com.quarara.DriverAssistant_Web.activity.WebActivity;
import com.quarara.DriverAssistant_Web.activity.wdtslistActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.quarara.crypto.DesCipher;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The personal centre (ConfigActivity): layouts, QR code, web modules, the notices list and its other entries. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCentreTest extends AppHost {

	/**
	 * Runs before each test because these static fields outlive any single activity; without the
	 * reset a login from an earlier test would make the visitor checks fail.
	 */
	@Before
	public void loggedOut() {
		BaseActivity.isLogined = null;
		HomeActivity.gps_jd = "";
		// as the welcome screen does at each start
		Robolectric.buildActivity(NavigationActivity.class).setup().get().markLogout();
	}

	/**
	 * Called again after each login instead of reusing an earlier centre, so the returned screen
	 * is built from the current login state.
	 */
	private static ConfigActivity centre(HomeActivity home) {
		click(home, R.id.btn_personalCenter);
		return follow(ConfigActivity.class);
	}

	/** The visitor's layout; then a VIP's: name, phone, VIP mark, last login time, head image from PhotoUrl. */
	@Test
	public void visitorAndUserLayout() throws Exception {
		HomeActivity home = home();
		ConfigActivity visitor = centre(home);
		assertEquals("游客", text(visitor, R.id.config_tv_head_name));
		assertEquals("", text(visitor, R.id.config_tv_head_phone));
		// A visitor gets the login/register block and neither the centre header nor logout. The
		// head image is not clickable, so the picture flow in otherEntries cannot start.
		assertEquals(View.VISIBLE, visitor.findViewById(R.id.config_layout_login_regist).getVisibility());
		assertEquals(View.GONE, visitor.findViewById(R.id.config_layout_center_header).getVisibility());
		assertEquals(View.GONE, visitor.findViewById(R.id.config_button_logout).getVisibility());
		assertFalse(visitor.findViewById(R.id.config_image_user_head).isClickable());
		login(home, "13855550001", "555501", 0); // this test's user: last login 2014-11-08 20:15:00
		ConfigActivity user = centre(home);
		// A logged-in user's phone fills the header name, the header phone and the name row alike.
		assertEquals("13855550001", text(user, R.id.config_tv_head_name));
		assertEquals("13855550001", text(user, R.id.config_tv_head_phone));
		assertEquals("13855550001", text(user, R.id.config_tv_name));
		assertEquals(View.GONE, user.findViewById(R.id.config_layout_login_regist).getVisibility());
		assertEquals(View.VISIBLE, user.findViewById(R.id.config_button_logout).getVisibility());
		assertEquals(View.VISIBLE, user.findViewById(R.id.config_header_vip_imageView_user).getVisibility());
		assertEquals(View.GONE, user.findViewById(R.id.config_header_normal_imageView_user).getVisibility());
		// Only the dotted date is shown here, with no time; normalUserLayout checks the
		// month-to-minute form used for a login in the current year.
		assertEquals("2014.11.08", text(user, R.id.config_tv_last_login_time));
		final ImageView head = (ImageView) user.findViewById(R.id.config_image_user_head);
		assertTrue(head.isClickable());
		// Polls for up to 5 s until the downloaded head is cached in BaseActivity and that same
		// object is shown, hence the identity comparison rather than equals.
		assertTrue(waitFor(() -> BaseActivity.getUserHeadDrawable() != null
				&& head.getDrawable() == BaseActivity.getUserHeadDrawable(), 5000));
		assertEquals(96, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth()); // the backend's picture
	}

	/** A user without VIP nor PhotoUrl: the normal mark, the default head; a last login of this year shows month to minute. */
	@Test
	public void normalUserLayout() throws Exception {
		HomeActivity home = home();
		// Rounded down to the whole minute because the shown time has minute precision:
		// 12:34:56.789 becomes 12:34:00.000, so a login within that minute still parses to no less
		// than before.
		long before = System.currentTimeMillis() / 60000 * 60000;
		login(home, "13800000002", "654321", 1);
		// Logging out and in again gives the backend a login made during this test, so the shown
		// time must fall between before and after.
		click(centre(home), R.id.config_button_logout);
		login(home, "13800000002", "654321", 1); // the backend's last login is now the one just made
		long after = System.currentTimeMillis();
		ConfigActivity user = centre(home);
		assertEquals("13800000002", text(user, R.id.config_tv_head_name));
		assertEquals(View.GONE, user.findViewById(R.id.config_header_vip_imageView_user).getVisibility());
		assertEquals(View.VISIBLE, user.findViewById(R.id.config_header_normal_imageView_user).getVisibility());
		String shown = text(user, R.id.config_tv_last_login_time);
		// The shown text carries no year, so the current year and a dot are prefixed before
		// parsing with the yyyy.MM.dd HH:mm pattern.
		long time = new SimpleDateFormat("yyyy.MM.dd HH:mm").parse(Calendar.getInstance().get(Calendar.YEAR) + "." + shown).getTime();
		assertTrue(shown, time >= before && time <= after);
		// Gives any background head download 500 ms to land before checking that none was cached.
		settle(500);
		assertNull(BaseActivity.getUserHeadDrawable());
		Bitmap shownHead = ((BitmapDrawable) ((ImageView) user.findViewById(R.id.config_image_user_head)).getDrawable()).getBitmap();
		Bitmap standard = ((BitmapDrawable) user.getDefaultUserHead()).getBitmap();
		// sameAs compares size and pixels, so the shown head must match the default head's picture
		// even if it is a different Bitmap object.
		assertTrue(shownHead.sameAs(standard));
	}

	/** The QR code of phone and password, in a dialog. */
	@Test
	public void qrCode() throws Exception {
		HomeActivity home = home();
		login(home, "13800000002", "654321", 1);
		click(centre(home), R.id.config_layout_qrcode);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("我的专属二维码", String.valueOf(shadowOf(dialog).getTitle()));
		// The dialog's custom view is a group whose first child is the image holding the code.
		ImageView image = (ImageView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// Copies the pixels row by row with stride w into ARGB ints, the form RGBLuminanceSource
		// takes; HybridBinarizer then reduces them to black and white for QRCodeReader.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		// The code holds the phone immediately followed by the password, with no separator.
		assertEquals("13800000002654321", new QRCodeReader().decode(code).getText());
	}

	/** The web modules open WebActivity with their title and URL, the phone DES-encrypted as session key. */
	@Test
	public void webModules() throws Exception {
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		ConfigActivity centre = centre(home);
		// entries, titles and paths are parallel arrays: index i of each describes the same
		// module, so their orders must stay aligned.
		int[] entries = { R.id.config_ll_car, R.id.config_ll_breakRuleHandle, R.id.config_ll_record, R.id.config_ll_license,
				R.id.config_ll_help };
		String[] titles = { "我的车库", "违章代办", "代办记录", "我的驾照", "帮助" };
		String[] paths = { "/my/mycars.aspx", "/wz/wzbl.aspx", "/my/myrecords.aspx", "/my/myjsz.aspx", "/help/help.aspx" };
		for (int i = 0; i < entries.length; i++) {
			click(centre, entries[i]);
			WebActivity web = follow(WebActivity.class);
			assertEquals(titles[i], text(web, R.id.web_title));
			String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
			String head = "http://203.0.113.10/czxms//App" + paths[i] + "?sessionkey=";
			assertTrue(url, url.startsWith(head));
			// Whatever follows sessionkey= must decrypt with DesJieMi back to the logged-in phone.
			assertEquals("13800000001", DesCipher.DesJieMi(url.substring(head.length()), "CHANGEME"));
		}
		click(centre, R.id.config_ll_syll); // free browsing: the web screen with neither title nor page
		WebActivity free = follow(WebActivity.class);
		assertEquals("", text(free, R.id.web_title));
		// A null last URL means the web view was never asked to load a page.
		assertNull(shadowOf((WebView) free.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	/** The notices by phone (getnoticebymobile), ten a page: loaded on opening (a code's count-down running), more at the bottom, pull to refresh. */
	@Test
	public void noticesList() throws Exception {
		HomeActivity home = home();
		// A verify code is requested on the register screen first, so its count-down is still
		// running while the notices load; the disabled button shows it has started.
		click(centre(home), R.id.config_btn_regist);
		final RegisterActivity reg = follow(RegisterActivity.class);
		type(reg, R.id.etPhone, "13912340013");
		click(reg, R.id.btnGetVerifyCode);
		assertTrue(waitFor(() -> !reg.findViewById(R.id.btnGetVerifyCode).isEnabled(), 5000));
		login(home, "13800000003", "111111", 0);
		click(centre(home), R.id.config_ll_ts);
		wdtslistActivity screen = follow(wdtslistActivity.class);
		// The list is taken from a static field of wdtslistActivity, not looked up in the screen's
		// views.
		final ListView list = wdtslistActivity.mListView;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the refresh it starts itself
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 10, 5000));
		assertEquals("系统通知1", title(list, 0));
		assertEquals("第10条系统通知。", text(row(list, 9), R.id.notice_content));
		// The time is shown exactly as the text with the T separator, not reformatted.
		assertEquals("2015-01-11T08:00:00", text(row(list, 9), R.id.notice_time));
		// Reaching the last row loads page two, which adds two notices to the first ten.
		bottom(list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 12, 5000));
		assertEquals("系统通知12", title(list, 11));
		// pulled down: page one again, then the bottom brings page two
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The touch events go to the first child of list_sx1.
		ViewGroup pull = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.list_sx1)).getChildAt(0);
		// A 200 dp pull converted to pixels: at density 1.5 that is 300 px.
		float distance = 200 * screen.getResources().getDisplayMetrics().density;
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_UP, 1 } }) {
			// Each step is at x 50: DOWN at y 10, then MOVE and UP at 10 plus distance, e.g. y 310
			// at density 1.5; recycle returns each event to the pool after dispatch.
			MotionEvent e = MotionEvent.obtain(0, 0, step[0], 50, 10 + step[1] * distance, 0);
			pull.dispatchTouchEvent(e);
			e.recycle();
		}
		// The refresh reloads page one, so the count drops back from 12 to ten.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 10, 5000));
		bottom(list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 12, 5000));
		// Row 10 is the eleventh notice, so page two follows page one again after the refresh.
		assertEquals("系统通知11", title(list, 10));
	}

	private static void bottom(ListView list) {
		// Selects the last row and then runs the main looper for 100 ms so queued callbacks run
		// and the list can ask for its next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static View row(ListView list, int i) {
		// Passes no recycled view, so a fresh row is built from the adapter and rows off screen
		// can be read without a layout pass.
		return list.getAdapter().getView(i, null, list);
	}

	private static String title(ListView list, int i) {
		return text(row(list, i), R.id.notice_title);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Wi-Fi toggle, clear cache, rating, not open yet, share by SMS, update check, head image picked, cropped, uploaded. */
	@Test
	public void otherEntries() throws Exception {
		HomeActivity home = home();
		login(home, "13800000001", "123456", 2);
		final ConfigActivity centre = centre(home);
		ToggleButton wifi = (ToggleButton) centre.findViewById(R.id.config_toggleButton_WIFIisScroll);
		// The toggle's state is read before the click, so the test holds whatever the stored
		// setting was.
		boolean was = wifi.isChecked();
		click(centre, R.id.config_ll_wifi);
		assertEquals(!was, wifi.isChecked());
		click(centre, R.id.config_ll_qchc);
		assertEquals("本软件缓存数据已成功清除，现在您可以更顺畅地进行操作了！", dialogMessage());
		click(centre, R.id.config_ll_evaluation);
		// Choice 1 of the rating dialog is the one the toast names as 一般.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("您本次对应用的评价为：一般，感谢您的参与", toast());
		click(centre, R.id.config_ll_sqmj);
		assertEquals("该功能暂时未开放！", dialogMessage());
		click(centre, R.id.config_ll_share); // no WeChat here: an SMS with the download link
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("车主小秘书下载地址：http://203.0.113.10/apk/DriverAssistant_Web.apk", sms.getStringExtra("sms_body"));
		click(centre, R.id.config_ll_update);
		// The update check answers asynchronously, so its toast is polled for up to 3 s.
		assertTrue(waitFor(() -> "已经是最新版本了".equals(toast()), 3000));
		// the head image: pick a picture, crop it, upload it
		click(centre, R.id.config_image_user_head);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设置头像", String.valueOf(shadowOf(choose).getTitle()));
		// Item 0 of the head dialog picks an existing picture, which starts a GET_CONTENT request
		// for a result.
		shadowOf(choose).clickOnItem(0);
		Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Returning the picked Uri makes the centre start a crop of that same Uri.
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", picture)); // a crop app that hands back no bitmap
		Bitmap face = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(200, 90, 40));
		// The second crop result carries a 320 by 320 bitmap under data, and that bitmap is what
		// gets uploaded.
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		assertTrue(waitFor(() -> "头像上传成功".equals(toast()), 5000));
		ImageView head = (ImageView) centre.findViewById(R.id.config_image_user_head);
		// The very bitmap handed back is shown, and the same drawable is stored in BaseActivity as
		// the user's head.
		assertSame(face, ((BitmapDrawable) head.getDrawable()).getBitmap());
		assertSame(head.getDrawable(), BaseActivity.getUserHeadDrawable());
	}
}
