/*
 * Starts the app as the system launcher would and follows each activity it opens, drawing every
 * screen into a 480 by 800 PNG under target/screens and printing its visible texts. run() waits
 * for the current screen to start another activity, builds and shows it, and stops when nothing
 * starts within the wait. The screen system property names one more activity to open once that
 * chain ends.
 */
package com.quarara.DriverAssistant_Web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: opens the launcher activity as the system does, follows it to the home
 * screen, and leaves a picture and the texts of each screen (target/screens/). -Dscreen=NAME opens the
 * screen of that class (in the app's activity package) from home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppHost {

	@Test
	public void run() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		// Resolving the MAIN/LAUNCHER intent picks whichever activity the manifest marks as
		// launcher.
		ActivityInfo info = app().getPackageManager().resolveActivity(main, 0).activityInfo;
		Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
				main.setClassName(info.packageName, info.name)).setup().get();
		show(screen);
		String next = System.getProperty("screen", "");
		// Each turn waits up to 6 s for the screen just shown to start another; with nothing
		// started and no screen name left, the chain is over.
		while (true) {
			final Intent[] opened = new Intent[1];
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					opened[0] = nextStarted();
					return opened[0] != null;
				}
			}, 6000);
			if (opened[0] == null && next.isEmpty())
				break;
			if (opened[0] == null) {
				// The named screen opens only after the chain stops; clearing next lets the loop
				// end once that screen has been shown.
				opened[0] = new Intent().setClassName(app(), "com.quarara.DriverAssistant_Web.activity." + next);
				next = "";
			}
			screen = Robolectric.buildActivity(Class.forName(opened[0].getComponent().getClassName())
					.asSubclass(Activity.class), opened[0]).setup().get();
			// Three seconds let the new screen's delayed and background work land before it is
			// drawn.
			settle(3000);
			show(screen);
		}
	}

	private static void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Exact 480 by 800 specs lay out the window without a display, so every PNG has the same
		// size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible view hides its whole subtree, so only visible text is listed, in
		// depth-first order.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
