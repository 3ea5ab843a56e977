/*
 * List row that inflates R.layout.list_syjl and fills its three text views through setters; it has
 * no click handling.
 */
package com.kj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;

/**
 * 洗车券使用记录条目：商家名称、券号、使用时间
 */
public class list_syjl extends LinearLayout {

    private TextView nameText;
    private TextView idText;
    private TextView dateText;

	public list_syjl(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and finds the views; with the context-only one the
	 * view fields stay null and every setter would throw.
	 */
	public list_syjl(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_syjl, this);

		nameText=(TextView) findViewById(R.id.syjl_name);
		idText=(TextView) findViewById(R.id.syjl_id);
		dateText=(TextView) findViewById(R.id.syjl_date);
	}

	public void setTextDATE(String date){
		this.dateText.setText(date);
	}

	public void setTextID(String id){
		this.idText.setText(id);
	}

	public void setTextName(String name){
		this.nameText.setText(name);
	}
}
