/*
 * A compound view that shows one item with a QR image, a title, an ID and content text. The
 * attribute constructor inflates show_ewm_item into this view and binds the four children. Callers
 * then fill them through the setters.
 */
package com.kj;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;

public class showewm extends LinearLayout {
	LinearLayout container;
    private TextView idText;
    private ImageView qrImage;
    private TextView titleText;
    private TextView contentText;
    
	/**
	 * No layout is inflated here, so the child fields stay null.
	 */
	public showewm(Context context) {
		super(context);
	}

	public showewm(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.show_ewm_item, this);
		
		qrImage=(ImageView) findViewById(R.id.goods_qr_code);
		titleText=(TextView) findViewById(R.id.goods_name);
		contentText=(TextView) findViewById(R.id.goods_price);
		idText=(TextView)findViewById(R.id.ggid);
	} 
	
	public void setIMG(Bitmap im){
		qrImage.setImageBitmap(im);
	}
	
	public void setTextContent(String content){
		// The content is read as HTML, so markup is rendered as styled text, not shown literally.
		contentText.setText(Html.fromHtml(content));
	}

	public void setTextId(String id){
		idText.setText(id);
	}
	public void setTextTitle(String title){
		titleText.setText(title);
	}
}
