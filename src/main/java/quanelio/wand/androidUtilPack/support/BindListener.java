package quanelio.wand.androidUtilPack.support;

import android.view.View;

/** Told by {@link ExtendedSimpleAdapter} before and after each value of a row is bound. */
public interface BindListener {

	/**
	 * @param view the row's view
	 * @param sender the view the value is bound to
	 * @param position the row
	 * @param obj the row's value
	 * @return the value to bind
	 */
	Object onBeforeBinding(View view, View sender, int position, Object obj);

	void onAfterBound(View view, View sender, int position, Object obj);
}
