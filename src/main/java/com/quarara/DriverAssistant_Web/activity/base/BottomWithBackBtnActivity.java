/*
 * Combines the bottom tab bar with a back image button; the parent's views are bound first, then
 * the back click goes to menuButtonListener.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.widget.ImageButton;

import com.quarara.DriverAssistant_Web.R;

public class BottomWithBackBtnActivity extends BottomBtnActivity{

	private ImageButton back;
	
	@Override
	protected void bindViews() {
		super.bindViews();
		
		back = (ImageButton)findViewById(R.id.back);
	}
	
	@Override
	protected void initViews(){
		super.initViews();
				
		back.setOnClickListener(menuButtonListener);
	}
}
