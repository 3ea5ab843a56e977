/*
 * Drives the app's notices end to end: HomeActivity asks for HeartbeatService, which polls the
 * logged-in phone's unread notices, posts a notification for each and keeps their ids in
 * HomeActivity.ts_id, while tsActivity lists and deletes them. A push is delivered by starting
 * MyPushIntentService with a JSON message, which notifies, fills statics of xtxx_detailActivity,
 * webActivity and Location, or shows a toast. Notifications are read back from the shadow
 * NotificationManager, and poll needs the service start that home() requested.
 */
package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratra.NotificationView;
import com.braratra.webActivity;
import com.dratara.Location;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.MyPushIntentService;
import com.quarara.DriverAssistant_Web.activity.tsActivity;
import com.quarara.DriverAssistant_Web.activity.xtxx_detailActivity;
import com.quarara.DriverAssistant_Web.service.HeartbeatService;
import com.quarara.crypto.DesCipher;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** Notices: polling (HeartbeatService), the received list, push messages and NotificationView. */
public class NoticesTest extends AppHost {

	private static NotificationManager manager() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static List<Notification> notifications() {
		return shadowOf(manager()).getAllNotifications();
	}

	/**
	 * Matches on the title extra only and throws if nothing matches, so a missing notice fails
	 * with its title in the message.
	 */
	private static Notification notification(String title) {
		for (Notification n : notifications())
			if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
				return n;
		throw new AssertionError("no notification " + title);
	}

	/** Runs the service home asked for until it has posted the given number of notifications. */
	private static void poll(final int count) throws Exception {
		// Uses the service start home queued rather than a new one, which also checks that home
		// asked for HeartbeatService.
		Intent asked = shadowOf(app()).getNextStartedService();
		assertEquals(HeartbeatService.class.getName(), asked.getComponent().getClassName());
		ServiceController<HeartbeatService> service = Robolectric.buildService(HeartbeatService.class, asked).create()
				.startCommand(0, 1);
		try {
			// Both counts must reach the target: the notifications posted and the ids HomeActivity
			// keeps for them.
			assertTrue(waitFor(() -> notifications().size() == count && HomeActivity.ts_id.size() == count, 8000));
			settle(3500); // the next poll finds them read
			// No new notification may appear on the later poll, so each notice is notified once.
			assertEquals(count, notifications().size());
		} finally {
			// Destroyed in finally so the polling service is stopped whether or not the waits
			// succeed.
			service.destroy();
		}
	}

