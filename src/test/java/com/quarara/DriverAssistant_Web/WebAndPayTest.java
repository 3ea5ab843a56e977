/*
 * Robolectric tests for the app's web screens, WeChat sharing and UnionPay payment. They call the
 * WebView's client, chrome client, download listener and JavaScript interface directly through
 * Robolectric shadows. Then they check the URL loaded, the latest dialog or toast and the intents
 * started. The static helpers here build notice intents, find WebViews, read the newest
 * AlertDialog and register a WeChat package. The other helpers come from AppHost.
 */
package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.braratra.web2Activity;
import com.braratra.webActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.WebActivity;
import com.quarara.crypto.DesCipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Web screens, WeChat share and UnionPay. */
public class WebAndPayTest extends AppHost {

	/** webActivity as the notice lists open it. */
	private static Intent notice(String title, String url, String session) {
		// The intent has no component; callers add the target class. AddSession is a string: with
		// "1" the loaded URL gains a sessionkey parameter, and with "0" it loads as given, as the
		// tests below show.
		return new Intent().putExtra("title", title).putExtra("url", url).putExtra("AddSession", session);
	}

	private static WebView web(android.app.Activity page, int id) {
		// The cast throws ClassCastException if the id names a view that is not a WebView.
		return (WebView) page.findViewById(id);
	}

	private static AlertDialog dialog() {
		// Robolectric keeps only the most recently shown AlertDialog, so each check reads the
		// dialog raised by the step just before it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Installs com.tencent.mm with a launcher activity matched by a MAIN/LAUNCHER filter, so code
	 * that looks for or launches WeChat finds it. Only the second half of weChatShares calls this,
	 * after the not-installed case has been checked.
	 */
	private static void installWeChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.tencent.mm";
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.installPackage(info);
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
	}

