package com.renleren;

/**
 * Told by a {@link PullToRefreshBase} when the user asks for new data (pull down at the top)
 * or for more data (pull up, or scroll, to the bottom).
 */
public interface PullToRefreshListener {
	void onPullDownToRefresh(PullToRefreshBase refreshView);

	void onPullUpToRefresh(PullToRefreshBase refreshView);
}