	/** Delivers a push as the Umeng SDK does: starts the app's push service with the message in "body". */
	private static void push(String message) throws Exception {
		final ServiceController<MyPushIntentService> service = Robolectric.buildService(MyPushIntentService.class,
				new Intent(app(), MyPushIntentService.class).putExtra("body", message)).create().startCommand(0, 1);
		// The service stopping itself is the sign that the message was processed.
		assertTrue(waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 5000)); // handled
		service.destroy();
	}

	/** Home starts the service; each unread notice of the logged-in phone is notified once; a tap opens its text or page. */
	@Test
	public void pollingNotifiesEachUnreadNoticeAndTapOpensIt() throws Exception {
		HomeActivity home = home();
		login(home, "13866660001", "666601", 0);
		poll(2); // the read notice 系统维护 is not notified

		// The tap is a PendingIntent; building the activity from its saved Intent checks the
		// target class and the extras the system would deliver.
		Intent tap = shadowOf(notification("保险到期提醒").contentIntent).getSavedIntent();
		xtxx_detailActivity detail = Robolectric.buildActivity(xtxx_detailActivity.class, tap).setup().get();
		assertEquals("保险到期提醒", text(detail, R.id.text_title));
		assertEquals("您的车辆交强险将于下月到期，请及时续保。", text(detail, R.id.text_content));

		tap = shadowOf(notification("积分兑换").contentIntent).getSavedIntent();
		webActivity web = Robolectric.buildActivity(webActivity.class, tap).setup().get();
		assertEquals("积分兑换", text(web, R.id.title));
		// The session key here uses the longer key; only its first eight bytes count, the same as
		// the short key used for pushed links below.
		assertEquals("http://203.0.113.10/czxms/App/my/jfdh.aspx?sessionkey=" + DesCipher.DesJiaMi("13866660001", "DES_KEY_PLACEHOLDER"),
				shadowOf((WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl());
	}

	/** The polled notices are listed; a link opens its page; delete removes the row, the last one clears the notifications. */
	@Test
	public void receivedNoticesListOpenLinksAndDeleteClearsAtTheLast() throws Exception {
		HomeActivity home = home();
		login(home, "13866660002", "666602", 0);
		poll(2);

		tsActivity ts = start(tsActivity.class);
		LinearLayout rows = (LinearLayout) ts.findViewById(R.id.list_sx);
		assertEquals(2, rows.getChildCount());
		View first = rows.getChildAt(0), second = rows.getChildAt(1);
		assertEquals("限行提醒", ((TextView) first.findViewById(R.id.ts_title)).getText().toString());
		assertEquals("明日尾号1和6限行。", ((TextView) first.findViewById(R.id.ts_content)).getText().toString());
		assertEquals("2015-03-06 18:00:00", ((TextView) first.findViewById(R.id.ts_time)).getText().toString());
		// A notice without a link hides its link button.
		assertEquals(View.GONE, first.findViewById(R.id.ts_url).getVisibility());
		assertEquals("路况快讯", ((TextView) second.findViewById(R.id.ts_title)).getText().toString());

		click(second.findViewById(R.id.ts_url));
		webActivity web = follow(webActivity.class);
		assertEquals("路况快讯", text(web, R.id.title));
		assertEquals("http://203.0.113.10/czxms/App/lksj/lksj.aspx",
				shadowOf((WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl());

		// Deleting a row that is not the last leaves both notifications posted; deleting the last
		// also empties ts_id and cancels them all.
		click(first.findViewById(R.id.ts_delete));
		assertEquals(1, rows.getChildCount());
		assertEquals("路况快讯", ((TextView) rows.getChildAt(0).findViewById(R.id.ts_title)).getText().toString());
		assertEquals(2, notifications().size());
		click(second.findViewById(R.id.ts_delete));
		assertEquals(0, rows.getChildCount());
		assertEquals(0, HomeActivity.ts_id.size());
		assertEquals(0, notifications().size());
	}

	/** Registration reaches home by broadcast; login sets the phone as alias; builder 1 gets the custom view and sets the notice. */
	@SuppressWarnings("unchecked")
	@Test
	public void pushRegistersSetsAliasAndShowsTheNotice() throws Exception {
		HomeActivity home = home();
		// registration: the broadcast reaches home, which logs its new status
		boolean broadcast = false;
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			broadcast |= "callback_receiver_action".equals(i.getAction());
		assertTrue(broadcast);
		// Counts updateStatus lines under the Umeng tag; exactly two are expected once home() has
		// started.
		List<ShadowLog.LogItem> status = ShadowLog.getLogsForTag("Umeng");
		int updates = 0;
		for (ShadowLog.LogItem item : status)
			if (item.msg.startsWith("updateStatus:"))
				updates++;
		assertEquals(2, updates);
		assertTrue(PushAgent.getInstance(app()).isRegistered());

		// aliases is private in PushAgent, so it is read through reflection; login must store the
		// phone under the alias type 普通用户.
		Field field = PushAgent.class.getDeclaredField("aliases");
		field.setAccessible(true);
		final Map<String, String> aliases = (Map<String, String>) field.get(PushAgent.getInstance(app()));
		aliases.clear(); // the agent outlives a test
		login(home, "13866660002", "666602", 0);
		assertTrue(waitFor(() -> "13866660002".equals(aliases.get("普通用户")), 5000));

		int before = notifications().size();
		// builder_id 1 selects the custom layout my_notification_view, whose title and text are
		// checked by applying the RemoteViews into a throwaway FrameLayout.
		push("{\"display_type\":\"notification\",\"body\":{\"title\":\"违章提醒\",\"text\":\"您有1条新违章\",\"builder_id\":1},"
				+ "\"extra\":{\"url\":\"\"},\"alias\":\"13866660002\"}");
		assertEquals(before + 1, notifications().size());
		Notification n = notifications().get(notifications().size() - 1);
		assertEquals(R.layout.my_notification_view, n.contentView.getLayoutId());
		View view = n.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("违章提醒", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("您有1条新违章", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
		// Handling the push also leaves its title and text in xtxx_detailActivity's statics and
		// the text in Location.instance.
		assertEquals("违章提醒", xtxx_detailActivity.title);
		assertEquals("您有1条新违章", xtxx_detailActivity.content);
		assertEquals("您有1条新违章", Location.instance.now_ts_content);
	}

	/** A pushed link gets the alias's session key only with AddSession 1; the default builder shows title and text; custom text toasts. */
	@Test
	public void pushedLinkCarriesTheAliasSessionAndCustomMessageToasts() throws Exception {
		home();
		push("{\"display_type\":\"notification\",\"body\":{\"title\":\"洗车优惠\",\"text\":\"本周八折\"},"
				+ "\"extra\":{\"url\":\"http://203.0.113.10/czxms/App/yhxx/xc.aspx\",\"AddSession\":1},\"alias\":\"13800000001\"}");
		// With AddSession 1 the alias phone is sealed and appended as sessionkey; title and text
		// still come from body.
		String session = DesCipher.DesJiaMi("13800000001", "DES_KEY_");
		assertEquals("http://203.0.113.10/czxms/App/yhxx/xc.aspx?sessionkey=" + session, webActivity.url);
		assertEquals(webActivity.url, Location.instance.now_ts_content);
		Notification n = notification("洗车优惠");
		assertEquals("本周八折", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

		// No alias and AddSession 0: the link is kept exactly as sent.
		push("{\"display_type\":\"notification\",\"body\":{\"title\":\"活动\",\"text\":\"无会话\"},"
				+ "\"extra\":{\"url\":\"http://203.0.113.10/czxms/App/hd.aspx\",\"AddSession\":0}}");
		assertEquals("http://203.0.113.10/czxms/App/hd.aspx", webActivity.url);

		// A custom message's text is shown as a toast; the wait allows for it to appear after push
		// returns.
		push("{\"display_type\":\"custom\",\"body\":{\"custom\":\"今晚系统升级\"}}");
		assertTrue(waitFor(() -> "今晚系统升级".equals(toast()), 3000));
	}

	/** NotificationView cancels the notification whose id it is given, and only that one. */
	@Test
	public void notificationViewCancelsOnlyTheGivenNotification() throws Exception {
		home();
		// Messages without display_type still post notifications, one per message.
		push("{\"body\":{\"title\":\"第一条\",\"text\":\"一\"},\"extra\":{\"url\":\"\"}}");
		push("{\"body\":{\"title\":\"第二条\",\"text\":\"二\"},\"extra\":{\"url\":\"\"}}");
		assertEquals(2, notifications().size());
		// id stays -1 if the first notice is not active; it is what NotificationView receives as
		// notificationId.
		int id = -1;
		for (android.service.notification.StatusBarNotification s : shadowOf(manager()).getActiveNotifications())
			if ("第一条".equals(String.valueOf(s.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))))
				id = s.getId();
		start(NotificationView.class, new Intent().putExtra("notificationId", id));
		assertEquals(1, notifications().size());
		assertNotNull(notification("第二条"));
	}
}