	/** The module page shows loadWeb's title and URL; a link opens a new page of that title; a JS alert is a message box. */
	@Test
	public void webModuleOpensLinksAndShowsAlerts() throws Exception {
		HomeActivity home = home();
		click(home, R.id.l_wzhd_all);
		WebActivity page = follow(WebActivity.class);
		assertEquals("违章黑点", text(page, R.id.web_title));
		WebView view = web(page, R.id.web_view);
		// The expected sessionkey is recomputed with the same DesJiaMi call, so the check covers
		// how the URL is built rather than a fixed cipher text.
		assertEquals("http://203.0.113.10/czxms//App/wzhd/wzhd.aspx?sessionkey=" + DesCipher.DesJiaMi("", "CHANGEME"),
				shadowOf(view).getLastLoadedUrl());

		// True means the WebView does not navigate in place: the link opens as a new WebActivity
		// that keeps the first page's title.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://203.0.113.10/czxms/App/wzhd/d.aspx?id=2"));
		WebActivity next = follow(WebActivity.class);
		assertEquals("违章黑点", text(next, R.id.web_title));
		assertEquals("http://203.0.113.10/czxms/App/wzhd/d.aspx?id=2", shadowOf(web(next, R.id.web_view)).getLastLoadedUrl());

		// A one-element array lets the anonymous receiver write back. JsResult reports to it when
		// the dialog is confirmed or cancelled.
		final boolean[] confirmed = new boolean[1];
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = r.getResult();
			}
		});
		// onJsAlert returning true means the app shows the alert itself. confirmed being true
		// below shows the app called confirm() on the JsResult.
		assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "", "该路段暂无数据", result));
		assertEquals("该路段暂无数据", dialogMessage());
		assertTrue(confirmed[0]);

		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the module page answers it with the net_error
		// string in a dialog.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "http://203.0.113.10/czxms/x.aspx");
		assertEquals(app().getString(R.string.net_error), dialogMessage());
	}

	/** A notice page with AddSession 1 gets the user's session key; error dialog, downloads and the JS interface. */
	@Test
	public void noticePageWithSessionErrorDialogDownloadsAndOpenSystemWeb() throws Exception {
		HomeActivity home = home();
		// The phone number logged in here is what gets encrypted into the sessionkey below, under
		// a different key than the module page uses.
		login(home, "13866660001", "666601", 0);
		webActivity page = start(webActivity.class, notice("积分兑换", "http://203.0.113.10/czxms/App/my/jfdh.aspx", "1"));
		assertEquals("积分兑换", text(page, R.id.title));
		WebView view = web(page, R.id.myWebView);
		assertEquals("http://203.0.113.10/czxms/App/my/jfdh.aspx?sessionkey=" + DesCipher.DesJiaMi("13866660001", "DES_KEY_"),
				shadowOf(view).getLastLoadedUrl());

		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "http://203.0.113.10/czxms/App/my/jfdh.aspx");
		assertEquals("页面加载失败，请检查网络后重试", dialogMessage());
		// Positive reloads the page and keeps the activity open.
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(1, shadowOf(view).getReloadInvocations());
		assertFalse(page.isFinishing());
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "http://203.0.113.10/czxms/App/my/jfdh.aspx");
		// No back history was set on this view, so Negative finishes the activity; the next test
		// sets a history to take the other branch.
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(page.isFinishing());

		// The download listener downloads nothing itself: it starts ACTION_VIEW on the URL, and
		// only the URL is checked.
		shadowOf(view).getDownloadListener().onDownloadStart("http://203.0.113.10/czxms/down/czxms.apk", "", "",
				"application/vnd.android.package-archive", 2048);
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://203.0.113.10/czxms/down/czxms.apk", download.getDataString());

		((webActivity) shadowOf(view).getJavascriptInterface("browser")).openSystemWeb("http://203.0.113.10/czxms/App/help/kf.aspx");
		// openSystemWeb, called as the page's script would call it, likewise hands the URL to an
		// outside viewer through ACTION_VIEW.
		Intent system = nextStarted();
		assertEquals(Intent.ACTION_VIEW, system.getAction());
		assertEquals("http://203.0.113.10/czxms/App/help/kf.aspx", system.getDataString());
	}

	/** Back in the error dialog goes back in the page's history while it has one; web2Activity takes its page from its fields. */
	@Test
	public void errorBackUsesHistoryAndWeb2TakesItsFields() throws Exception {
		webActivity page = start(webActivity.class, notice("帮助", "http://203.0.113.10/czxms/App/help/help.aspx", "0"));
		WebView view = web(page, R.id.myWebView);
		// With AddSession "0" the URL is loaded unchanged, with no sessionkey appended.
		assertEquals("http://203.0.113.10/czxms/App/help/help.aspx", shadowOf(view).getLastLoadedUrl());
		// With history available, Negative calls goBack once instead of finishing the activity.
		shadowOf(view).setCanGoBack(true);
		shadowOf(view).getWebViewClient().onReceivedError(view, -6, "refused", "http://203.0.113.10/czxms/App/help/b.aspx");
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(page.isFinishing());

		// web2Activity reads title, url and addSession from static fields, so they must be set
		// before it starts. Being static, they keep these values after this test.
		web2Activity.title = "路况快讯";
		web2Activity.url = "http://203.0.113.10/czxms/App/lksj/kx.aspx";
		web2Activity.addSession = "0";
		web2Activity second = start(web2Activity.class);
		assertEquals("路况快讯", text(second, R.id.title));
		assertEquals("http://203.0.113.10/czxms/App/lksj/kx.aspx", shadowOf(web(second, R.id.myWebView)).getLastLoadedUrl());
		// An empty description and URL still raise the same retry dialog.
		shadowOf(web(second, R.id.myWebView)).getWebViewClient().onReceivedError(web(second, R.id.myWebView), -2, "", "");
		assertEquals("页面加载失败，请检查网络后重试", dialogMessage());
	}

	/** Without WeChat a share says so; with it, text and web pages go to WeChat and its answers are toasts. */
	@Test
	public void weChatShares() throws Exception {
		HomeActivity home = home();
		fromPage(() -> home.sendMsgToWX("快来试试车主小秘书")); // the page's script calls the share method itself
		// WeChat is not installed at this point, so the share ends in a dialog and nothing is
		// started.
		assertEquals("未安装微信客户端", String.valueOf(shadowOf(dialog()).getTitle()));
		assertNull(nextStarted());

		installWeChat();
		// Built through a controller rather than start() so that onNewIntent can be driven later
		// to deliver WeChat's answers.
		ActivityController<webActivity> controller = Robolectric.buildActivity(webActivity.class,
				notice("分享", "http://203.0.113.10/czxms/App/help/share.aspx", "0").setClass(app(), webActivity.class)).setup();
		// With WeChat present, setting up webActivity sends a broadcast addressed to
		// com.tencent.mm. The loop accepts any such intent among all broadcasts sent.
		boolean registered = false;
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			registered |= "com.tencent.mm".equals(i.getPackage());
		assertTrue(registered);
		// The object registered as "browser" is the activity itself, so calls on it act as the
		// page's script would.
		webActivity page = (webActivity) shadowOf(web(controller.get(), R.id.myWebView)).getJavascriptInterface("browser");
		page.shareWebPageToWeiXin("http://203.0.113.10/czxms/App/help/share.aspx", "车主小秘书", "违章查询好帮手", "moren");
		Intent send = nextStarted(); // the latest first: WeChat was opened, then sent the page
		assertEquals("com.tencent.mm.ui.LauncherUI", nextStarted().getComponent().getClassName());
		assertEquals("com.tencent.mm", send.getPackage());
		assertEquals("http://203.0.113.10/czxms/App/help/share.aspx", send.getStringExtra("wx_webpage_url"));
		assertEquals("车主小秘书", send.getStringExtra("wx_title"));
		// The description gains a newline and further text after the given one. A fourth argument
		// that is not a web address still yields a thumbnail.
		assertTrue(send.getStringExtra("wx_description").startsWith("违章查询好帮手\n"));
		assertNotNull(send.getByteArrayExtra("wx_thumb"));

		// an icon from the web is fetched before the page is sent
		page.shareWebPageToWeiXin("http://203.0.113.10/czxms/App/yhxx/xc.aspx", "洗车八折", "", "http://203.0.113.40:8097/Shops/shop1.jpg");
		// The launcher starts at once, but the send waits for the icon to be fetched, so the test
		// polls for it for up to five seconds.
		assertEquals("com.tencent.mm.ui.LauncherUI", nextStarted().getComponent().getClassName());
		// Array so the lambda can hand the found intent out.
		final Intent[] later = new Intent[1];
		assertTrue(waitFor(() -> (later[0] = nextStarted()) != null, 5000));
		assertEquals("洗车八折", later[0].getStringExtra("wx_title"));
		assertEquals("http://203.0.113.10/czxms/App/yhxx/xc.aspx", later[0].getStringExtra("wx_webpage_url"));
		assertNotNull(later[0].getByteArrayExtra("wx_thumb"));

		home.shareToWeiXin("快来试试车主小秘书");
		// Plain text goes out as wx_text, in the same order as above: the send intent is read
		// first, then WeChat's launcher.
		send = nextStarted();
		assertEquals("com.tencent.mm.ui.LauncherUI", nextStarted().getComponent().getClassName());
		assertEquals("快来试试车主小秘书", send.getStringExtra("wx_text"));

		// WeChat's answer arrives as a new intent. wx_err_code 0, -2 and -4 give the success,
		// cancel and failure toasts.
		controller.newIntent(new Intent().putExtra("wx_err_code", 0));
		assertEquals("发送成功", toast());
		controller.newIntent(new Intent().putExtra("wx_err_code", -2));
		assertEquals("取消", toast());
		controller.newIntent(new Intent().putExtra("wx_err_code", -4));
		assertEquals("发送失败", toast());
	}

	/** A web page that records what the payment hands back. */
	public static class PayPage extends webActivity {
		/**
		 * 99 marks that no callback has happened yet; the tests reset it to this value before
		 * re-checking.
		 */
		int code = 99;
		TransactionMeta meta;

		@Override
		public void callbackOnPayResult(int code, TransactionMeta meta) {
			this.code = code;
			this.meta = meta;
		}

		/**
		 * Delivers data to onActivityResult under request code 10 with RESULT_OK; the tests use it
		 * as the plugin's reply, and data may be null.
		 */
		void result(Intent data) {
			onActivityResult(10, RESULT_OK, data);
		}
	}

	private static PayPage payPage() {
		// setup() runs create, start and resume before the page is returned.
		return Robolectric.buildActivity(PayPage.class,
				notice("洗车卡", "http://203.0.113.10/czxms/App/pay.aspx", "0").setClass(app(), PayPage.class)).setup().get();
	}

	/** Pay fetches order and TN from the merchant; the plugin is absent, so the install prompt; the query answers unpaid. */
	@Test
	public void unionPayPromptsPluginInstallAndQueryAnswersUnpaid() throws Exception {
		final PayPage page = payPage();
		page.pay("20", "xiche");
		// The prompt appears only after the merchant requests finish, so it is awaited for up to
		// eight seconds.
		assertTrue(waitFor(() -> "完成购买需要安装银联支付控件，是否安装？".equals(dialogMessage()), 8000));
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // 确定
		// The install intent opens an APK by ACTION_VIEW with the package-archive MIME type.
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith("/test.apk"));

		page.result(null); // the plugin answered nothing: the merchant is asked
		assertEquals(1, page.code);
		// Reset so that the next check proves recallPayResult itself called back.
		page.code = 99;
		page.recallPayResult();
		// An unpaid order maps to 1, the same code a "fail" answer gives in payResultCodes.
		assertEquals(1, page.code);
		assertEquals("20", page.meta.money);
		assertEquals("xiche", page.meta.description);
		// meta carries the order from the merchant's reply: a 14-character order time, an order
		// number that begins with that time and is longer, and a non-empty TN.
		assertEquals(14, page.meta.time.length());
		assertTrue(page.meta.on.startsWith(page.meta.time) && page.meta.on.length() > 14);
		assertTrue(page.meta.tn.length() > 0);
	}

	/** The plugin's answer maps to the code; no order, no query; no TN is a network error. */
	@Test
	public void payResultCodes() throws Exception {
		PayPage page = payPage();
		// No order has been placed on this page, so recallPayResult makes no callback and code
		// stays 99.
		page.recallPayResult();
		assertEquals(99, page.code);
		String[] answers = { "success", "fail", "cancel", "other" };
		int[] codes = { 0, 1, 2, -1 };
		// Answers success, fail and cancel map to 0, 1 and 2, and any other value maps to -1. The
		// answer is the assertion message, so a failure names its case.
		for (int i = 0; i < answers.length; i++) {
			page.result(new Intent().putExtra("pay_result", answers[i]));
			assertEquals(answers[i], codes[i], page.code);
		}
		// With the leading arguments empty there is no TN, and after a short settle the app shows
		// its network-failure dialog instead of starting the plugin.
		page.pay("", "", "", "20", "xiche");
		settle(100);
		assertEquals("网络连接失败,请重试!", dialogMessage());
	}
}
