/*
 * List row that inflates R.layout.list_hzxcd and is filled through its setters. Tapping the row
 * stores the shown name and the id from setTextID in static fields of sjdetailActivity and starts
 * it. The map button strips the "商家名称：" prefix from the name, stores it in a static field of
 * OverlayDemo_one or OverlayDemo, chosen by the host context's type, and sends message 1 to that
 * class's static handler.
 */
package com.kj;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.OverlayDemo;
import com.baidu.OverlayDemo_one;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.sjdetailActivity;

/**
 * 合作洗车店列表条目：点击查看商家详情，“地图”在地图上显示该商家
 */
public class list_hzxcd extends LinearLayout {

    private TextView nameText;
    private TextView addressText;
    private TextView distanceText;
    private TextView priceText;
    private TextView ztText;
    private LinearLayout ztLayout;
    private TextView phoneText;
    private ImageView image;
    private Button mapButton;
    /**
     * Starts empty, so a row whose setTextID was never called hands an empty sjid on.
     */
    private String id = "";

	public list_hzxcd(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and finds the views; with the context-only one
	 * every view field stays null and the setters would throw.
	 */
	public list_hzxcd(final Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this row as root, so the layout's views become its children and the
		// findViewById calls below find them.
		inflater.inflate(R.layout.list_hzxcd, this);

		nameText=(TextView) findViewById(R.id.hz_name);
		addressText=(TextView) findViewById(R.id.hz_address);
		distanceText=(TextView) findViewById(R.id.hz_distance);
		priceText=(TextView) findViewById(R.id.hz_price);
		ztText=(TextView) findViewById(R.id.hz_zt);
		ztLayout=(LinearLayout) findViewById(R.id.hz_zt_layout);
		phoneText=(TextView) findViewById(R.id.hz_phone);

		image=(ImageView) findViewById(R.id.hz_img);
		// FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sjdetailActivity strips the "商家名称：" prefix from its title itself.
				sjdetailActivity.title=nameText.getText().toString();
				// Handed over through static fields, not intent extras, so both must be set before
				// startActivity; a later tap on another row overwrites them.
				sjdetailActivity.sjid=id;
				context.startActivity(new Intent(context, sjdetailActivity.class));
			}
		});

		mapButton=(Button) findViewById(R.id.hz_map);
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example "商家名称：Foo" becomes "Foo"; a name without the prefix is left as it
				// is.
				String name=nameText.getText().toString().replace("商家名称：", "");
				Handler handler;
				// Any context that is not an OverlayDemo_one goes to OverlayDemo.
				if (context instanceof OverlayDemo_one) {
					OverlayDemo_one.nowdjsjname=name;
					handler=OverlayDemo_one.handler_ui;
				} else {
					OverlayDemo.nowdjsjname=name;
					handler=OverlayDemo.handler_ui;
				}
				// The name is already stored before the message is sent, so the handler can read
				// it when it processes message 1.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Hides the whole status layout, not just ztText, and GONE frees its space in the row.
	 */
	public void setHide(){
		ztLayout.setVisibility(View.GONE);
	}

	public void setIMG(Drawable im){
		image.setImageDrawable(im);
	}

	public void setTextAddress(String address){
		this.addressText.setText(address);
	}

	public void setTextDistance(String distance){
		this.distanceText.setText(distance);
	}

	/**
	 * Kept only for the row's click handler; no view shows it.
	 */
	public void setTextID(String id){
		this.id = id;
	}

	public void setTextName(String name){
		this.nameText.setText(name);
	}

	public void setTextPhone(String phone){
		this.phoneText.setText(phone);
	}

	public void setTextPrice(String price){
		this.priceText.setText(price);
	}

	public void setTextZT(String zt){
		this.ztText.setText(zt);
	}
}
