/*
 * Shows notice rows built from parallel lists held statically in HomeActivity (ID, title, content,
 * URL, time, addsession) and removes one row on request. onCreate adds one list_ts view per index
 * while locked on HomeActivity.ts_id. The static handler, on message 0, finds the row whose ID
 * equals now_delid and removes that same index from the layout, lt_tj and all six HomeActivity
 * lists. Callers must set now_delid before sending message 0.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;
import com.kj.list_ts;

import java.util.ArrayList;

public class tsActivity extends BottomWithBackBtnActivity {
	LinearLayout list1;
	Integer tj_count_ms = 0;
	ArrayList lt_tj = new ArrayList();
	public static Handler handler;
	public static String json;
	public static String now_delid;
	private void setList(String id, String title, String content, String url,
			String time, String addsession) {
		// tj_count_ms counts rows added, so index tj_count_ms - 1 is the row just appended; for
		// example, the third call gives count 3 and index 2.
		tj_count_ms++;
		lt_tj.add(new list_ts(tsActivity.this, null));
		((list_ts) lt_tj.get(tj_count_ms - 1)).setTextTitle(title);
		((list_ts) lt_tj.get(tj_count_ms - 1)).setTextID(id);
		((list_ts) lt_tj.get(tj_count_ms - 1)).setTextContent(content);
		((list_ts) lt_tj.get(tj_count_ms - 1)).setTextUrl(url);
		((list_ts) lt_tj.get(tj_count_ms - 1)).setTextTime(time);
		((list_ts) lt_tj.get(tj_count_ms - 1)).setTextAddSession(addsession);
		// An empty URL hides that row's URL part; a null URL throws here, and onCreate's catch
		// then stops adding the remaining rows.
		if(url.equals("")){
			((list_ts) lt_tj.get(tj_count_ms - 1)).HideURL();
		}
		list1.addView((list_ts) lt_tj.get(tj_count_ms - 1));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smstslist);
		list1 = (LinearLayout) findViewById(R.id.list_sx);
		try {
			// Locks on the same list object the handler locks on, so removals there cannot
			// interleave with this loop; index i must be valid in all six lists.
			synchronized (HomeActivity.ts_id) {
				for (int i = 0; i < HomeActivity.ts_id.size(); i++) {

					setList(HomeActivity.ts_id.get(i),
							HomeActivity.ts_title.get(i),
							HomeActivity.ts_content.get(i),
							HomeActivity.ts_url.get(i), HomeActivity.ts_time.get(i),
							HomeActivity.ts_addsession.get(i));// ID、标题、内容、URL、时间、addsession
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The handler is static and replaced on every onCreate, so message 0 acts on the most
		// recently created screen.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						synchronized (HomeActivity.ts_id) {
							for (int i = 0; i < lt_tj.size(); i++) {
								if (((list_ts) lt_tj.get(i)).getTextID()
										.toString().equals(now_delid)) {
									// One index is used for the view, lt_tj and the six lists,
									// which only works while they stay aligned index for index, as
									// onCreate builds them.
									list1.removeViewAt(i);
									lt_tj.remove(i);
									HomeActivity.ts_id.remove(i);
									HomeActivity.ts_title.remove(i);
									HomeActivity.ts_content.remove(i);
									HomeActivity.ts_url.remove(i);
									HomeActivity.ts_time.remove(i);
									HomeActivity.ts_addsession.remove(i);
									// cancelAll on HomeActivity.nm is called only once the last
									// entry is gone.
									if (HomeActivity.ts_id.size() == 0) {
										try {
											HomeActivity.nm.cancelAll();
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
									// Stops at the first matching ID, so each message removes at
									// most one row.
									break;
								}
							}
						}
						break;
					}
				}
				super.handleMessage(msg);
			}

		};
	}

}
