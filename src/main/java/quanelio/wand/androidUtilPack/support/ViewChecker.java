package quanelio.wand.androidUtilPack.support;

import android.widget.ImageView;
import android.widget.TextView;

/** Tells whether an input view has been filled in. */
public class ViewChecker {

	/** True when the view shows text other than blanks. */
	public static boolean hasText(TextView view) {
		CharSequence text = view.getText();
		return text != null && text.toString().trim().length() > 0;
	}

	/** True when the view shows an image. */
	public static boolean hasImage(ImageView view) {
		return view.getDrawable() != null;
	}
}
