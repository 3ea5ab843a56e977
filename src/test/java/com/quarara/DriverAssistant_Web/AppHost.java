package com.quarara.DriverAssistant_Web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.LoginActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app in its host: the backend stand-in answers through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	@BeforeClass
	public static void startBackend() throws Exception {
		backend.BackendServer.start(Integer.getInteger("http.proxyPort"));
	}

	/** Ends the register screen's 60 s code count-down, so that it does not run on into the next test. */
	@After
	public void stopCountDown() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("AsyncTask #"))
				t.interrupt();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts a screen as the system does for the intent. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** The next screen the app asked the system to open, started; null when it asked none. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Class<T> cls) {
		Intent intent = nextStarted();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("not opened: " + cls.getSimpleName() + ", got " + intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Idles the main looper until the condition holds, for at most ms milliseconds. */
	protected static boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Boolean ok;
			try {
				ok = condition.call();
			} catch (RuntimeException e) {
				ok = false;
			}
			if (Boolean.TRUE.equals(ok))
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
	}

	protected static void settle(long ms) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, ms);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A web page's script calling a JavaScript interface: the WebView's bridge runs it on a thread of its own. */
	protected static void fromPage(Runnable call) throws Exception {
		Thread bridge = new Thread(call);
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The platform's GPS fix, as the host's LocationManager reports it. */
	protected static void locate(double lat, double lng) {
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** The home screen as the welcome screen opens it; the first-run guide it asks for is passed over. */
	protected static HomeActivity home() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		settle(200);
		while (nextStarted() != null)
			;
		return home;
	}

	/** Logs in from home's personal centre (login screen), then waits until home lists the user's cars. */
	protected static void login(final HomeActivity home, String phone, String password, final int cars) throws Exception {
		click(home, R.id.btn_personalCenter);
		click(follow(ConfigActivity.class), R.id.config_btn_login);
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.name, phone);
		type(login, R.id.pw, password);
		click(login, R.id.login);
		final ListView list = (ListView) home.findViewById(R.id.lv_car_list);
		if (!waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !BaseActivity.isVisitor() && list.getAdapter() != null && list.getAdapter().getCount() == cars
						&& home.findViewById(R.id.layout_car_list_bound).getVisibility() == (cars > 0 ? View.VISIBLE : View.GONE);
			}
		}, 10000))
			throw new AssertionError("not logged in with " + cars + " cars: " + phone);
		settle(300);
		while (nextStarted() != null)
			;
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** What is printed to the console (the app's and the backend stand-in's lines) while the step runs; still printed. */
	protected static String console(Step step) throws Exception {
		final PrintStream out = System.out;
		final ByteArrayOutputStream copy = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				synchronized (copy) {
					copy.write(b);
				}
			}
		}, true, "UTF-8"));
		try {
			step.run();
		} finally {
			System.setOut(out);
		}
		synchronized (copy) {
			return copy.toString("UTF-8");
		}
	}
}
