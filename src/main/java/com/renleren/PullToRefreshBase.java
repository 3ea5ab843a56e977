package com.renleren;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a small header text above a refreshable view. Dragging down
 * while the view is at its top (or doPullRefreshing) refreshes; reaching the bottom loads more,
 * by dragging up there when pull load is enabled, or by scrolling there when scroll load is.
 * Each request is told to the listener once, until the matching ...RefreshComplete call.
 */
public abstract class PullToRefreshBase extends LinearLayout {
	private final TextView headerText;
	private final float pullDistance;
	private PullToRefreshListener refreshListener;
	private CharSequence lastUpdatedLabel = "";
	private boolean pullLoadEnabled = true;
	private boolean scrollLoadEnabled = false;
	private boolean hasMoreData = true;
	private boolean pullDownRefreshing = false;
	private boolean pullUpRefreshing = false;
	private float downY;
	private boolean readyForPullDown = false;
	private boolean readyForPullUp = false;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 10, 0, 10);
		headerText.setVisibility(View.GONE);
		addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** Puts the refreshable view below the header, filling the rest. */
	protected void addRefreshableView(View refreshableView) {
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** Whether the refreshable view shows its first line at the top. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the refreshable view shows its last line at the bottom. */
	protected abstract boolean isReadyForPullUp();

	public void setOnRefreshListener(PullToRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		if (pullDownRefreshing) {
			showHeader("正在刷新...");
		}
	}

	/** Starts a pull-down refresh after the delay, as if the user had pulled. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			public void run() {
				startPullDownRefresh();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		pullDownRefreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void onPullUpRefreshComplete() {
		pullUpRefreshing = false;
	}

	protected void startPullDownRefresh() {
		if (pullDownRefreshing) {
			return;
		}
		pullDownRefreshing = true;
		showHeader("正在刷新...");
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	protected void startPullUpRefresh() {
		if (pullUpRefreshing || pullDownRefreshing || !hasMoreData) {
			return;
		}
		pullUpRefreshing = true;
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void showHeader(String state) {
		String text = state;
		if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
			text = text + "\n最后更新：" + lastUpdatedLabel;
		}
		headerText.setText(text);
		headerText.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			readyForPullDown = isReadyForPullDown();
			readyForPullUp = pullLoadEnabled && isReadyForPullUp();
			break;
		case MotionEvent.ACTION_MOVE:
			if (readyForPullDown && !pullDownRefreshing) {
				if (ev.getY() - downY > pullDistance) {
					showHeader("松开刷新");
				} else {
					showHeader("下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			if (readyForPullDown && dy > pullDistance) {
				startPullDownRefresh();
			} else {
				if (!pullDownRefreshing) {
					headerText.setVisibility(View.GONE);
				}
				if (readyForPullUp && -dy > pullDistance) {
					startPullUpRefresh();
				}
			}
			readyForPullDown = false;
			readyForPullUp = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (readyForPullDown && !pullDownRefreshing) {
				headerText.setVisibility(View.GONE);
			}
			readyForPullDown = false;
			readyForPullUp = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
