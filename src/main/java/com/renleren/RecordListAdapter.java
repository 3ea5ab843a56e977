package com.renleren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;

import java.util.List;

/**
 * Shows a list of {@link RecordItem}s. The count is fixed until gx hands over new data, so the
 * list may be refilled in the background before the ListView is told.
 */
public class RecordListAdapter extends BaseAdapter {
	private int count;
	private Context context;
	private List list;

	public RecordListAdapter(int count, Context context, List list, List now_add) {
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
					R.layout.record_list_item, parent, false);
		}
		RecordItem item = (RecordItem) list.get(position);
		((TextView) convertView.findViewById(R.id.record_shop)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.record_type)).setText(item.getname());
		((TextView) convertView.findViewById(R.id.record_ticket)).setText(item.getId());
		((TextView) convertView.findViewById(R.id.record_date)).setText(item.getdate());
		return convertView;
	}
}
