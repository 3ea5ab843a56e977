package com.imageloader;

import android.graphics.drawable.Drawable;

/** Told, on the main thread, of an image that {@link ImageLoader} has finished loading. */
public interface ImageLoadListener {
	void imageLoaded(Drawable imageDrawable);
}
