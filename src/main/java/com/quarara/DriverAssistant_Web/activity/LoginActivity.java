/*
 * Login screen: it prefills name and phone from the stored user values, requires name and
 * password, and hands them with the remember checkbox to LoginHelper.login. It also opens
 * ForgetPasswordActivity with the current name and phone as extras, or replaces itself with
 * RegisterActivity. The password field and the activity itself are published in static fields so
 * that other classes can reach them.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;
import com.quarara.DriverAssistant_Web.util.LoginHelper;

public class LoginActivity extends BottomWithBackBtnActivity implements View.OnClickListener {

	private EditText name;
	private EditText phone;
	/**
	 * pw is static, so code outside this class can read or clear the password field; it points at
	 * the view of the most recently bound instance.
	 */
	public static EditText pw;
	private CheckBox loginCheck;
	private ImageButton login;
	private ImageButton cancel;
	private ImageButton forgetPassword;
	private Button regis;
	
	
	public static LoginActivity instance;
	private boolean isValidPhoneLength(String phoneStr) {
		return phoneStr.length() == 11;
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		pw = (EditText) findViewById(R.id.pw);
		loginCheck = (CheckBox) findViewById(R.id.loginCheck);
		login = (ImageButton) findViewById(R.id.login);
		cancel = (ImageButton) findViewById(R.id.cancel);
		forgetPassword = (ImageButton) findViewById(R.id.forgetPassword);
		regis = (Button) findViewById(R.id.regis);
	}
	@Override
	protected void initViews() {
		super.initViews();
		login.setOnClickListener(this);
		cancel.setOnClickListener(this);
		regis.setOnClickListener(this);

		forgetPassword.setOnClickListener(this);
		
		// Remember-login starts checked each time the screen opens.
		loginCheck.setChecked(true);

		String name_text = getUserName();
		// The stored name or phone may be null, so null is shown as empty text.
		if(name_text==null){
			name_text = "";
		}
		name.setText(name_text);
		
		String phone_num = getUserPhone();
		if(phone_num==null){
			phone_num = "";
		}

		phone.setText(phone_num);
	}
	@Override
	public void onClick(View view) {
		hideInputPanel();
		switch (view.getId()) {
			case R.id.login:
				 

				// Only name and password are required; the phone is neither validated nor sent,
				// only logged.
				if (!hasValue(name) || !hasValue(pw)) {
					showMessageBox(getText(R.string.blankNotice));
					break;
				}
				Log.v("电话号码1:", "phone:"+phone.getText().toString());
				LoginHelper.login(this, name.getText().toString(), pw.getText().toString(), loginCheck.isChecked());
				break;
			case R.id.cancel:
				finish();
				break;
			case R.id.forgetPassword:
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				String name_str = name.getText().toString();
				String phone_str = phone.getText().toString();
				intent.putExtra("name", name_str);
				intent.putExtra("phone", phone_str);
				startActivity(intent);

				break;
				
			case R.id.regis:
				Intent intent2 = new Intent(this, RegisterActivity.class);
				startActivity(intent2);
				// Finishing after starting RegisterActivity drops login from the back stack,
				// whereas the forgot-password path keeps it.
				this.finish();

				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account_new_login);
		
		instance = this;
        
	}
}
