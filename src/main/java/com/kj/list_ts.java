/*
 * List row that inflates R.layout.list_ts. The URL button opens webActivity with the shown title
 * and the stored url, always setting AddSession to "0". The delete button puts the row's id into
 * tsActivity.now_delid and sends message 0 to tsActivity's static handler. The id and url live in
 * fields filled by setters and are read only when a button is clicked.
 */
package com.kj;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratra.webActivity;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.tsActivity;

/**
 * 收到的推送消息条目：标题、内容、时间，链接打开网页，删除通知tsActivity
 */
public class list_ts extends LinearLayout {

    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    private Button urlButton;
    private Button deleteButton;
    private String id = "";
    private String url = "";
    private String addSession = "";

	public list_ts(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and finds the views; with the context-only one
	 * they stay null.
	 */
	public list_ts(final Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_ts, this);

		titleText=(TextView) findViewById(R.id.ts_title);
		contentText=(TextView) findViewById(R.id.ts_content);
		timeText=(TextView) findViewById(R.id.ts_time);

		urlButton=(Button) findViewById(R.id.ts_url);
		urlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, webActivity.class);
				intent.putExtra("title", titleText.getText().toString());
				// The url field as last set by setTextUrl; if it was never set, webActivity gets
				// an empty string.
				intent.putExtra("url", url);
				// HeartbeatService already put the session key into the url
				intent.putExtra("AddSession", "0");
				context.startActivity(intent);
			}
		});

		deleteButton=(Button) findViewById(R.id.ts_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// now_delid is set before the message goes out, so the handler finds this row's id
				// when it handles message 0.
				tsActivity.now_delid=id;
				Message msg = new Message();
				msg.what = 0;
				tsActivity.handler.sendMessage(msg);
			}
		});
	}

	public String getTextID(){
		return id;
	}

	/**
	 * GONE, so the button is removed from the layout and takes no space in the row.
	 */
	public void HideURL(){
		urlButton.setVisibility(View.GONE);
	}

	public void setTextAddSession(String addsession){
		this.addSession = addsession;
	}

	public void setTextContent(String content){
		this.contentText.setText(content);
	}

	public void setTextID(String id){
		this.id = id;
	}

	public void setTextTime(String time){
		this.timeText.setText(time);
	}

	public void setTextTitle(String title){
		this.titleText.setText(title);
	}

	public void setTextUrl(String url){
		this.url = url;
	}
}
