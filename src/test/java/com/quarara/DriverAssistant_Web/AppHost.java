package com.quarara.DriverAssistant_Web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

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
}
