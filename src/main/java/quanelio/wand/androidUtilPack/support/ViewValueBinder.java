package quanelio.wand.androidUtilPack.support;

import android.view.View;

/**
 * Binds one value of a row itself, in place of {@link ExtendedSimpleAdapter}'s plain binding.
 */
public interface ViewValueBinder {

	/**
	 * @param view the row's view
	 * @param sender the view the value is bound to
	 * @param obj the value (as the BindListener handed it on)
	 * @param value its text, "" for null
	 * @return true if bound here, false to let the adapter bind it as text
	 */
	boolean setViewValue(View view, View sender, Object obj, String value);
}
