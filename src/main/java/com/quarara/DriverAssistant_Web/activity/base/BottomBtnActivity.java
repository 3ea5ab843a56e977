/*
 * Adds a five-tab bottom radio bar to the inherited activity chain: bindViews looks up the group
 * and its buttons, initViews routes every tab click to the shared menuButtonListener, and onResume
 * resets the bar and registers this screen with HeartbeatService.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.service.HeartbeatService;

public class BottomBtnActivity extends WXShareBasicActivity{
	
	private RadioGroup bottomBarRadioGroup;
	private RadioButton breakRuleQueryRadioButton;
	private RadioButton toolsRadioButton;
	private RadioButton favorRadioButton;
	private RadioButton settingRadioButton;
	private RadioButton washShopRadioButton;
	
	@Override
	protected void bindViews() {
		super.bindViews();
		
		bottomBarRadioGroup = (RadioGroup)findViewById(R.id.bottomBarRadioGroup);
		breakRuleQueryRadioButton = (RadioButton)findViewById(R.id.breakRuleQueryRadioButton);
		toolsRadioButton = (RadioButton)findViewById(R.id.toolsRadioButton);
		favorRadioButton = (RadioButton)findViewById(R.id.favorRadioButton);
		settingRadioButton = (RadioButton)findViewById(R.id.settingRadioButton);
		washShopRadioButton = (RadioButton)findViewById(R.id.washRadioButton);
	}
	
	@Override
	protected void initViews(){
		super.initViews();
		
		breakRuleQueryRadioButton.setOnClickListener(menuButtonListener);
		toolsRadioButton.setOnClickListener(menuButtonListener);
		favorRadioButton.setOnClickListener(menuButtonListener);
		settingRadioButton.setOnClickListener(menuButtonListener);
		washShopRadioButton.setOnClickListener(menuButtonListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the check means no tab stays highlighted when the user returns to this screen.
		bottomBarRadioGroup.clearCheck();
		
		// Runs on every resume, so the most recently resumed bottom-bar screen is the one
		// registered.
		HeartbeatService.setBottomActivity(this);
	}
}
