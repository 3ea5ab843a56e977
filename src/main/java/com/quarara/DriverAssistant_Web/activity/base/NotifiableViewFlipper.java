/*
 * ViewFlipper that calls an optional listener after each showNext or showPrevious, passing itself
 * so the listener can read the child now shown.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 翻页时通知监听者的ViewFlipper
 */
public class NotifiableViewFlipper extends ViewFlipper {

	/** 翻页监听，在翻页完成后（getDisplayedChild已更新）回调 */
	public interface OnFlipListener {
		void onShowNext(NotifiableViewFlipper view);

		void onShowPrevious(NotifiableViewFlipper view);
	}

	private OnFlipListener onFlipListener;

	public NotifiableViewFlipper(Context context) {
		super(context);
	}

	public NotifiableViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Holds a single listener: a later call replaces it, and null stops the callbacks.
	 */
	public void setOnFlipListener(OnFlipListener onFlipListener) {
		this.onFlipListener = onFlipListener;
	}

	/**
	 * Only these two methods notify; a flip made through setDisplayedChild reaches no listener.
	 */
	@Override
	public void showNext() {
		super.showNext();
		if (onFlipListener != null) {
			onFlipListener.onShowNext(this);
		}
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		if (onFlipListener != null) {
			onFlipListener.onShowPrevious(this);
		}
	}
}
