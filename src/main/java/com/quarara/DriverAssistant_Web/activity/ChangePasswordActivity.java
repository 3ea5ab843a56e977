/*
 * Screen for changing the password: the three fields must be filled, and the old password and the
 * captured new one go to LoginHelper.changePassword with the stored user name and phone. Focus
 * changes on the new and confirmation fields drive the check: mNewPassword is captured when the
 * new field loses focus, and mPasswordMatching becomes true only when the confirmation field loses
 * focus holding the same text.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;
import com.quarara.DriverAssistant_Web.util.LoginHelper;

public class ChangePasswordActivity extends BottomWithBackBtnActivity 
		implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText oldPw;
	private EditText newPw;
	private EditText newPwConfirm;
	private ImageButton confirm;
	private ImageButton cancel;
	
	private String mNewPassword = "";
	private boolean mPasswordMatching = false;
	
	public static ChangePasswordActivity instance;
	private void handleNewPassword() {
		newPw.setOnFocusChangeListener(this);
		newPwConfirm.setOnFocusChangeListener(this);
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		
		oldPw = (EditText) findViewById(R.id.oldPw);
		newPw = (EditText) findViewById(R.id.newPw);
		newPwConfirm = (EditText) findViewById(R.id.newPwConfirm);
		
		confirm = (ImageButton) findViewById(R.id.confirm);
		cancel = (ImageButton) findViewById(R.id.cancel);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		// Moving focus to the tapped button makes the confirmation field lose focus first, so
		// onFocusChange sets mPasswordMatching before it is tested below.
		view.requestFocusFromTouch();
		
		switch (view.getId()) {
		
		case R.id.confirm:
			if (!hasValue(oldPw) || !hasValue(newPw) || !hasValue(newPwConfirm)) {
				showMessageBox(getText(R.string.blankNotice));
				break;
			}
			
			// The password sent is mNewPassword as captured when the new field lost focus, not the
			// field's current text.
			if (mPasswordMatching) {
				LoginHelper
                .changePassword(this, getUserName(), getUserPhone(), 
                		oldPw.getText().toString(), 
                		mNewPassword);
				}
			else {
				showMessageBox("新密码验证失败，请重新输入");
				}
			
			break;
			
			
		case R.id.cancel:
			finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account_changepw);
		
		instance = this;
		handleNewPassword();
        
	}

	@Override
	public void onFocusChange(View view, boolean isFocused) {

		// Every focus change on either field, gaining or losing, clears the match flag, so a match
		// holds only until focus next moves between the fields.
		mPasswordMatching = false;
		
		switch (view.getId()) {
		
		case R.id.newPw:
			if (isFocused) {
				// Refocusing the new-password field wipes both fields, so the confirmation must be
				// typed again.
				mNewPassword = "";
				newPw.setText("");
				newPwConfirm.setText("");
			}
			else {
				mNewPassword = newPw.getText().toString();
				newPwConfirm.setText("");
			} break;
			
		case R.id.newPwConfirm:
			
			if (isFocused) {
				newPwConfirm.setText("");
				break;
			}
			
			if (mNewPassword.equals("")) {
				showMessageBox(getText(R.string.resetPasswordFirst));
				break;
			}
			
			if (mNewPassword.equals(newPwConfirm.getText().toString())) {
				mPasswordMatching = true;
			}
			break;
			
		default:
			break;
		}
	}
}
