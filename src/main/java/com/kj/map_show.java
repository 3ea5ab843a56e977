/*
 * A compound view for one item on the map screens. The attribute constructor inflates the
 * showmapitem layout into this view and binds its text and image children. It then attaches click
 * listeners to the phone text, the action image and the detail area, each given this view so it
 * can read the item's current texts. Callers fill the item through the setters and pick a status
 * colour. sendUiMessage passes an id to the static UI handler of whichever map screen is the
 * view's context.
 */
package com.kj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.OverlayDemo;
import com.baidu.OverlayDemo_one;
import com.quarara.DriverAssistant_Web.R;

public class map_show extends LinearLayout {
	
    /**
     * Package-private so DetailClickListener can read the shown ID at click time.
     */
    TextView idText;
    TextView nameText;
    private TextView addressText;
    private TextView statusText;
    TextView phoneText;
    ImageView actionImage;
    ImageView image;
   
    /**
     * Returns whatever text the view currently shows, so it reflects the last setTextPhone call.
     */
    public String getPhone(){
    	return phoneText.getText().toString();
    }
    
    public String getSJNAME(){
    	return nameText.getText().toString();
    }
    
    LinearLayout detailLayout;
    
	/**
	 * Nothing is inflated here, so every view field stays null and the setters and getters depend
	 * on the attribute constructor.
	 */
	public map_show(Context context) {
		super(context);
	}

	public map_show(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children to it, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.showmapitem, this);
		

		idText=(TextView) findViewById(R.id.ID);
		nameText=(TextView) findViewById(R.id.sjname);
		addressText=(TextView) findViewById(R.id.address);
		statusText=(TextView) findViewById(R.id.status);
		
		phoneText=(TextView) findViewById(R.id.phone);
		// The listener gets this view, not the current text, so a click sees values set later.
		phoneText.setOnClickListener(new PhoneClickListener(this, context));
		
		actionImage=(ImageView) findViewById(R.id.action);
		actionImage.setOnClickListener(new ImageClickListener(this));
		
		image=(ImageView) findViewById(R.id.img);
		// FIT_XY stretches any drawable to the view's bounds without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		
		detailLayout=(LinearLayout) findViewById(R.id.detail);
		detailLayout.setOnClickListener(new DetailClickListener(this, context));
		
	} 
	

	
	public void setImg(Drawable im){
		
		image.setImageDrawable(im);
	}
	
	public void setTextAddress(String address){
		this.addressText.setText(address);
	}
	
	public void setTextID(String id){
		this.idText.setText(id);
	}
	
	public void setTextName(String name){
		this.nameText.setText(name);
	}
	
	public void setTextPhone(String phone){
		this.phoneText.setText(phone);
	}
	
	public void setTextZT(String zt){
		// Only the text changes; the colour stays as the last setZTColor call left it.
		this.statusText.setText(zt);
	}
	
	public void setZTColorFM(){
		statusText.setTextColor(Color.RED);
	}
	
	public void setZTColorKX(){
		statusText.setTextColor(Color.rgb(102, 204, 0));
	}
	
	public void setZTColorZC(){
		statusText.setTextColor(Color.rgb(255, 102, 0));
	}
	
	/**
	 * The id becomes msg.what on the handler of the map screen that holds this view, so that
	 * handler must recognise it.
	 */
	final void sendUiMessage(int id) {
        // The target is OverlayDemo_one's static handler when the context is that activity, and
        // OverlayDemo's otherwise.
        Message msgh = new Message();
        msgh.what = id;
        (getContext() instanceof OverlayDemo_one ? OverlayDemo_one.handler_ui : OverlayDemo.handler_ui).sendMessage(msgh);
	}

}
