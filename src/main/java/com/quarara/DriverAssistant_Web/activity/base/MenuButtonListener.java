/*
 * Shared click handler for a BaseActivity's menu bar. Back finishes the activity, and three
 * buttons open pages in the activity's web view through loadWeb. Wash and settings only choose a
 * target class, which is started after the switch.
 */
package com.quarara.DriverAssistant_Web.activity.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.baidu.OverlayDemo;
import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.WebActivity.WebTitles;

public class MenuButtonListener implements View.OnClickListener {
	private final BaseActivity activity;

	public MenuButtonListener(BaseActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Set only by the wash and settings cases; the other cases act directly and leave it null,
		// so no activity is started for them.
		Class nextClass = null;

		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			break;
		case R.id.favorRadioButton:// 车主服务
			
			Log.v("车主服务", "k:"+BaseActivity.linkModelURL2("/yhxx/yhxx.aspx", activity.getUserPhone(),activity));
		
			// The vehicle-owner page is built with linkModelURL2, which also takes the activity,
			// unlike the other pages.
			activity.loadWeb(WebTitles.车主服务, BaseActivity.linkModelURL2(
					"/yhxx/yhxx.aspx", activity.getUserPhone(),activity));
			break;
		case R.id.toolsRadioButton:// 实用工具
			activity.loadWeb(WebTitles.实用工具,
					BaseActivity.linkModelURL("/sygj/sygj.aspx", activity.getUserPhone()));
			break;

		case R.id.breakRuleQueryRadioButton:// 违章查询
			activity.loadWeb(WebTitles.违章查询,
					BaseActivity.linkModelURL("/wz/wzcx.aspx", activity.getUserPhone()));
			break;
		case R.id.washRadioButton:// 洗车
			// An empty HomeActivity.gps_jd is treated as a failed location, so the nearby car-wash
			// map is not opened and a message is shown instead.
			if (HomeActivity.gps_jd.equals(""))// 手机gps出错
				activity.showMessageBox("未能定位到当前位置，附近洗车店功能暂不可用");
			else
				nextClass = OverlayDemo.class;

			break;
		case R.id.settingRadioButton:// 配置
			nextClass = ConfigActivity.class;
			break;
		}

		if (nextClass != null) {
			intent.setClass(activity, nextClass);//跳转到前面指定的类。
			activity.startActivity(intent);
		}
	}
}
