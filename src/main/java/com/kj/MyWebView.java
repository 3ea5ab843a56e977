/*
 * WebView subclass that adds no behavior, and whose two constructors pass their arguments straight
 * to WebView.
 */
package com.kj;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 主界面广告与分享使用的WebView，可在布局中声明或在代码中创建
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
