/*
 * Guide screen with a single button that finishes this activity, going back to the screen beneath
 * it in the back stack.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;

/**
 * 首次安装启动时的使用引导页面，点击按钮返回主界面
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

	private Button startButton;

	@Override
	protected void bindViews() {
		super.bindViews();
		startButton = (Button) findViewById(R.id.btn_navigation_start);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The activity itself is the listener, so any view given it would finish the screen; only
		// the start button gets it.
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);
	}
}
