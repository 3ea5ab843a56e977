/*
 * Shows a title and text taken from the launching Intent's "title" and "text" extras, keeps them
 * in static fields that each launch overwrites, and closes when its return button is clicked.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;

public class xtxx_detailActivity extends Activity {
	Button btn_return;
	 public static String title;
	 public static String content;
	TextView text_content,text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.xtxx_detail);
		
		Intent i = getIntent();
		// Missing extras give null, which TextView.setText shows as empty text.
		title=i.getStringExtra("title");
		content=i.getStringExtra("text");
		
		Log.v("标题", "kk "+title);
		Log.v("内容", "kk "+content);
		btn_return = (Button)findViewById(R.id.btn_return);
btn_return.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				xtxx_detailActivity.this.finish();
			}
		});
		text_content = (TextView)findViewById(R.id.text_content);
		text_content.setText(content);
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(title);
	}

}
