package com.renleren;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratra.webActivity;
import com.quarara.DriverAssistant_Web.R;

import java.util.List;

/**
 * Shows a list of {@link NoticeItem}s; a notice with a link shows "查看详情", which opens the
 * link in webActivity. The count is fixed until gx hands over new data.
 */
public class NewsListAdapter extends BaseAdapter {
	private int count;
	private Context context;
	private List list;

	public NewsListAdapter(int count, Context context, List list, List now_add) {
		gx(count, context, list, now_add);
	}

	/** Replaces the data; now_add (the rows just added) is not needed by these rows. */
	public void gx(int count, Context context, List list, List now_add) {
		this.count = count;
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_list_item, parent, false);
		}
		final NoticeItem item = (NoticeItem) list.get(position);
		((TextView) convertView.findViewById(R.id.notice_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.notice_time)).setText(item.gettime());
		((TextView) convertView.findViewById(R.id.notice_content)).setText(item.getcontent());
		TextView link = (TextView) convertView.findViewById(R.id.notice_link);
		if (item.getUrl() == null || item.getUrl().equals("")) {
			link.setVisibility(View.GONE);
			link.setOnClickListener(null);
		} else {
			link.setVisibility(View.VISIBLE);
			link.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, webActivity.class);
					intent.putExtra("title", item.getTitle());
					intent.putExtra("url", item.getUrl());
					intent.putExtra("AddSession", item.getAddSession());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
