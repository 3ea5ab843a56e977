/*
 * Marks the phone number as available by making the activity's phone-OK label visible;
 * RegisterActivity posts it to its handler so it runs on the UI thread.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.view.View;

class ShowPhoneOkRunnable implements Runnable
{
  final RegisterActivity activity;

  ShowPhoneOkRunnable(RegisterActivity registeractivity)
  {
    this.activity = registeractivity;
  }

  public void run()
  {
    this.activity.text_phoneok.setVisibility(View.VISIBLE);
  }
}
