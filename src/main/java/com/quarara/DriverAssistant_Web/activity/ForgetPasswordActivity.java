/*
 * Password recovery screen, prefilled from the name and phone intent extras that LoginActivity
 * sends; the reset button requires a phone of exactly 11 characters and then calls
 * LoginHelper.forgetPassword, while cancel closes the screen.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;
import com.quarara.DriverAssistant_Web.util.LoginHelper;

public class ForgetPasswordActivity extends BottomWithBackBtnActivity 
	implements View.OnClickListener {

	private EditText name;
	private EditText phone;
	Button reset;
	private ImageButton cancel;
	
	
	Handler mHandler = new Handler(); 
	Integer now_ds; 
	/**
	 * Each run decrements now_ds: from 5 it becomes 4 and the button turns gray and shows "4";
	 * once it drops below 0 the button turns blue and pending callbacks are removed. The runnable
	 * never reposts itself, so one post gives one tick, and now_ds must be set first because
	 * unboxing a null Integer throws.
	 */
	Runnable mRunnable = new Runnable()    
	{ 
	    @Override 
	    public void run() { 
	        now_ds--; 
	        if(now_ds<0){ 
	            reset.setBackgroundResource(R.drawable.base_image_selector_blue);
	        	mHandler.removeCallbacks(mRunnable);  
	        }else{
	        	reset.setBackgroundResource(R.drawable.base_image_selector_gray);
	        	reset.setText(String.valueOf(now_ds));
	        } 
	    } 
	};
	
	/**
	 * Counts characters only, so any 11 characters pass and "138" fails; digits are not checked.
	 */
	private boolean isValidPhoneLength(String phoneStr) {
		return phoneStr.length() == 11;
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		reset = (Button) findViewById(R.id.findPw);
		cancel = (ImageButton) findViewById(R.id.cancel);
	}
	@Override
	protected void initViews() {
		super.initViews();

		name.setText(getIntent().getCharSequenceExtra("name"));
		phone.setText(getIntent().getCharSequenceExtra("phone"));
		
		reset.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		hideInputPanel();
		switch (view.getId()) {
			case R.id.findPw:	
				if (!hasValue(phone)) {showMessageBox(getText(R.string.blankNotice));break;}	
				if (!isValidPhoneLength(phone.getText().toString())) {
					showMessageBox("手机号长度不正确");break;}
				

				
				LoginHelper.forgetPassword(this, phone.getText().toString());        

				break;
			case R.id.cancel:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account_forgetpw);
	}
	
	
    

    
}
