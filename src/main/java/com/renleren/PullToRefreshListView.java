/*
 * Puts a ListView into the pull-to-refresh layout, answers the base class's top and bottom checks
 * from the list's first and last child positions, and turns arriving at the last item into a
 * load-more request.
 */
package com.renleren;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The pull-to-refresh layout around a ListView. With scroll load enabled, arriving at the
 * list's last item asks for more data.
 */
public class PullToRefreshListView extends PullToRefreshBase {
	private final ListView listView;
	/**
	 * Remembers the last onScroll answer, so the request fires only on arriving at the bottom and
	 * not on every scroll callback while there.
	 */
	private boolean atBottom = false;

	public PullToRefreshListView(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible 15, 5 visible, 20 total: 15 + 5 >= 20, so bottom is
				// true.
				boolean bottom = totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount;
				if (bottom && !atBottom && isScrollLoadEnabled()) {
					startPullUpRefresh();
				}
				atBottom = bottom;
			}
		});
		addRefreshableView(listView);
	}

	public ListView getRefreshableView() {
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListAdapter adapter = listView.getAdapter();
		// An empty or adapter-less list counts as at the top, so pulling still refreshes.
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return false;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return listView.getLastVisiblePosition() == adapter.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
