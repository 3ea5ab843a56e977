/*
 * Shows the animated splash screen and starts an update check whose listener records whether a
 * newer version exists. A background thread opens HomeActivity after 3.5 seconds. onCreate marks
 * the user logged out before anything else, and the back key is ignored while the splash is shown.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class WelcomeActivity extends BaseActivity implements Runnable {
	private TextView welcomeText;

	private void checkUpdate() {
		// Both flags are reset before the check starts; only the listener below sets hasNewVersion
		// back to true.
		setHasNewVersion(false);
		ConfigActivity.setHasCheckedNewVersion(false);

		// With the automatic popup off, the update agent reports only through the listener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0:
					// a newer version is available
					setHasNewVersion(true);
					break;
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.forceUpdate(this);
	}

	protected void bindViews() {
		welcomeText = (TextView) findViewById(R.id.appname);
	}

	protected void initViews() {
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.welcomeanimation);
		welcomeText.startAnimation(operatingAnim);
	}

	public void onBackPressed() {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markLogout();

		setContentView(R.layout.welcomeactivity);

		MobclickAgent.updateOnlineConfig(this);

		checkUpdate();

		new Thread(this).start();
	}

	public void run() {
		try {
			// An interrupted sleep is printed and HomeActivity still opens; the splash activity
			// itself is not finished here.
			Thread.sleep(3500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}
}
