/*
 * Shows the service screen and turns its call button into a direct dial: the button is found in
 * bindViews and given this activity as click listener in initViews. A tap then starts an
 * ACTION_CALL intent for getServiceHotLine and closes the screen.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BottomWithBackBtnActivity;

public class ServiceActivity extends BottomWithBackBtnActivity implements
		OnClickListener {
	private ImageButton callImageButton;

	protected void bindViews() {
		super.bindViews();
		callImageButton = (ImageButton) findViewById(R.id.botton3);
	}

	protected void initViews() {
		super.initViews();
		callImageButton.setOnClickListener(this);
	}

	/**
	 * Any view using this listener dials, and only the call button is registered.
	 */
	public void onClick(View v) {
		Uri telUrl = Uri.parse("tel:" + getServiceHotLine());
		startActivity(new Intent(Intent.ACTION_CALL, telUrl));

		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.servicelayout);
	}
}
